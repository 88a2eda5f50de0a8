package unnamed

/** The lazy holder under the name some callers use. */
class StateFlowHolder<T>(initializer: () -> T) : LazyValue<T>(initializer)
