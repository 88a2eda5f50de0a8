/*
 * Evaluates a boolean check over a qp4 state. Mode 2 and above compare state.b with the a field of
 * the entry inside the current lp4 value, using e62.h. Modes 0 and 1 run that check only when
 * state is non-null.
 */
package unnamed;

public final class ResultSupplier implements ip1 {
   public final int mode;
   public final qp4 state;

   public ResultSupplier(qp4 state, int mode) {
      this.mode = mode;
      this.state = state;
   }

   @Override
   public final Object invoke() {
      int mode = this.mode;
      boolean fallback = false;
      qp4 state = this.state;
      switch (mode) {
         case 0:
            // A null state yields false here instead of reaching mode 2.
            return state != null ? ((Boolean)(new ResultSupplier(state, 2)).invoke()).booleanValue() : fallback;
         case 1:
            return state != null ? ((Boolean)(new ResultSupplier(state, 2)).invoke()).booleanValue() : fallback;
         default: {
            // Here state must be non-null, because reading b dereferences it first.
            ai target = state.b;
            lp4 current = (lp4)state.a.getValue();
            kp4 entry;
            ai currentTarget;
            // A missing current value or entry leaves currentTarget null before the comparison.
            if (current != null && (entry = current.a) != null) {
               currentTarget = entry.a;
            } else {
               currentTarget = null;
            }

            return e62.h(target, currentTarget);
         }
      }
   }
}
