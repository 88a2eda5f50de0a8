/*
 * Produces the set of reachable nodes that advertise the device-watch capability as a flow. When
 * the capability client is unavailable the flow emits one empty set. Otherwise a callback flow
 * sends a first snapshot and then registers a change listener on the same capability. The listener
 * stays registered until the channel closes.
 */
package unnamed

import com.google.android.gms.wearable.CapabilityClient
import com.google.android.gms.wearable.Node
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.tasks.await

@Suppress("UNCHECKED_CAST")
suspend fun collectNodesWithCapability(sender: SyncSender, capability: String, scope: ProducerScope<Set<Node>>) {
  val capabilityClient = sender.registry.capabilityClient
  // FILTER_REACHABLE keeps only nodes that can be reached now; await suspends until the task
  // finishes and rethrows its failure into the producer.
  val info = capabilityClient.getCapability(capability, CapabilityClient.FILTER_REACHABLE).await()
  // trySend does not suspend, so a snapshot offered to a closed or full channel is dropped.
  scope.trySend(info.nodes.toSet())
}

@Suppress("UNCHECKED_CAST")
suspend fun capabilityWatch0(collector: FlowCollector<Set<Node>>, sender: SyncSender) {
  if (WearableAvailability.isAvailable(sender.registry.capabilityClient)) {
    collector.emitAll(callbackFlow { capabilityWatch1(this, sender) })
  } else {
    // The flow then ends after this single empty set and never watches for changes.
    collector.emit(emptySet())
  }
}

@Suppress("UNCHECKED_CAST")
suspend fun capabilityWatch1(scope: ProducerScope<Set<Node>>, sender: SyncSender) {
  // Send the current nodes first, then follow capability changes until the channel closes.
  collectNodesWithCapability(sender, "data_layer_app_helper_device_watch", scope)
  // The listener is registered only after the first snapshot has been sent.
  val listener = CapabilityChangeListener(scope)
  val capabilityClient = sender.registry.capabilityClient
  capabilityClient.addListener(listener, "data_layer_app_helper_device_watch")
  // Suspends until the collector cancels or the channel closes, then runs ListenerCleanup with the
  // sender and the listener.
  scope.awaitClose(ListenerCleanup(17, sender, listener))
}
