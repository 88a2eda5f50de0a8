/*
 * Wraps Compose's real Composer so that compiled screen lambdas can call it under the names they
 * expect. Instances are made through the static factory `of`, which reuses a UiComposer or strips
 * an existing wrapper, so at most one wrapper sits around the runtime composer. The extra members
 * (shouldExecute, skipToEnd, end, consume of a LocalKey) map those lambdas' calls onto the
 * standard Composer API. Every interface method is forwarded unchanged to the inner composer,
 * which owns all composition state.
 */
package unnamed;

import androidx.compose.runtime.Applier;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionContext;
import androidx.compose.runtime.CompositionLocal;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.ControlledComposition;
import androidx.compose.runtime.MovableContent;
import androidx.compose.runtime.MovableContentStateReference;
import androidx.compose.runtime.ProvidedValue;
import androidx.compose.runtime.RecomposeScope;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.tooling.CompositionData;

import java.util.List;

import kotlin.Pair;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Compose's Composer under the name the compiled screen lambdas cast to (UiComposer is the same
 * piece): it hands every call on to the real composer, and adds the members under the names those
 * lambdas call (shouldExecute / shouldRender, skipToEnd, end / endGroup, the fields applier,
 * inserting, compoundKeyHash, consume of a LocalKey).
 */
public class ComposeRecomposer implements Composer {
    /**
     * The runtime composer every call is handed to; `unwrap` and `of` read it to avoid stacking
     * wrappers.
     */
    public final Composer composer;
    /**
     * Snapshot of the applier taken in the constructor; `getApplier()` below reads the inner
     * composer again on each call.
     */
    public final Applier<?> applier;
    /**
     * Captured once at construction, so it tells whether the composer was inserting when the
     * wrapper was made; `getInserting()` gives the live value.
     */
    public final boolean inserting;
    /**
     * The int compound key hash at construction, widened to long; it is not refreshed as groups
     * start and end.
     */
    public final long compoundKeyHash;

    /**
     * Package-private, so outside code gets wrappers through `of` or `Composer.forPaywall`, which
     * unwrap first and keep nesting to one level.
     */
    ComposeRecomposer(Composer composer) {
        this.composer = composer;
        this.applier = composer.getApplier();
        this.inserting = composer.getInserting();
        this.compoundKeyHash = composer.getCompoundKeyHash();
    }

    /** The composer under the app's names; the real one inside (one wrapper, never nested). */
    public static UiComposer of(Composer composer) {
        // An existing UiComposer is returned as is, so repeated calls on the same composer yield
        // the same object.
        if (composer instanceof UiComposer) {
            return (UiComposer) composer;
        }
        // Any other ComposeRecomposer, such as the paywall's Composer subclass, is unwrapped
        // before rewrapping. For example, `of(paywallComposer)` builds a UiComposer around the
        // same runtime composer, not around the paywall wrapper.
        return new UiComposer(composer instanceof ComposeRecomposer ? ((ComposeRecomposer) composer).composer : composer);
    }

    /** The real composer, for the calls that hand on to Compose. */
    public static Composer unwrap(Composer composer) {
        // Strips exactly one wrapper. That is enough for composers built through `of` or
        // `forPaywall`, since both unwrap before wrapping.
        return composer instanceof ComposeRecomposer ? ((ComposeRecomposer) composer).composer : composer;
    }

    // ---- the members under the lambdas' names ----

    /** Whether a lambda body runs: its parameters changed, or the composer is not skipping (Compose 1.8's shouldExecute). */
    public final boolean shouldExecute(int flags, boolean parametersChanged) {
        // `flags` is ignored. With parametersChanged false and the composer skipping, this returns
        // false and the body is skipped. If either is true, or the composer is not skipping, it
        // returns true and the body runs.
        return parametersChanged || !composer.getSkipping();
    }

    /**
     * Same test under the other name the lambdas call.
     */
    public final boolean shouldRender(int flags, boolean parametersChanged) {
        return shouldExecute(flags, parametersChanged);
    }

