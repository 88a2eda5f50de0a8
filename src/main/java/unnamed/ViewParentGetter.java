/*
 * Function reference to ViewParent.getParent, usable as a ScopeFunction; the shared GET_PARENT
 * instance maps a parent to its own parent.
 */
package unnamed;

import android.view.ViewParent;

public final class ViewParentGetter extends FunctionReferenceImpl implements ScopeFunction {
   public static final ViewParentGetter GET_PARENT = new ViewParentGetter(1, ViewParent.class, "getParent", "getParent()Landroid/view/ViewParent;", 0);

   @Override
   public final Object invoke(Object view) {
      // The argument must be a ViewParent, or the cast throws ClassCastException.
      return ((ViewParent)view).getParent();
   }

   public ViewParentGetter(int arity, Class owner, String name, String signature, int flags) {
      super(arity, owner, name, signature, flags);
   }
}
