/*
 * Mutable holder for a visible item range, a start offset, an extent and an adapter.
 */
package unnamed;

public final class ScrollSnapshot {
    public int firstVisible, lastVisible;
    public int startOffset;
    public int extent;
    public androidx.recyclerview.widget.g adapter;
}
