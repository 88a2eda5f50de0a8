/*
 * Bridges an ad manager interstitial load into a suspended coroutine. Whichever load callback
 * fires logs the attempt number from the shared Counter and then resumes the continuation, with
 * the loaded ad on success or null on failure.
 */
package unnamed;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;

import kotlin.coroutines.Continuation;

public final class InterstitialLoadCallback extends AdManagerInterstitialAdLoadCallback {
    public final Counter attempt;
    public final Continuation continuation;

    public InterstitialLoadCallback(Counter counter, Continuation safeContinuation) {
        this.attempt = counter;
        this.continuation = safeContinuation;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        // Calling getClass makes a null error throw a NullPointerException here, before any
        // logging.
        loadAdError.getClass();
        String str = "domain: " + loadAdError.getDomain() + ", ";
        String str2 = "code: " + loadAdError.getCode() + ", ";
        String str3 = "message: " + loadAdError.getMessage();
        Counter counter = this.attempt;
        // The parts join as, for example, "Attempt 2 failed: domain: d, code: 3, message: m".
        Log.d("AdLoader", "Attempt " + counter.value + " failed: " + (str + str2 + str3));
        // A failure resumes with null rather than an exception, so the waiting code sees no ad
        // instead of a thrown error.
        this.continuation.resumeWith(null);
    }

    @Override
    public final void onAdLoaded(Object obj) {
        AdManagerInterstitialAd adManagerInterstitialAd = (AdManagerInterstitialAd) obj;
        adManagerInterstitialAd.getClass();
        Counter counter = this.attempt;
        Log.d("AdLoader", "Ad was loaded on attempt " + counter.value + ".");
        this.continuation.resumeWith(adManagerInterstitialAd);
    }
}
