/*
 * Builder for a lite message; hands the message to the base builder.
 */
package unnamed;

public final class DetailsMessageBuilder extends LiteMessageBuilder {
	public DetailsMessageBuilder(LiteMessage protoMessage) {
		super(protoMessage);
	}
}
