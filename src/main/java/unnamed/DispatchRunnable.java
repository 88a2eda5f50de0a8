/*
 * Carries many different deferred actions in one Runnable type: a kind code plus two untyped
 * arguments. run() switches on kind, casts first and second to the types that case expects, and
 * performs the work on the calling thread. Some cases forward to static helpers of SDK classes.
 * Others settle futures or tasks, cancel queued work, notify listeners, or hand work on to an
 * executor. The constructor never checks the arguments, so a mismatched kind and argument pair
 * only fails with ClassCastException when run() executes.
 */
package unnamed;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.StrictMode;
import android.util.LongSparseArray;
import android.widget.ImageView;

import androidx.work.impl.WorkDatabase;

import com.applovin.adview.AppLovinFullscreenActivity;
import com.applovin.impl.mediation.MediationServiceImpl;
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.applovin.impl.sdk.AppLovinAdServiceImpl;
import com.applovin.impl.sdk.utils.ImageViewUtils;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.adapters.AppLovinAdapterAdViewListener;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class DispatchRunnable implements Runnable {
    /**
     * Chooses both the action and how first and second are interpreted.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public DispatchRunnable(int i, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                {
                    PendingFuture first = (PendingFuture) this.first;
                    Future second = (ListenableFuture) this.second;
                    try {
                        // A cancelled source cancels first without interrupting and drops first's
                        // link to it. Otherwise getDone is called only to surface a failure, and
                        // an ExecutionException is unwrapped to its cause before it is recorded.
                        if (second.isCancelled()) {
                            first.source = null;
                            first.cancel(false);
                        } else {
                            try {
                                if (false) {
                                    throw (ExecutionException) null;
                                }
                                FutureResults.getDone(second);
                            } catch (ExecutionException e) {
                                first.setFailure(e.getCause());
                            } catch (Throwable e) {
                                first.setFailure(e);
                            }
                        }
                    } finally {
                        // Runs on every path, including cancellation and failure, so first is
                        // always completed, with null as its value.
                        first.complete(null);
                    }
                    return;
                }
            case 1:
                ((PendingFuture) this.first).complete((ResultValue) this.second);
                return;
            case 2:
                SparseArrayHandler.handle((SparseArrayOwner) this.first, (LongSparseArray) this.second);
                return;
            case 3:
                {
                    TaskGuard first = (TaskGuard) this.first;
                    Runnable second = (Runnable) this.second;
                    try {
                        second.run();
                    } finally {
                        // The guard is released even when the wrapped runnable throws, so it is
                        // never left held.
                        first.release();
                    }
                    return;
                }
            case 4:
                // This case and the other SDK cases pass first and second unchanged to a static
                // helper of the named class.
                AppLovinAdServiceImpl.e((AppLovinAdLoadListener) this.first, (com.applovin.impl.sdk.ad.b) this.second);
                return;
            case 5:
                AppLovinAdapterAdViewListener.a((AppLovinAdapterAdViewListener) this.first, (AppLovinAd) this.second);
                return;
            case 6:
                AppLovinFullscreenActivity.c((AppLovinFullscreenActivity) this.first, (Long) this.second);
                return;
            case 7:
                AppLovinFullscreenActivity.a((AppLovinFullscreenActivity) this.first, (com.applovin.impl.n2) this.second);
                return;
            case 8:
                {
                    WorkDatabase first = (WorkDatabase) this.first;
                    WorkController second = (WorkController) this.second;
                    WorkSpecQueries queries = (WorkSpecQueries) first.workSpecDao();
                    queries.getClass();
                    // Runs a read query on the work database that yields a list of ids, then
                    // cancels each id through the controller.
                    for (String s : (List<String>) DatabaseCalls.runQuery(queries.database, true, false, new QueryBlock(15))) {
                        WorkCancellation.cancel(second, s);
                    }
                    return;
                }
            case 9:
                {
                    WorkController first = (WorkController) this.first;
                    // The UUID is passed in string form, which is the key WorkCancellation takes.
                    String s = ((UUID) this.second).toString();
                    s.getClass();
                    WorkCancellation.cancel(first, s);
                    return;
                }
            case 10:
                {
                    CallbackHost first = (CallbackHostImpl) this.first;
                    CallbackPayload second = (CallbackPayload) this.second;
                    // Does no work on this thread and only queues a CallbackTask on the host's
                    // executor.
                    first.executor.execute(new CallbackTask(0, second, first));
                    return;
                }
            case 11:
                {
                    OptionalSource first = (OptionalSource) this.first;
                    LazySource second = (LazySource) this.second;
                    // provide() works once only. The first call swaps in the source and clears the
                    // pending handler under the object's lock, then calls the handler outside the
                    // lock. Any later call fails with the "only once" message.
                    if (first.delegate == OptionalSource.NOT_PROVIDED) {
                        ProviderCallback handler;
                        synchronized (first) {
                            handler = first.handler;
                            first.handler = null;
                            first.delegate = second;
                        }
                        handler.handle(second);
                    } else {
                        Failures.throwIllegalState("provide() can be called only once.");
                    }
                    return;
                }
            case 12:
                {
                    LazyProviderSet first = (LazyProviderSet) this.first;
                    LazySource second = (LazySource) this.second;
                    synchronized (first) {
                        // Until values exists, sources queue in pending, and after that each one
                        // is resolved at once with get(). Both paths run under the set's lock, so
                        // a source cannot fall between them during the switch-over.
                        if (first.values == null) {
                            first.pending.add(second);
                        } else {
                            first.values.add(second.get());
                        }
                    }
                    return;
                }
            case 13:
                {
                    Iterable first = (List) this.first;
                    StateTracker second = (StateTracker) this.second;
                    for (TrackedListener entry : (Iterable<TrackedListener>) first) {
                        // The state is re-read for each listener. A controller that reports the
                        // state as constrained yields ConstraintUnmet with its reason, otherwise
                        // the shared ConstraintMet.
                        Object state = second.currentState;
                        StateController controller = entry.controller;
                        ConstraintState constraintState = controller.isConstrained(state) ? new ConstraintUnmet(controller.reason()) : ConstraintMet.INSTANCE;
                        StateListener listener = entry.listener;
                        listener.getClass();
                        listener.onState(constraintState);
                    }
                    return;
                }
            case 14:
                CrashlyticsCore.h((CrashlyticsCore) this.first, (Map) this.second);
                return;
            case 15:
                CrashlyticsCore.c((CrashlyticsCore) this.first, (Throwable) this.second);
                return;
            case 16:
                CrashlyticsCore.d((CrashlyticsCore) this.first, (String) this.second);
                return;
            case 17:
                {
                    ThreadSettings first = (ThreadSettings) this.first;
                    Runnable second = (Runnable) this.second;
                    // Priority and StrictMode policy apply to the thread running this runnable, so
                    // they are set before the task runs. A null policy leaves the current one in
                    // place.
                    android.os.Process.setThreadPriority(first.priority);
                    StrictMode.ThreadPolicy threadPolicy = first.threadPolicy;
                    if (threadPolicy != null) {
                        StrictMode.setThreadPolicy(threadPolicy);
                    }
                    second.run();
                    return;
                }
            case 18:
                {
                    Callable first = (Callable) this.first;
                    CompletableValue result = (CompletableTask) ((TaskHandle) this.second).result;
                    try {
                        // The callable's value or thrown Exception settles the task. Errors are
                        // not caught and propagate to the caller.
                        result.set(first.call());
                    } catch (Exception e) {
                        result.setException(e);
                    }
                    return;
                }
            case 19:
                ((EventSink) this.first).accept((SinkEvent) this.second);
                return;
            case 20:
                {
                    ValueComputation first = (ValueComputation) this.first;
                    TaskCompletionSource second = (TaskCompletionSource) this.second;
                    try {
                        // Same pattern as the callable case, but it settles a Play services
                        // TaskCompletionSource.
                        second.setResult(first.compute());
                    } catch (Exception e) {
                        second.setException(e);
                    }
                    return;
                }
            case 21:
                ImageViewUtils.b((ImageView) this.first, (Bitmap) this.second);
                return;
            case 22:
                {
                    JobService first = (JobInfoSchedulerService) this.first;
                    JobParameters second = (JobParameters) this.second;
                    int staticValue = JobInfoSchedulerService.a;
                    // false tells JobScheduler not to reschedule this job.
                    first.jobFinished(second, false);
                    return;
                }
            case 23:
                MaxFullscreenAdImpl.n((MaxFullscreenAdImpl) this.first, (Long) this.second);
                return;
            case 24:
                MaxFullscreenAdImpl.b.e((MaxFullscreenAdImpl.b) this.first, (MaxAd) this.second);
                return;
            case 25:
                MaxFullscreenAdImpl.b.f((MaxFullscreenAdImpl.b) this.first, (com.applovin.impl.c3) this.second);
                return;
            case 26:
                MediationServiceImpl.b.a((MediationServiceImpl.b) this.first, (MaxAd) this.second);
                return;
            case 27:
                {
                    WorkProcessor first = (WorkProcessor) this.first;
                    WorkKey second = (WorkKey) this.second;
                    // The loop runs under the processor's lock, and each listener receives
                    // onExecuted with the key and false.
                    synchronized (first.lock) {
                        ArrayList listeners = first.listeners;
                        int size = listeners.size();
                        int i = 0;
                        while (i < size) {
                            Object o = listeners.get(i);
                            i++;
                            ((ExecutionCallback) o).onExecuted(second, false);
                        }
                    }
                    return;
                }
            case 28:
                ((TypefaceTarget) this.first).applyTypeface((Typeface) this.second);
                return;
            default:
                {
                    // Any kind not listed above, including values past 28, lands here and passes
                    // the payload to the entry's handler with code 3.
                    DispatchEntry first = (DispatchEntry) this.first;
                    EntryPayload second = (EntryPayload) this.second;
                    ((EntryHandler) first.handler).handle(second, 3);
                    return;
                }
        }
    }

    /**
     * Always builds a kind-0 runnable, and the int argument is ignored.
     */
    public DispatchRunnable(PendingFuture pendingFuture, ListenableFuture listenableFuture, int i) {
        this.kind = 0;
        this.first = pendingFuture;
        this.second = listenableFuture;
    }
}
