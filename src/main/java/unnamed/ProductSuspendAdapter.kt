package unnamed

import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes an array of eight combined values to [proto] and emits its result.
 */
class ProductSuspendAdapter<R>(private val proto: suspend (ItemState, ItemState, Boolean, ItemState, ItemState, Boolean, ItemState, Boolean) -> R) {

  /**
   * args must hold at least eight elements; extra elements are ignored.
   */
  suspend operator fun invoke(flowCollector: FlowCollector<R>, args: Array<Any?>) {
    // The positions must match the parameter order of proto; a wrong type at any index throws
    // ClassCastException before anything is emitted.
    flowCollector.emit(
      proto(
        args[0] as ItemState,
        args[1] as ItemState,
        args[2] as Boolean,
        args[3] as ItemState,
        args[4] as ItemState,
        args[5] as Boolean,
        args[6] as ItemState,
        args[7] as Boolean
      ))
  }
}
