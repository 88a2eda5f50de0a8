/*
 * Drives interstitials through the ads provider the graph builds, on the AdMob and AppLovin paths,
 * with each SDK's testing hooks reset in setUp. show() starts loadAndShowAd on the main
 * dispatcher. pump() moves the main looper's clock 100 ms at a time, so waits inside the provider
 * pass in looper time while the test's own deadline runs in real time. adsProvider() picks the
 * network by putting a ProviderHolder in the graph's store before the provider is resolved. The
 * tests cover consent, fill, retry waits, the caller's time-out, expiry of a preloaded ad and Pro
 * status.
 */
package unnamed

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.sdk.AppLovinSdk
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.ump.UserMessagingPlatform
import com.velrara.zozulya.App
import com.velrara.zozulya.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import pro.lanrorio.shiftschedule.promotion.domain.AdsProvider
import java.time.Duration

/** Interstitials through the container's ads provider, over MainActivity (time on the main looper is Robolectric's). */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class InterstitialAdsTest {
    private val admobUnit = "ca-app-pub-0000000000000000/0000000000"
    private lateinit var graph: AppGraph
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        UserMessagingPlatform.Testing.reset()
        MobileAds.Testing.reset()
        AdManagerInterstitialAd.Testing.reset()
        AppLovinSdk.Testing.reset()
        MaxInterstitialAd.Testing.reset()
        graph = (RuntimeEnvironment.getApplication() as App).graph
        graph.holdPromos()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun adsProvider(type: AdProviderType): AdsProvider {
        // AdMob needs no entry. Any other type is stored under the holder's class name before the
        // graph resolves the provider.
        if (type != AdProviderType.ADMOB) graph.store.instances["unnamed.ProviderHolder"] = ProviderHolder(type)
        return runBlocking { graph.adsProvider().await() }
    }

    /** Runs loadAndShowAd on the main thread, moving the main looper's clock on until it answers. */
    private fun show(ads: AdsProvider, delayMs: Long): Boolean {
        // async on Dispatchers.Main only queues the call, which makes progress as pump() idles the
        // main looper.
        val result = CoroutineScope(Dispatchers.Main).async { ads.loadAndShowAd(activity, delayMs) }
        return pump(result)
    }

    private fun <T> pump(result: Deferred<T>): T {
        // The 20 s deadline is wall-clock time. It is separate from the looper's clock, which
        // moves much further, e.g. past 30 s in the retry test.
        val deadline = System.currentTimeMillis() + 20_000
        while (!result.isCompleted) {
            check(System.currentTimeMillis() < deadline) { "no answer" }
            // Each step moves the looper clock 100 ms and runs what falls due, so a 16 s wait
            // takes 160 steps.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(1)
        }
        // The loop ends only when the Deferred has finished, which getCompleted() requires. If the
        // call failed, the failure is rethrown here.
        return result.getCompleted()
    }

    private fun adLoaderLogs() = ShadowLog.getLogsForTag("AdLoader").map { it.msg }

    @Test
    fun admobAdIsShownAfterConsentAndDismissed() {
        AdManagerInterstitialAd.Testing.setFill(true)
        // Consent is given unless a test refuses it, so the form shows once, MobileAds starts and
        // the single load uses the AdMob unit.
        assertTrue(show(adsProvider(AdProviderType.ADMOB), 5_000))
        assertEquals(1, UserMessagingPlatform.Testing.formsShown())
        assertTrue(MobileAds.Testing.isInitialized())
        assertEquals(listOf(admobUnit), AdManagerInterstitialAd.Testing.loadRequests())
    }

    @Test
    fun appLovinAdIsShownAndDismissed() {
        MaxInterstitialAd.Testing.setFill(true)
        val ads = adsProvider(AdProviderType.APPLOVIN)
        assertTrue(show(ads, 5_000))
        assertEquals("YOUR_APPLOVIN_SDK_KEY", AppLovinSdk.Testing.sdkKey())
        assertEquals("max", AppLovinSdk.Testing.mediationProvider())
        assertEquals(1, MaxInterstitialAd.Testing.loadRequests().size)
        // the shown ad is not offered again
        assertNull(((ads as ProStatusAdsProvider).delegate.appLovinProvider.value as AdState).currentAd)
    }

    @Test
    fun failingLoadsAreTriedFiveTimesWithGrowingWaitsThenTheCallerGetsFalse() {
        val start = SystemClock.uptimeMillis()
        assertFalse(show(adsProvider(AdProviderType.ADMOB), 60_000))
        // With no fill every load fails, and the waits add up to 2 + 4 + 8 + 16 = 30 s of looper
        // time before the fifth attempt.
        assertTrue(SystemClock.uptimeMillis() - start >= 30_000)
        val logs = adLoaderLogs()
        // The attempt number is derived from the wait. 2000 ms gives numberOfTrailingZeros(2) + 1
        // = 2, and 16000 ms gives numberOfTrailingZeros(16) + 1 = 5.
        assertEquals(listOf(2000, 4000, 8000, 16000).map { "Retrying in $it ms... (Attempt ${Integer.numberOfTrailingZeros(it / 1000) + 1}/5)" },
            logs.filter { it.startsWith("Retrying") }.take(4))
        assertTrue(logs.any { it.startsWith("Attempt 5 failed") })
        assertFalse(logs.any { it.startsWith("Attempt 6") })
    }

    @Test
    fun showGivesUpAfterItsTimeOutWhileLoadsStillFail() {
        val start = SystemClock.uptimeMillis()
        // A 3 s wait ends before the third load, due at 2 + 4 = 6 s, so the caller gets false
        // between 3 and 6 s.
        assertFalse(show(adsProvider(AdProviderType.ADMOB), 3_000))
        val waited = SystemClock.uptimeMillis() - start
        assertTrue("waited $waited", waited in 3_000 until 6_000)
        // the first try and the one after the 2 s wait; the next would come at 6 s
        assertEquals(2, AdManagerInterstitialAd.Testing.loadRequests().size)
    }

    @Suppress("UNCHECKED_CAST")
    @Test
    fun expiredPreloadedAdIsNotShown() {
        MaxInterstitialAd.Testing.setFill(true)
        val ads = adsProvider(AdProviderType.APPLOVIN)
        // no wait: nothing ready, so no ad now and one is preloaded for later
        assertFalse(show(ads, 0))
        // The preload sits in the AppLovin provider's state as a Deferred. Pumping it lets that
        // load finish.
        val state = (ads as ProStatusAdsProvider).delegate.appLovinProvider.value as AdState
        pump(state.currentAd as Deferred<MaxInterstitialAd?>)
        val preloaded = (state.currentAd as Deferred<MaxInterstitialAd?>).getCompleted()!!
        // Moving loadedAt back by the whole maximum age makes the preloaded ad count as expired at
        // the next show.
        state.loadedAt -= AdExpiry.maxAgeSeconds() * 1000
        assertTrue(show(ads, 5_000))
        assertTrue("the expired ad was not shown", preloaded.isReady)
        // Two load requests are made: the preload, and the fresh ad loaded in place of the expired
        // one.
        assertEquals(2, MaxInterstitialAd.Testing.loadRequests().size)
    }

    @Test
    fun refusedConsentShowsNoAdAndLeavesAdMobUninitialized() {
        // Refused consent stops before MobileAds starts, so no load is requested even though fill
        // is on.
        UserMessagingPlatform.Testing.setUserConsents(false)
        AdManagerInterstitialAd.Testing.setFill(true)
        assertFalse(show(adsProvider(AdProviderType.ADMOB), 5_000))
        assertEquals(1, UserMessagingPlatform.Testing.formsShown())
        assertFalse(MobileAds.Testing.isInitialized())
        assertTrue(AdManagerInterstitialAd.Testing.loadRequests().isEmpty())
    }

    @Test
    fun proUserSeesNoAd() {
        AdManagerInterstitialAd.Testing.setFill(true)
        // Pro is set before the provider is resolved, so neither a consent form nor a load
        // happens.
        runBlocking { graph.storage().setProStatus(true) }
        assertFalse(show(adsProvider(AdProviderType.ADMOB), 5_000))
        assertEquals(0, UserMessagingPlatform.Testing.formsShown())
        assertTrue(AdManagerInterstitialAd.Testing.loadRequests().isEmpty())
    }
}
