/*
 * Marker interface extending LiteBase, adding no members of its own.
 */
package unnamed;

public interface LiteMarker extends LiteBase {
}
