/*
 * A value holding a backend name, optional extras bytes and a priority. Equality and hashing cover
 * all three, and extras are compared by content. builder() starts a TransportContextBuilder with
 * DEFAULT priority, and withPriority copies the name and extras into a new context carrying the
 * given priority.
 */
package unnamed;

import android.util.Base64;

import java.util.Arrays;

public final class TransportContext {
	public final String backendName;
	public final byte[] extras;
	public final Priority priority;
	
	public TransportContext(String s, byte[] b, Priority priority) {
		backendName = s;
		extras = b;
		this.priority = priority;
	}
	
	public static TransportContextBuilder builder() {
        TransportContextBuilder builder = new TransportContextBuilder(4, false);
        builder.priority = Priority.DEFAULT;
        return builder;
    }
	
	public TransportContext withPriority(Priority priority) {
		TransportContextBuilder builder = builder();
		builder.setBackendName(backendName);
		// A null priority goes to Errors.nullPointer instead of building a context.
		if (priority != null) {
			builder.priority = priority;
			builder.extras = extras;
			return builder.build();
		}
		Errors.nullPointer("Null priority");
		return null;
	}
	
	@Override
    public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		var condition = false;
		if(o instanceof TransportContext) {
			TransportContext context = (TransportContext) o;
			if(backendName.equals(context.backendName) && Arrays.equals(extras, context.extras) && priority.equals(context.priority)) {
				condition = true;
			}
		}
		return condition;
    }
	
	@Override
    public int hashCode() {
        // The three field hashes are combined by multiply and xor with 1000003. Arrays.hashCode
        // gives equal extras equal hashes, in line with equals.
        return ((((1000003 ^ backendName.hashCode()) * 1000003) ^ Arrays.hashCode(extras)) * 1000003) ^ priority.hashCode();
    }
	
	@Override
    public String toString() {
        // Extras print as Base64 with flag 2, NO_WRAP in android.util.Base64, so no line breaks
        // appear; null extras print as empty.
        return "TransportContext(" + backendName + ", " + priority + ", " + (extras == null ? "" : Base64.encodeToString(extras, 2)) + ")";
    }
}
