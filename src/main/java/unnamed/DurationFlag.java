/*
 * Immutable TimedState that pairs a duration in milliseconds with an on/off flag.
 */
package unnamed;

public final class DurationFlag extends TimedState {
   public final long durationMillis;
   public final boolean enabled;

   public DurationFlag(long durationMillis, boolean enabled) {
      this.durationMillis = durationMillis;
      this.enabled = enabled;
   }
}
