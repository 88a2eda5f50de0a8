package unnamed

import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/** Resumes AppLovinInitializer with true once the AppLovin SDK is initialized. */
class StartupListener(private val cont: CancellableContinuation<Boolean>) : AppLovinSdk.SdkInitializationListener {
    override fun onSdkInitialized(configuration: AppLovinSdkConfiguration) {
        // If the waiting coroutine was already cancelled, this resume is ignored and the true is
        // dropped.
        cont.resume(true)
    }
}
