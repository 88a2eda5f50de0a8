/*
 * Creates a connection handle from an int and a string argument.
 */
package unnamed;

public interface ConnectionFactory {
    ConnectionHandle create(int i, String str);
}
