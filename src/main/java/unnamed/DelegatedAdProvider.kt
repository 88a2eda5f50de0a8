/*
 * Picks one ad SDK from providerHolder at construction and serves ads through it. The init block
 * starts AppLovin right away, and AdMob only when consent already allows ads. loadAndShowAd first
 * runs initializeSdk, which awaits sdkDeferred under initMutex. For AdMob it may first gather
 * consent, which can replace sdkDeferred, and on success it preloads an interstitial. The ad is
 * then shown on the main thread, with the time spent initializing deducted from the requested
 * delay.
 */
package unnamed

import android.app.Activity
import android.util.Log
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import pro.lanrorio.shiftschedule.promotion.domain.AdsProvider

class DelegatedAdProvider(
  val admobProvider: Lazy<AdsProvider>,
  val appLovinProvider: Lazy<AdsProvider>,
  val adMobInitializer: AdMobInitializer,
  appLovinHolder: AppLovinHolder,
  val consentHolder: ConsentHolder,
  providerHolder: ProviderHolder,
  val scope: CoroutineScope,
) : AdsProvider {

  /**
   * Shared init result, read by initializeSdk and replaced by gatherConsent once consent is
   * present; a completed false means the SDK is not ready.
   */
  var sdkDeferred: Deferred<Boolean>
  val provider: AdProviderType = providerHolder.getProvider()
  /**
   * Serializes initializeSdk so concurrent callers do not run the consent flow twice.
   */
  val initMutex = Mutex()

  init {
    Log.d("DelegatedAdProvider", "DelegatedAdProvider init, provider: $provider")
    sdkDeferred = when (provider) {
      AdProviderType.APPLOVIN -> {
        Log.d("DelegatedAdProvider", "Starting AppLovin SDK initialization.")
        scope.async(appLovinHolder.dispatcher) {
          appLovinHolder.initialize()
        }
      }
      // Already completed with false, so the first initializeSdk call goes to the consent branch
      // instead of waiting.
      AdProviderType.ADMOB -> if (consentHolder.consentInformation.canRequestAds()) {
        Log.d("DelegatedAdProvider", "Consent given. Initializing AdMob SDK.")
        adMobInitializer.initialize(scope)
      } else {
        Log.d("DelegatedAdProvider", "No consent yet. Awaiting consent.")
        CompletableDeferred(false)
      }
    }
  }

  override suspend fun loadAndShowAd(
    activity: Activity,
    delayMs: Long,
  ): Boolean {

    /** LOAD AND SHOW AD */

    Log.d("DelegatedAdProvider", "loadAndShowAd() started")
    // Taken before initializeSdk so the time spent there, consent dialog included, is subtracted
    // from delayMs below.
    val consentStartTime = System.currentTimeMillis()

    if (!initializeSdk(activity)) {
      Log.d("DelegatedAdProvider", "SDK initialization failed. Cannot load and show ads.")
      return false
    } else {
      return when (provider) {
        AdProviderType.APPLOVIN -> {
          withContext(Dispatchers.Main) {
            showAppLovinAd(activity, delayMs)
          }
        }

        AdProviderType.ADMOB -> {
          // Example: delayMs 3000 with 1200 ms of init leaves 1800, a delayed show; delayMs 0 with
          // 400 ms falls to an immediate show; delayMs 1000 with 2500 ms skips the ad.
          val consentDuration = System.currentTimeMillis() - consentStartTime
          val remainingDelay = delayMs - consentDuration

          if (remainingDelay > 0) {
            withContext(Dispatchers.Main) {
              showAdDelayed(activity, remainingDelay)
            }
          } else if (consentDuration < 1000L) {
            withContext(Dispatchers.Main) {
              showAdImmediately(activity)
            }
          } else {
            Log.d("DelegatedAdProvider", "Consent gathering took too long: $consentDuration ms. Ad skipped.")
            false
          }
        }
      }
    }
  }

  suspend fun runInitStep(step: String): Boolean {
    // Suspends until the current deferred finishes, so an init started in the init block or by
    // gatherConsent is awaited here.
    val result = sdkDeferred.await()
    if (result) {
      Log.d("DelegatedAdProvider", "$step success, preloading...")
      withContext(Dispatchers.Main) {
        preloadInterstitial()
      }
    }

    return result
  }

  /** AppLovin: shows an interstitial, waiting up to delayMs for one (ActivityDelayCoroutine mode 0). */
  suspend fun showAppLovinAd(activity: Activity, delayMs: Long): Boolean =
    ActivityDelayCoroutine(0, this, activity, delayMs) as Boolean

  /** AdMob: shows an interstitial, waiting up to delayMs for one (ActivityDelayCoroutine mode 1). */
  suspend fun showAdDelayed(activity: Activity, delayMs: Long): Boolean =
    ActivityDelayCoroutine(1, this, activity, delayMs) as Boolean

  /** AdMob: shows an interstitial only if one is loaded already. */
  suspend fun showAdImmediately(activity: Activity): Boolean =
    ActivityDelayCoroutine(1, this, activity, 0L) as Boolean

  /** Starts loading the chosen SDK's interstitial once the SDK is initialized. */
  fun preloadInterstitial() {
    when (provider) {
      AdProviderType.APPLOVIN -> (appLovinProvider.value as AppLovinInterstitialProvider).preload()
      AdProviderType.ADMOB -> (admobProvider.value as AdmobInterstitialProvider).preloadAd()
    }
  }

  suspend fun initializeSdk(activity: Activity): Boolean {

    /** INITIALIZATION LOGIC */

    if (sdkDeferred.isCompleted && sdkDeferred.await()) {
      return true
    }

    return initMutex.withLock {
      // Checked again under the lock, since another caller may have finished init while this one
      // waited.
      val sdkAlreadyInitialized = sdkDeferred.isCompleted && sdkDeferred.await()
      if (sdkAlreadyInitialized) {
        return@withLock true
      } else if (!sdkDeferred.isCompleted) {
        return@withLock runInitStep("Background initialization")
      } else {
        // Reached only with a completed false result; for AppLovin that false is awaited again and
        // returned, while AdMob may get a fresh deferred from gatherConsent.
        if (provider == AdProviderType.ADMOB) {
          gatherConsent(activity)
        }
        // Reads sdkDeferred after gatherConsent, so it awaits the replacement when consent was
        // gathered, or the old false otherwise.
        return@withLock runInitStep("Initialization")
      }
    }
  }

  suspend fun gatherConsent(activity: Activity?) {

    /** CONSENT GATHERING LOGIC */

    val alreadyGathered = consentHolder.consentInformation.canRequestAds()
    val required = consentHolder.consentInformation.privacyOptionsRequirementStatus ==
      ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED

    // && binds tighter than ||: returns early with no activity, or when consent is present and
    // privacy options are not required; AdMob starts only if consent is present.
    if (activity == null || !required && alreadyGathered) {
      if (alreadyGathered) {
        Log.d(
          "DelegatedAdProvider",
          "Consent is already present but SDK not initialized. Initializing AdMob SDK.",
        )
        sdkDeferred = adMobInitializer.initialize(scope)
      }
      return
    }

    Log.d(
      "DelegatedAdProvider",
      "Gathering user consent.",
    )

    // Turns the callback-based consent update into a suspension; success resumes with the boolean
    // consentHolder.update reports, failure with false.
    val consentGathered = suspendCancellableCoroutine<Boolean> { cont ->
      val onConsentResult: (Boolean) -> Unit = { gathered ->
        cont.resume(gathered)
      }

      val debugSettings = ConsentDebugSettings
        .Builder(activity)
        .build()

      val params = ConsentRequestParameters
        .Builder()
        .setConsentDebugSettings(debugSettings)
        .build()

      consentHolder.consentInformation.requestConsentInfoUpdate(
        activity,
        params,
        {
          consentHolder.update(activity, onConsentResult)
        },
        {
          onConsentResult(false)
        }
      )
    }

    if (consentGathered) {
      Log.d(
        "DelegatedAdProvider",
        "Consent is gathered. Initializing AdMob SDK.",
      )
      // Only gathered consent replaces sdkDeferred; otherwise the completed false stays and
      // runInitStep returns false.
      sdkDeferred = adMobInitializer.initialize(scope)
    }
  }
}
