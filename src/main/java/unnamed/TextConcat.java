/*
 * Builds one string by appending each part's string form in order: a null part appends "null", and
 * no parts give an empty string.
 */
package unnamed;

/** Joins the string forms of its parts. */
public final class TextConcat {
    private TextConcat() {
    }

    public static String join(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    public static String concat2(Object first, Object second) {
        return join(first, second);
    }
}
