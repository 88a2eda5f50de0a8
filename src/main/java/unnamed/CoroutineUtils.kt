package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext

/** Blocking runs of suspend blocks, for callers outside coroutines and Java. */
object CoroutineUtils {
    /**
     * Blocks the calling thread until block finishes. block must be a suspend lambda with a
     * CoroutineScope receiver, because the cast does not check this.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun runBlocking(context: CoroutineContext, block: Function2<*, *, *>): Any? =
        kotlinx.coroutines.runBlocking(context, block as suspend CoroutineScope.() -> Any?)

    /** A theme's label on the settings screen. */
    @JvmStatic
    fun displayName(item: DisplayItem, composer: androidx.compose.runtime.Composer): String = StringResources.stringResource(
        when (item as Theme) {
            // An exhaustive when over the enum, so a new Theme constant won't compile until it has
            // a label.
            Theme.LIGHT -> com.velrara.zozulya.R.string.theme_light
            Theme.DARK -> com.velrara.zozulya.R.string.theme_dark
            Theme.SYSTEM -> com.velrara.zozulya.R.string.theme_system
        },
        composer,
    )

    /** The cache of the dynamic-colours row's icon. */
    @JvmField
    var paletteIcon: VectorIcon? = null
}
