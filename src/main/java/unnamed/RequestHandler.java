/*
 * Captures nineteen values at construction and, when invoked with a ComposeRecomposer receiver and
 * an Integer argument, passes all of them, plus the composer and a computed flag value, to
 * RequestContent.render, then returns Unit. The handler has no logic beyond this forwarding. It
 * works as a stored render callback, and each field reaches render unchanged in the order it was
 * declared.
 */
package unnamed;

import java.util.List;
import java.util.Set;

import kotlin.Unit;

public final class RequestHandler implements SuspendFunction2 {

    /**
     * These fields are only read, in invoke, where each one goes to render as it was given to the
     * constructor.
     */
    public final CallInfo call;
    public final ErrorDispatcher errorDispatcher;
    public final ItemAdapter adapter;
    public final boolean errorHint;
    public final StateHolder positionState;
    public final StateHolder clickState;
    public final StateHolder deliveryState;
    public final Set tryDispatchState;
    public final ScopeFunction loadEffect;
    public final StateManager usSateManager;
    public final NoArgCallback errorAnnouncerState;
    public final VideoEvents videoEvents;
    public final ItemModel player;
    public final NoArgCallback subscriptionErrorDispatcherState;
    public final ComposeModifier hopRequest;
    public final List pendingErrors;
    public final Integer isLibrary;
    public final EventQueue tryQueuedEvents;
    public final ScopeFunction clearReentrancy;

    public RequestHandler(CallInfo call, ErrorDispatcher errorDispatcher, ItemAdapter adapter, boolean errorHint, StateHolder positionState, StateHolder clickState,
                                        StateHolder deliveryState, Set tryDispatchState, ScopeFunction loadEffect, StateManager usSateManager, NoArgCallback errorAnnouncerState, VideoEvents videoEvents,
                                        ItemModel player, NoArgCallback subscriptionErrorDispatcherState, ComposeModifier hopRequest, List pendingErrors,
                                        Integer isLibrary, EventQueue tryQueuedEvents, ScopeFunction clearReentrancy,
                                        int number) {

        this.call = call;
        this.errorDispatcher = errorDispatcher;
        this.adapter = adapter;
        this.errorHint = errorHint;
        this.positionState = positionState;
        this.clickState = clickState;
        this.deliveryState = deliveryState;
        this.tryDispatchState = tryDispatchState;
        this.loadEffect = loadEffect;
        this.usSateManager = usSateManager;
        this.errorAnnouncerState = errorAnnouncerState;
        this.videoEvents = videoEvents;
        this.player = player;
        this.subscriptionErrorDispatcherState = subscriptionErrorDispatcherState;
        this.hopRequest = hopRequest;
        this.pendingErrors = pendingErrors;
        this.isLibrary = isLibrary;
        this.tryQueuedEvents = tryQueuedEvents;
        this.clearReentrancy = clearReentrancy;
    }

    @Override
    public final Object invoke(Object receiver, Object argument) {
        ComposeRecomposer composer = (ComposeRecomposer) receiver;
        ((Integer) argument).getClass();
        // The constant 1 goes to updateChangedFlags, not the incoming Integer; the argument is
        // only cast on the line above, so a null or non-Integer argument fails before anything is
        // rendered.
        int accessorIndex = BillingResultUtils.updateChangedFlags(1);

        // The arguments must stay in render's parameter order: several share a type (three
        // StateHolders, two ScopeFunctions, two NoArgCallbacks), so swapping two of them would
        // still compile but would pass the wrong state.
        RequestContent.render(this.call, this.errorDispatcher, this.adapter, this.errorHint, this.positionState, this.clickState, this.deliveryState, this.tryDispatchState, this.loadEffect, this.usSateManager, this.errorAnnouncerState, this.videoEvents, this.player, this.subscriptionErrorDispatcherState, this.hopRequest, this.pendingErrors, this.isLibrary,
                this.tryQueuedEvents, this.clearReentrancy, composer, accessorIndex);
        return Unit.INSTANCE;
    }
}
