package unnamed;

/**
 * Holds an event flow together with a wrapper built around it.
 */
public final class FlowHolder {
	public final EventFlow events = SharedFlowFactory.create(1, 5, null);
	public final BufferedFlowHolder buffer = new BufferedFlowHolder(events);
}
