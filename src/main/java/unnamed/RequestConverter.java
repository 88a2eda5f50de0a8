/*
 * Converts a RequestInput into a Request through its single method, so a lambda can implement it.
 */
package unnamed;

public interface RequestConverter {
   Request convert(RequestInput input);
}
