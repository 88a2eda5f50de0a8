/*
 * Describes an immutable style made of a long background colour, a list of tints, a blur radius, a
 * noise factor and a fallback tint. It provides value equality, hashing and a readable string.
 * DEFAULT uses a NaN blur radius, a noise factor of -1 and iv1.d as the fallback tint.
 */
package unnamed;

import java.util.List;

public final class HazeStyle {
   public static final HazeStyle DEFAULT;
   public final long backgroundColor;
   public final List tints;
   public final float blurRadius;
   public final float noiseFactor;
   public final iv1 fallbackTint;

   static {
      long color = kd0.g;
      iv1 tint = iv1.d;
      DEFAULT = new HazeStyle(color, da1.a, Float.NaN, -1.0F, tint);
   }

   public HazeStyle(long backgroundColor, iv1 tint, float blurRadius, int flags) {
      // Wraps the single tint in a list through g20.P. Bit 8 of flags sets the noise factor to -1
      // instead of 0.15, and the fallback tint is iv1.d. Example: flags 8 gives -1.0, and flags 0
      // gives 0.15.
      this(backgroundColor, g20.P(tint), blurRadius, (flags & 8) != 0 ? -1.0F : 0.15F, iv1.d);
   }

   public HazeStyle(long backgroundColor, List tints, float blurRadius, float noiseFactor, iv1 fallbackTint) {
      // getClass() throws NullPointerException on a null tints list or a null fallback tint, so
      // both are required.
      tints.getClass();
      fallbackTint.getClass();
      this.backgroundColor = backgroundColor;
      this.tints = tints;
      this.blurRadius = blurRadius;
      this.noiseFactor = noiseFactor;
      this.fallbackTint = fallbackTint;
   }

   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         if (other instanceof HazeStyle) {
            HazeStyle style = (HazeStyle)other;
            // Colour and blur are compared through kd0.c and q41.b. Noise uses Float.compare,
            // which treats two NaN values as equal and tells 0.0 apart from -0.0.
            if (kd0.c(this.backgroundColor, style.backgroundColor) && e62.h(this.tints, style.tints) && q41.b(this.blurRadius, style.blurRadius) && Float.compare(this.noiseFactor, style.noiseFactor) == 0 && e62.h(this.fallbackTint, style.fallbackTint)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   @Override
   public final int hashCode() {
      int colorHashSeed = kd0.h;
      // Chains the fields with a multiplier of 31. Each float goes through ProtoDispatch.b
      // together with the running hash and 31.
      int hash = Long.hashCode(this.backgroundColor) * 31;
      int tintsHash = (this.tints.hashCode() + hash) * 31;
      int blurHash = ProtoDispatch.b(this.blurRadius, tintsHash, 31);
      int noiseHash = ProtoDispatch.b(this.noiseFactor, blurHash, 31);
      return this.fallbackTint.hashCode() + noiseHash;
   }

   @Override
   public final String toString() {
      // Colour and blur are formatted by kd0.i and q41.c, while the noise factor prints as a raw
      // float.
      String color = kd0.i(this.backgroundColor);
      String blur = q41.c(this.blurRadius);
      float noise = this.noiseFactor;
      StringBuilder builder = new StringBuilder();
      builder.append("HazeStyle(backgroundColor=");
      builder.append(color);
      builder.append(", tints=");
      builder.append(this.tints);
      builder.append(", blurRadius=");
      builder.append(blur);
      builder.append(", noiseFactor=");
      builder.append(noise);
      builder.append(", fallbackTint=");
      builder.append(this.fallbackTint);
      builder.append(')');
      return builder.toString();
   }
}
