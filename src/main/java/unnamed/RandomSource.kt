package unnamed

/** The default source of random values (kotlin's Random.Default) for Java callers. */
object RandomSource {
    @JvmField
    val DEFAULT = PlatformRandom()
}

class PlatformRandom {
    /**
     * Each PlatformRandom makes its own java.util.Random.
     */
    val impl: java.util.Random = java.util.Random()
}
