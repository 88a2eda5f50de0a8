/*
 * Runs one of four actions chosen by variant. Variants 0 and 1 collect the provider's flow into a
 * fresh list through a ListCollector tagged with that variant. Variant 2 and any other value emit
 * a delay block built from the current state's duration, with the latter wrapped once more.
 */
package unnamed

class TimedCollector(
    private val provider: StreamContext,
    private val stateFlow: MutableBooleanState,
    private val variant: Int
) {

    suspend operator fun invoke() {
        when (variant) {
            0 -> {
                val results = ArrayList<Any?>()
                provider.flow.collect(ListCollector(results, stateFlow, 0))
            }
            1 -> {
                val results = ArrayList<Any?>()
                provider.flow.collect(ListCollector(results, stateFlow, 1))
            }
            2 -> {
                val scale = TimingDefaults.scale
                provider.emit(
                    DelayBlock((stateFlow.value as DelayEvent).duration)
                )
            }
            else -> {
                val scale = TimingDefaults.scale
                provider.emit(
                    WrappedDelayBlock(
                        DelayBlock((stateFlow.value as DelayEvent).duration)
                    )
                )
            }
        }
    }
}
