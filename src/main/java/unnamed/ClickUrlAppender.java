/*
 * Adds query parameters to a click URL, but only when the URL contains a configured marker string
 * and adsSettings.zzx() is false. The URL always gets a random nonce parameter. If no touch event
 * was recorded, a fixed source value "11" is added and the result is ready at once. Otherwise the
 * work waits on a measurement status future and continues in MeasurementCallback.
 * appendClickParams is the entry point: it supplies urlProcessor.lastEvent and sends any failure
 * to UrlFallbackFunction. buildClickUrl never throws; its errors arrive as failed futures.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.google.android.gms.ads.internal.client.zzba;
import com.google.android.gms.ads.internal.util.zzg;
import com.google.android.gms.ads.internal.util.zzj;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.Random;
import java.util.concurrent.ScheduledExecutorService;

public final class ClickUrlAppender {
    public final Context context;
    public final zzg adsSettings;
    public final MeasurementHolder schedulerExecutor;
    public final TouchTracker urlProcessor;
    public final AdExecutor executor;
    public final AdExecutor callbackExecutor;
    public final ScheduledExecutorService scheduler;

    public ClickUrlAppender(Context context, zzj adsSettings, MeasurementHolder schedulerExecutor, TouchTracker urlProcessor,
            AdExecutor executor, AdExecutor callbackExecutor, ScheduledExecutorService scheduler) {
        this.context = context;
        this.adsSettings = adsSettings;
        this.schedulerExecutor = schedulerExecutor;
        this.urlProcessor = urlProcessor;
        this.executor = executor;
        this.callbackExecutor = callbackExecutor;
        this.scheduler = scheduler;
    }

    /**
     * Null or empty URLs count as unmarked. Otherwise this is a plain substring test against the
     * marker flag's current value.
     */
    public static boolean hasClickParam(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Flag flag = AdFlags.CLICK_URL_MARKER;
        return url.contains((CharSequence) zzba.zzc().a(flag));
    }

    public final ListenableFuture appendClickParams(String url, Random random) {
        // Null or empty input is returned as it is, without building anything.
        if (TextUtils.isEmpty(url)) {
            return FutureUtils.immediate(url);
        }
        // Catching Throwable means both a thrown error and a failed future from buildClickUrl
        // reach UrlFallbackFunction, run on executor.
        return FutureUtils.catchingAsync(buildClickUrl(url, urlProcessor.lastEvent, random), Throwable.class,
                new UrlFallbackFunction(this, url, 1), executor);
    }

    public final ListenableFuture buildClickUrl(String url, MotionEvent event, Random random) {
        try {
            Flag markerFlag = AdFlags.CLICK_URL_MARKER;
            if (url.contains((CharSequence) zzba.zzc().a(markerFlag)) && !adsSettings.zzx()) {
                Uri.Builder builder = Uri.parse(url).buildUpon();
                // nextInt(Integer.MAX_VALUE) gives a non-negative value from 0 to 2147483646,
                // widened to long only to be printed.
                long nonce = random.nextInt(Integer.MAX_VALUE);
                Flag randomParamFlag = AdFlags.RANDOM_PARAM_NAME;
                builder.appendQueryParameter((String) zzba.zzc().a(randomParamFlag), String.valueOf(nonce));
                // With no recorded touch event, the measurement step is skipped and the URL is
                // completed right away.
                if (event == null) {
                    Flag sourceParamFlag = AdFlags.SOURCE_PARAM_NAME;
                    builder.appendQueryParameter((String) zzba.zzc().a(sourceParamFlag), "11");
                    return FutureUtils.immediate(builder.toString());
                }
                MeasurementHolder holder = this.schedulerExecutor;
                ListenableFuture future;
                try {
                    // The looked-up futures object is stored on the holder before use. A null
                    // lookup becomes a failed IllegalStateException future instead of a thrown
                    // error.
                    MeasurementFutures futures = MeasurementFutures.from(holder.context);
                    holder.futures = futures;
                    future = futures == null
                            ? FutureUtils.failed(new IllegalStateException("MeasurementManagerFutures is null"))
                            : futures.status();
                } catch (Exception e) {
                    future = FutureUtils.failed(e);
                }
                // The status result is processed on callbackExecutor. Any failure, including a
                // failed status future, goes to BuilderFallback on executor with the builder that
                // already holds the nonce.
                return FutureUtils.catchingAsync(
                        FutureUtils.transformAsync(FluentFutures.from(future), new MeasurementCallback(1, this, builder, event, url),
                                callbackExecutor),
                        Throwable.class, new BuilderFallback(2, this, builder), this.executor);
            }
            // Unmarked URLs, and any URL when zzx() is true, pass through unchanged.
            return FutureUtils.immediate(url);
        } catch (Exception e) {
            return FutureUtils.failed(e);
        }
    }
}
