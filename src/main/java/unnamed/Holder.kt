package unnamed

/** A mutable reference that a callback fills in. */
open class Holder<T>(@JvmField var value: T? = null)
