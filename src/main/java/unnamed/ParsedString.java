/*
 * Builds parsed elements that span a whole string and compares them by content.
 */
package unnamed;

public final class ParsedString extends ParsedElement {

    public static ParsedString fromString(String str) {
        ParsedString parsedString = new ParsedString(str.toCharArray());
        parsedString.start = 0L;
        // end is inclusive: "abc" gives 0 to 2, and an empty string gives -1.
        long end = str.length() - 1;
        // Long.MAX_VALUE marks an end that has not been set yet
        if (parsedString.end == Long.MAX_VALUE) {
            parsedString.end = end;
            ParsedContainer container = parsedString.container;
            // The element joins its container only when end is set here for the first time.
            if (container != null) {
                container.add(parsedString);
            }
        }
        return parsedString;
    }

    @Override // unnamed.ParsedElement
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Equal content makes two instances equal even when they are distinct objects. Otherwise
        // the base class decides.
        if ((obj instanceof ParsedString) && content().equals(((ParsedString) obj).content())) {
            return true;
        }
        return super.equals(obj);
    }

    public ParsedString(char[] cArr) {
        super(cArr);
    }
}
