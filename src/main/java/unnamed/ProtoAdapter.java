/*
 * Forwarding source built around one generated message, adding nothing to its base.
 */
package unnamed;

public final class ProtoAdapter extends ForwardingSource {
    public ProtoAdapter(GeneratedMessageLite message) {
        super(message);
    }
}
