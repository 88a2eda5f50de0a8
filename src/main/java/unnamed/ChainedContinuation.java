/*
 * Holds resume state for FlowRouter.d: invokeSuspend records the result, sets the sign bit of
 * label, and calls d again with null and itself.
 */
package unnamed;

public final class ChainedContinuation extends xn0 {
   public Object result;
   public int label;
   public final FlowRouter owner;

   public ChainedContinuation(FlowRouter owner, wn0 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.d(null, this);
   }
}