    public final void skipToEnd() {
        // Skips the rest of the current group. It must be called inside a group the caller
        // started, as with the runtime composer.
        composer.skipToGroupEnd();
    }

    /** Ends a node (true) or a replace group (false). */
    public final void end(boolean isNode) {
        // The flag must match what was started. true closes a node begun with startNode or
        // startReusableNode; false closes a group begun with startReplaceGroup. A mismatch leaves
        // the runtime composer's group stack unbalanced.
        if (isNode) {
            composer.endNode();
        } else {
            composer.endReplaceGroup();
        }
    }

    /**
     * Alias of `end` for lambdas that call it by this name.
     */
    public final void endGroup(boolean isNode) {
        end(isNode);
    }

    public final Object consume(LocalKey key) {
        // Reads the composition local held in the key's `local` field, resolved against the
        // current local map of the runtime composer.
        return composer.consume(key.local);
    }

    public final CompositionLocalMap currentCompositionLocalMap() {
        // Returns the runtime composer's map directly, without wrapping.
        return composer.getCurrentCompositionLocalMap();
    }

    public final LocalMap currentLocalMap() {
        // Builds a new LocalMap wrapper on each call around the map current at that moment, so
        // values read through it follow the position in the composition where it was called.
        return new LocalMap(composer.getCurrentCompositionLocalMap());
    }

    // ---- Composer, handed on ----

