/*
 * Immutable time range with a speed divisor and value equality. The constructor passes whether
 * start is before end to f46.d before storing the fields. equals compares all three fields and
 * returns false for null or another class. hashCode feeds all three fields to Objects.hash.
 */
package unnamed;

import java.util.Locale;
import java.util.Objects;

public final class TimeSegment {
   public final long startTimeMs;
   public final long endTimeMs;
   public final int speedDivisor;

   public TimeSegment(long startTimeMs, long endTimeMs, int speedDivisor) {
      boolean valid;
      if (startTimeMs < endTimeMs) {
         valid = true;
      } else {
         valid = false;
      }

      // Example: start 0 and end 1000 pass true. Equal start and end, or start 2000 with end 1000,
      // pass false.
      f46.d(valid);
      this.startTimeMs = startTimeMs;
      this.endTimeMs = endTimeMs;
      this.speedDivisor = speedDivisor;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else {
         if (other != null) {
            Class otherClass = other.getClass();
            if (TimeSegment.class == otherClass) {
               TimeSegment segment = (TimeSegment)other;
               if (this.startTimeMs == segment.startTimeMs && this.endTimeMs == segment.endTimeMs && this.speedDivisor == segment.speedDivisor) {
                  return true;
               }
            }
         }

         return false;
      }
   }

   @Override
   public final int hashCode() {
      return Objects.hash(this.startTimeMs, this.endTimeMs, this.speedDivisor);
   }

   @Override
   public final String toString() {
      String utilTag = cw7.a;
      Locale locale = Locale.US;
      long startTimeMs = this.startTimeMs;
      long endTimeMs = this.endTimeMs;
      int speedDivisor = this.speedDivisor;

      // Produces "Segment: startTimeMs=..., endTimeMs=..., speedDivisor=...". rq1.t is given the
      // start value and the two labels around it, and the end value and divisor are appended in
      // order.
      return rq1.t(startTimeMs, "Segment: startTimeMs=", ", endTimeMs=")
              .append(endTimeMs)
              .append(", speedDivisor=")
              .append(speedDivisor)
              .toString();
   }
}
