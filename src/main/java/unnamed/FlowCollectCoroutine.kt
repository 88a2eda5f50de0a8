/*
 * Mode 0 feeds the time provider's data into an AtomicReferenceCollector over cachedConfig and
 * returns Unit. Other modes return d62.E of that data.
 */
package unnamed

suspend fun FlowCollectCoroutine(value: Int, ref: SessionConfigFetcher): Any? {
    if (value == 0) {
        val sourceRef = ref.timeProvider.getData()
        val sinkRef = ref.cachedConfig
        val atomicCollector = AtomicReferenceCollector(sinkRef)
        sourceRef.a(atomicCollector)
        return Unit
    } else {
        return d62.E(ref.timeProvider.getData())
    }
}
