package unnamed

class ListenerDispatcher {
  /**
   * Starts with room for 16 listeners.
   */
  val listeners = GrowableArray(arrayOfNulls<DispatchListener>(16))

  suspend fun dispatch(payload: DispatchPayload) {
    // Backing array and size are read once, before any listener runs.
    val content = listeners.content
    val size = listeners.size
    for (i in 0 until size) {
      val listener = content[i] as DispatchListener
      listener.deliver { payload }
    }
  }
}
