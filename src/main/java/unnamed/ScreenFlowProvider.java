package unnamed;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

/**
 * Holds an event flow together with a wrapper built around it.
 */
public final class ScreenFlowProvider {
	/**
	 * Replays the latest event to new collectors and holds up to six for a slow one; a further
	 * emit suspends.
	 */
	public final MutableSharedFlow<Object> events = SharedFlowKt.MutableSharedFlow(1, 5, BufferOverflow.SUSPEND);
	public final SharedFlow<Object> buffer = FlowKt.asSharedFlow(events);
}
