/*
 * Key wrapping a parent-lookup function that writes the function into a SavedStateImpl, either a
 * fresh one from createState or an existing one through applyState, and compares keys by function
 * identity.
 */
package unnamed;

final class ParentGetterKey extends StateHolder {
   public final ScopeFunction parentGetter;

   public ParentGetterKey(ScopeFunction parentGetter) {
      this.parentGetter = parentGetter;
   }

   @Override
   public final SavedState createState() {
      SavedStateImpl state = new SavedStateImpl();
      state.parentGetter = this.parentGetter;
      return state;
   }

   /**
    * The state passed in must be a SavedStateImpl, or the cast throws ClassCastException.
    */
   @Override
   public final void applyState(SavedState state) {
      ((SavedStateImpl)state).parentGetter = this.parentGetter;
   }

   @Override
   public final int hashCode() {
      // Uses the function's own hash, which stays consistent with equals because identical
      // references always hash alike.
      return this.parentGetter.hashCode();
   }

   @Override
   public final boolean equals(Object other) {
      boolean result = true;
      if (this == other) {
         return true;
      } else if (!(other instanceof ParentGetterKey)) {
         return false;
      } else {
         ScopeFunction otherGetter = ((ParentGetterKey)other).parentGetter;
         // This is a reference comparison, not equals: two keys match only when they wrap the very
         // same function object.
         if (this.parentGetter != otherGetter) {
            result = false;
         }

         return result;
      }
   }
}
