/*
 * Array-handling lambdas for flow collectors: one emits Unit per call, the other emits the first
 * non-default StateValue, else DefaultStateValue.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

val emitOnAnyUpdate: suspend FlowCollector<Unit>.(Array<Unit>) -> Unit = {
  emit(Unit)
}

val emitFirstChanged: suspend FlowCollector<StateValue>.(Array<StateValue>) -> Unit = { values ->
  var changedValue: StateValue? = null
  for (value in values) {
    if (value != DefaultStateValue) {
      changedValue = value
      break
    }
  }

  emit(changedValue ?: DefaultStateValue)
}
