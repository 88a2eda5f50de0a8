/*
 * Holds shared top-level instances and two helpers: awaitDuration runs a DelayBlock at default
 * priority and wraps the holder's packed value in a DelayEvent, and newStream builds a StreamImpl.
 */
package unnamed

val spanCache = SpanCacheFactory(10)
val stopwatchClock = StopwatchClock()
val threadFactory = CachedThreadLocal(1)
val frameTimer = FrameTimer()

suspend fun awaitDuration(timeSource: TimeSource, duration: Long): DelayEvent {
    val holder = ValueRef()
    timeSource.runWithPriority(DispatcherType.Default, DelayBlock(timeSource, duration, holder, null, 3))
    return DelayEvent(timeSource.packValue(holder.value))
}

fun newStream(
    source: StreamSource?,
    config: StreamConfig?,
    enabled: Boolean,
    reversed: Boolean,
    context: StreamContext?
): StreamHandle = StreamImpl(source, config, enabled, reversed, context)
