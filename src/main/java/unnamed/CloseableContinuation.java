/*
 * Holds resume state for CloseableRouter.c, with fields for two saved values and an AutoCloseable.
 * invokeSuspend stores the result, sets the sign bit of label and calls c again.
 */
package unnamed;

public final class CloseableContinuation extends xn0 {
   public Object savedFirst;
   public Object savedSecond;
   public AutoCloseable closeable;
   public Object result;
   public int label;
   public final CloseableRouter owner;

   public CloseableContinuation(CloseableRouter owner, xn0 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.c(null, this);
   }
}
