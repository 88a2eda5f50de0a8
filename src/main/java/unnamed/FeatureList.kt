package unnamed

/** The app's start-up features (DependencyProvider case 6), started in order. */
class FeatureList(@JvmField val features: List<AppFeature>) : AppFeature {

    override fun onCreate() {
        // Features start in list order, each finishing onCreate before the next begins.
        for (feature in features) {
            feature.onCreate()
        }
    }

    companion object {
        @JvmStatic
        fun of(features: Array<AppFeature>): FeatureList = FeatureList(features.toList())
    }
}
