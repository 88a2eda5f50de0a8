package unnamed

/** The wall clock under the name the ad providers use. */
typealias Clock = java.time.Clock
