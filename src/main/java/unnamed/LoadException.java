/*
 * Checked exception signalling a load failure; neither constructor stores any data, so the int
 * code is not kept.
 */
package unnamed;

public final class LoadException extends Exception {
   public LoadException() {
   }

   public LoadException(int code) {
   }
}
