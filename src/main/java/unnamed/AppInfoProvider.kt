package unnamed

import com.velrara.zozulya.App

/** Reads the installed app's version from the package manager. */
class AppInfoProvider(private val app: App) : CurrentVersionProvider {
    override val versionName: Lazy<String> = lazy {
        // Read once on first access. A null versionName becomes an empty string.
        app.packageManager.getPackageInfo(app.packageName, 0).versionName ?: ""
    }
}
