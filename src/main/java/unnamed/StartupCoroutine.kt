/*
 * Three suspend starters that wrap an EventScope and an EventHandler into task or callback
 * objects. They hand these objects to runScoped, runWithScope or trackEvents.
 */
package unnamed

@Suppress("UNCHECKED_CAST")
suspend fun startupCoroutine0(scope: EventScope, handler: EventHandler) {
  runScoped(ScopedTask(scope, handler, null, 9))
}

@Suppress("UNCHECKED_CAST")
suspend fun startupCoroutine1(scope: EventScope, handler: EventHandler) {
  runWithScope(scope, HandlerTask(handler, null, 1))
}

@Suppress("UNCHECKED_CAST")
suspend fun startupCoroutine2(scope: EventScope, handler: EventHandler) {
  // Passes one start callback, two stop callbacks that differ only in their integer argument, and
  // one update callback.
  trackEvents(scope, StartCallback(handler, 0), StopCallback(handler, 0), StopCallback(handler, 1), UpdateCallback(12, handler))
}
