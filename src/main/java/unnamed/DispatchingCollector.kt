package unnamed

import kotlinx.coroutines.yield

class DispatchingCollector(val upstream: UpdateChannel, val index: Int) :
  SuspendingFlowCollector<Any?> {
  override suspend fun emit(value: Any?) {
    // The index tags which collector produced the value.
    upstream.send(IndexedUpdate(index, value))

    // Lets the other collectors run before the next value is taken
    yield()
  }
}
