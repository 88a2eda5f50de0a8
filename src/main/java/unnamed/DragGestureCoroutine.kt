/*
 * Mode 0 waits up to timeMillis for a pointer change and turns the result into Drag, Up or Cancel.
 * Any other mode returns the first event at least 40 ms after the given one.
 */
package unnamed

suspend fun DragGestureCoroutine(mode2: Int, timeMillis: Long, ctx: Any, scope: uj4): Any? {
    if (mode2 == 0) {
        val hp = ctx as hp3
        val change = q51.c(scope, timeMillis, hc(25, hp)) as ce3?
        if (change != null && (hp.a and 0x7fffffff7fffffffL) != 0x7fc000007fc00000L) {
            return o41.Drag
        }
        val firstChange = cd0.E0(scope.f.s.a) as ce3
        // When no change qualifies, the first change of the current event decides: it is consumed
        // and reported as Up if d62.u holds, otherwise Cancel.
        return if (d62.u(firstChange)) {
            firstChange.a()
            o41.Up
        } else {
            o41.Cancel
        }
    } else {
        val initialEvent = ctx as ce3
        scope.d()
        // Example: an initial event at time 1000 skips every event before 1040.
        val endTime = initialEvent.b + 40L
        var currentEvent: ce3
        // Wait for the first event at or after the end time.
        do {
            currentEvent = ml4.b(scope, 3) as ce3
        } while (currentEvent.b < endTime)
        return currentEvent
    }
}
