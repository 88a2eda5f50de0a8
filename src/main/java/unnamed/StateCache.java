/*
 * Creates one fv4 on first use, stores it in cachedValue and reuses it afterwards. On the first
 * call it maps host.a.J0() twice through valueMapper, gets a vector from store.a, and adds the new
 * jv4 to host.i. Every call then sets the current mapper and spec and calls a with host.f().
 */
package unnamed;

public final class StateCache {
   public final mv4 host;
   public final kx4 store;
   public final j93 cachedValue;

   public StateCache(mv4 host, kx4 store, String label) {
      this.host = host;
      this.store = store;
      this.cachedValue = im5.O(null);
   }

   public final fv4 getOrCreate(kp1 specFactory, kp1 valueMapper) {
      j93 state = this.cachedValue;
      fv4 cached = (fv4)state.getValue();
      fv4 current = cached;
      mv4 host = this.host;
      if (cached == null) {
         Object initialValue = valueMapper.invoke(host.a.J0());
         Object targetValue = valueMapper.invoke(host.a.J0());
         kx4 store = this.store;
         uh vector = (uh)store.a.invoke(targetValue);
         vector.d();
         jv4 animation = new jv4(host, initialValue, vector, store);
         current = new fv4(this, animation, specFactory, valueMapper);
         state.setValue(current);
         host.i.add(animation);
      }

      // Later calls overwrite both factories, so changed functions take effect without rebuilding.
      current.c = valueMapper;
      current.b = specFactory;
      current.a(host.f());
      return current;
   }
}
