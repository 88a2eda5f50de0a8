/*
 * Gets a delta from a8, passes it with the velocity to the owner's fling behavior and stores the
 * float result in output.a.
 */
package unnamed

suspend fun FlingCoroutine(owner: c8, scope: h8, output: fp3, velocity: Float) {
    val resultDelta = a8(0, owner, scope)
    val flingBehavior = owner.M
    if (flingBehavior != null) {
        output.a = (flingBehavior.a(resultDelta, velocity) as Number).toFloat()
    } else {
        e62.H("resolvedFlingBehavior")
        throw NullPointerException()
    }
}
