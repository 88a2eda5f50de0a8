package unnamed

/** A value made by its initializer on first use, once, and kept (kotlin.Lazy). */
open class LazyValue<T>(initializer: () -> T) : Lazy<T> by lazy(initializer)
