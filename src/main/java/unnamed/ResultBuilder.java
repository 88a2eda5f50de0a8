/*
 * Reuses the incoming parent data when it is a cv3, or creates a new one, then sets its c to a new
 * mq0 built from spec.
 */
package unnamed;

public final class ResultBuilder extends at2 implements l93 {
   public zz spec;

   @Override
   public final Object u(w01 scope, Object parentData) {
      cv3 data;
      if (parentData instanceof cv3) {
         data = (cv3)parentData;
      } else {
         data = null;
      }

      if (data == null) {
         data = new cv3();
      }

      zz spec = this.spec;
      data.c = new mq0(spec);
      return data;
   }
}
