/*
 * Value type for an input kind: equality and hash use only the int, and toString maps 1 to Touch,
 * 2 to Keyboard and anything else to Error.
 */
package unnamed;

public final class InputSource {
    public final int type;

    public InputSource(int type) {
        this.type = type;
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof InputSource) || this.type != ((InputSource) other).type) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Integer.valueOf(this.type).hashCode();
    }

    @Override
    public final String toString() {
        if (this.type == 1) {
            return "Touch";
        }
        if (this.type == 2) {
            return "Keyboard";
        }
        return "Error";
    }
}
