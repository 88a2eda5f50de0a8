/*
 * Starts a text input session for an attached node. If jp6.M finds no session for the node under
 * the shared handler, the block goes to the host's L through startSession and c40.n follows.
 * Otherwise only c40.d runs.
 */
package unnamed

abstract class TextInputSession {
    companion object {
        @JvmField
        val sessionHandler: uf4 = uf4(li0.m)

        @JvmStatic
        suspend fun establishSession(owner: mf2, block: xb) {
            // For an unattached owner, the call reports through u8.h and returns before touching
            // the host or node.
            if (!owner.a.n) {
                u8.h("establishTextInputSession called from an unattached node")
                return
            }
            val host = sz8.Q(owner)
            val node = sz8.P(owner).A as fb3
            val session = jp6.M(node, sessionHandler)
            if (session == null) {
                startSession(host, block)
                c40.n()
            } else {
                c40.d()
            }
        }

        @JvmStatic
        suspend fun startSession(host: f83, block: yp1) {
            (host as t9).L(block)
            c40.n()
        }
    }
}
