package unnamed.compose

/**
 * Compose's Color boxed, as PaywallLambda makes it (`new Color(long)`). The tree's own copy of this
 * class (unnamed/Color.java) is built on unresolved R8 names and stays out of the build; PaywallLambda
 * imports this one.
 */
class Color(@JvmField val value: Long) {
    companion object {
        /** The content colour on a filled button: white. */
        @JvmField
        val CONTENT = Color(androidx.compose.ui.graphics.Color.White.value.toLong())
    }
}
