/*
 * Runs AppLovin SDK startup as a suspending call that returns a Boolean. It builds a configuration
 * with the "max" mediation provider, starts the SDK and suspends until the continuation given to
 * StartupListener is resumed. Any error thrown on the way is logged and turns the result into
 * false.
 */
package unnamed

import android.util.Log
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkInitializationConfiguration
import com.velrara.zozulya.App
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

class AppLovinInitializer(
    private val holder: AppLovinHolder,
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean = try {
        suspendCancellableCoroutine<Boolean> { cont ->
            val config = AppLovinSdkInitializationConfiguration.builder(
                "YOUR_APPLOVIN_SDK_KEY"
            ).setMediationProvider("max").build()
            // A holder whose ref is not an App makes this cast throw, which the catch below turns
            // into false.
            val sdk = AppLovinSdk.getInstance(holder.ref as App)
            sdk.initialize(config, StartupListener(cont))
        }
    } catch (e: Throwable) {
        Log.e("ApplovinInitializer", "AppLovin SDK initialization failed: " + e.message)
        false
    }
}