    @Override public Applier<?> getApplier() { return composer.getApplier(); }
    /**
     * From here on, each Composer method forwards to the inner composer at call time, so these
     * getters give live values, unlike the fields captured in the constructor.
     */
    @Override public boolean getInserting() { return composer.getInserting(); }
    @Override public boolean getSkipping() { return composer.getSkipping(); }
    @Override public boolean getDefaultsInvalid() { return composer.getDefaultsInvalid(); }
    @Override public RecomposeScope getRecomposeScope() { return composer.getRecomposeScope(); }
    @Override public Object getRecomposeScopeIdentity() { return composer.getRecomposeScopeIdentity(); }
    @Override public int getCompoundKeyHash() { return composer.getCompoundKeyHash(); }
    @Override public void startReplaceableGroup(int key) { composer.startReplaceableGroup(key); }
    @Override public void endReplaceableGroup() { composer.endReplaceableGroup(); }
    @Override public void startReplaceGroup(int key) { composer.startReplaceGroup(key); }
    @Override public void endReplaceGroup() { composer.endReplaceGroup(); }
    @Override public void startMovableGroup(int key, Object dataKey) { composer.startMovableGroup(key, dataKey); }
    @Override public void endMovableGroup() { composer.endMovableGroup(); }
    @Override public void startDefaults() { composer.startDefaults(); }
    @Override public void endDefaults() { composer.endDefaults(); }
    /**
     * Returns the runtime composer's own result, not this wrapper, so callers that chain on it
     * leave the wrapper.
     */
    @Override public Composer startRestartGroup(int key) { return composer.startRestartGroup(key); }
    @Override public ScopeUpdateScope endRestartGroup() { return composer.endRestartGroup(); }
    @Override public void insertMovableContent(MovableContent<?> value, Object parameter) { composer.insertMovableContent(value, parameter); }
    @Override public void insertMovableContentReferences(List<Pair<MovableContentStateReference, MovableContentStateReference>> references) { composer.insertMovableContentReferences(references); }
    @Override public void sourceInformation(String sourceInformation) { composer.sourceInformation(sourceInformation); }
    @Override public void sourceInformationMarkerStart(int key, String sourceInformation) { composer.sourceInformationMarkerStart(key, sourceInformation); }
    @Override public void sourceInformationMarkerEnd() { composer.sourceInformationMarkerEnd(); }
    @Override public void skipToGroupEnd() { composer.skipToGroupEnd(); }
    @Override public void deactivateToEndGroup(boolean changed) { composer.deactivateToEndGroup(changed); }
    @Override public void skipCurrentGroup() { composer.skipCurrentGroup(); }
    @Override public void startNode() { composer.startNode(); }
    @Override public void startReusableNode() { composer.startReusableNode(); }
    @Override public <T> void createNode(Function0<? extends T> factory) { composer.createNode(factory); }
    @Override public void useNode() { composer.useNode(); }
    @Override public void endNode() { composer.endNode(); }
    @Override public void startReusableGroup(int key, Object dataKey) { composer.startReusableGroup(key, dataKey); }
    @Override public void endReusableGroup() { composer.endReusableGroup(); }
    @Override public void disableReusing() { composer.disableReusing(); }
    @Override public void enableReusing() { composer.enableReusing(); }
    @Override public int getCurrentMarker() { return composer.getCurrentMarker(); }
    @Override public void endToMarker(int marker) { composer.endToMarker(marker); }
    @Override public <V, T> void apply(V value, Function2<? super T, ? super V, kotlin.Unit> block) { composer.apply(value, block); }
    @Override public Object joinKey(Object left, Object right) { return composer.joinKey(left, right); }
    /**
     * Returns the runtime value unchanged, including Compose's empty mark. The paywall's Composer
     * subclass overrides this to report that mark as Remember.EMPTY.
     */
    @Override public Object rememberedValue() { return composer.rememberedValue(); }
    @Override public void updateRememberedValue(Object value) { composer.updateRememberedValue(value); }
    /**
     * Each `changed` overload hands on with the same primitive type, so the runtime compares
     * values without boxing.
     */
    @Override public boolean changed(Object value) { return composer.changed(value); }
    @Override public boolean changed(boolean value) { return composer.changed(value); }
    @Override public boolean changed(char value) { return composer.changed(value); }
    @Override public boolean changed(byte value) { return composer.changed(value); }
    @Override public boolean changed(short value) { return composer.changed(value); }
    @Override public boolean changed(int value) { return composer.changed(value); }
    @Override public boolean changed(float value) { return composer.changed(value); }
    @Override public boolean changed(long value) { return composer.changed(value); }
    @Override public boolean changed(double value) { return composer.changed(value); }
    @Override public boolean changedInstance(Object value) { return composer.changedInstance(value); }
    @Override public void recordUsed(RecomposeScope scope) { composer.recordUsed(scope); }
    @Override public void recordSideEffect(Function0<kotlin.Unit> effect) { composer.recordSideEffect(effect); }
    @Override public CompositionLocalMap getCurrentCompositionLocalMap() { return composer.getCurrentCompositionLocalMap(); }
    @Override public <T> T consume(CompositionLocal<T> key) { return composer.consume(key); }
    /**
     * startProviders and endProviders, like startProvider and endProvider, must be called in
     * matching pairs. The wrapper adds no checks of its own.
     */
    @Override public void startProviders(ProvidedValue<?>[] values) { composer.startProviders(values); }
    @Override public void endProviders() { composer.endProviders(); }
    @Override public void startProvider(ProvidedValue<?> value) { composer.startProvider(value); }
    @Override public void endProvider() { composer.endProvider(); }
    @Override public CompositionData getCompositionData() { return composer.getCompositionData(); }
    @Override public void collectParameterInformation() { composer.collectParameterInformation(); }
    /**
     * The context comes from the runtime composer, so compositions built from it are parented to
     * the real composition, not to this wrapper.
     */
    @Override public CompositionContext buildContext() { return composer.buildContext(); }
    @Override public CoroutineContext getApplyCoroutineContext() { return composer.getApplyCoroutineContext(); }
    @Override public ControlledComposition getComposition() { return composer.getComposition(); }
    /**
     * Forwarded like the rest. Source information is recorded or suppressed only by the runtime
     * composer.
     */
    @Override public void disableSourceInformation() { composer.disableSourceInformation(); }
}
