/*
 * Abstract ma6 subclass built with a null argument; DEFAULT_MODE is zero.
 */
package unnamed;

public abstract class AbstractBase2 extends ma6 implements hv6 {
   public static final int DEFAULT_MODE;

   static {
      DEFAULT_MODE = 0;
   }

   protected AbstractBase2() {
      super(null);
   }
}
