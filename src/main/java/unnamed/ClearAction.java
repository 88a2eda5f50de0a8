/*
 * Removes one id from two places: it calls e(id) on the tracker, then on the holder's nested a.a,
 * and returns d05.a.
 */
package unnamed;

public final class ClearAction implements ip1 {
   public final bp8 tracker;
   public final long id;
   public final hw holder;

   public ClearAction(bp8 tracker, long id, hw holder) {
      this.tracker = tracker;
      this.id = id;
      this.holder = holder;
   }

   @Override
   public final Object invoke() {
      bp8 tracker = this.tracker;
      long id = this.id;
      tracker.e(id);
      this.holder.a.a.e(id);
      return d05.a;
   }
}
