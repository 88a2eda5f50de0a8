/*
 * Updates a held value under a lock while initialization is still in progress. It persists the new
 * value and stores it in the holder only when the transform actually changed it.
 */
package unnamed

internal class DataStoreUpdater<T>(
    val storage: MutexOwner,
    val initState: InitFlag<T>,
    val valueHolder: Holder<T>,
    val lock: Lock<T>,
) {

  suspend fun update(transform: suspend (T) -> T): T {
    // The lock is taken before try, so the finally block releases it on every path out, including
    // the throw and a failing transform.
    storage.lock()

    try {
      if (initState.isComplete) {
        throw IllegalStateException(
            "InitializerApi.updateData should not be called after initialization is complete.")
      }

      val currentState = valueHolder.value
      val newState = transform(currentState)

      // The comparison uses equals, so a transform that returns an equal value skips writeData
      // entirely.
      if (newState != currentState) {
        lock.writeData(newState, false)
        valueHolder.value = newState
      }

      return valueHolder.value
    } finally {
      storage.unlock(null)
    }
  }
}
