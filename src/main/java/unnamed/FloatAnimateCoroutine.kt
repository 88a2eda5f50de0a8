/*
 * Both branches call sf.c with the owner's f and the target, and mode 0 first casts scope to td4.
 */
package unnamed

suspend fun FloatAnimateCoroutine(ctx: Int, pContext: FloatAnimateOwner, pScope: Float, scope: nh): Any? {
    val channel = pContext.f
    val target = pScope
    return if (ctx == 0) {
        sf.c(channel, target, scope as td4, null)
    } else {
        sf.c(channel, target, scope, null)
    }
}
