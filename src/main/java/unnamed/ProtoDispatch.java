package unnamed;

/** String concatenation (kotlin's Intrinsics.stringPlus) under the name the share lambda uses. */
public final class ProtoDispatch {
    private ProtoDispatch() {
    }

    public static String concat(String first, Object second) {
        return first + second;
    }
}
