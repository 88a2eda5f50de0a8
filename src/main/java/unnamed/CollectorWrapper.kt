package unnamed

/**
 * A flow collector that, in mode 0, forwards only values that differ from the last one kept in [state],
 * and in mode 1 stores any exception thrown by [delegate] in [state] before rethrowing it.
 */
class CollectorWrapper : qj1 {
    val mode: Int
    val state: ip3
    val delegate: qj1

    constructor(source: c41, state: ip3, initialValue: qj1) {
        mode = 0
        this.state = state
        this.delegate = initialValue
    }

    constructor(delegate: qj1, state: ip3) {
        mode = 1
        this.delegate = delegate
        this.state = state
    }

    override suspend fun d(value: Any?) {
        if (mode == 0) {
            val currentValue = state.a
            // The sentinel in c33.a marks "nothing kept yet", so the very first value is always
            // forwarded even if it equals nothing.
            if (currentValue === c33.a || currentValue != value) {
                // The state is updated before forwarding, so a value that arrives again while
                // delegate is still running is dropped.
                state.a = value
                delegate.d(value)
            }
        } else {
            try {
                delegate.d(value)
            } catch (e: Throwable) {
                // The exception is recorded before rethrowing so callers holding the same state
                // can see why collection ended.
                state.a = e
                throw e
            }
        }
    }
}
