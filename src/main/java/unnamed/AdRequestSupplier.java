/*
 * Supplies an object chosen by a fixed index. Indices 0 and 1 build a loading pipeline for the
 * AppOpen or Rewarded format, gated by flag values read from zzba.zzc(). Other indices build a t78
 * from fixed strings. zzb is the entry point: it reads the three providers and hands indices 0 and
 * 1 to create, which picks the format from the same index.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.internal.client.zzba;
import com.google.android.gms.ads.internal.zzt;

public final class AdRequestSupplier implements y49 {
   public final int index;
   public final z49 contextProvider;
   public final c59 adClientProvider;
   public final c59 adRequestProvider;

   public AdRequestSupplier(z49 contextProvider, x49 adClientProvider, x49 adRequestProvider, int index) {
      this.index = index;
      this.contextProvider = contextProvider;
      this.adClientProvider = adClientProvider;
      this.adRequestProvider = adRequestProvider;
   }

   /**
    * Index 0 uses the AppOpen format and threshold flag C7, and any other index uses Rewarded and
    * o70. Both return a plain r87(6) when the threshold is not positive, or when flag l70 is on
    * and the settings lack j. Otherwise they ask the factory for an hx7 and wrap its parts in a
    * dk.
    */
   public fv7 create() {
      int index = this.index;
      boolean cacheEnabled = false;
      nv6 settings;
      switch (index) {
         case 0: {
            // The context is read straight from the provider's a field, while the client and
            // factory are fetched through zzb each time create runs.
            Context context = (Context)this.contextProvider.a;
            vw7 client = (vw7)this.adClientProvider.zzb();
            ix7 factory = (ix7)this.adRequestProvider.zzb();
            cf6 flag = if6.m70;
            // Flag m70 picks whether settings come from zzi or zzj. A null result leaves
            // cacheEnabled false.
            if ((Boolean)zzba.zzc().a(flag)) {
               settings = zzt.zzh().g().zzi();
            } else {
               settings = zzt.zzh().g().zzj();
            }

            if (settings != null && settings.j) {
               cacheEnabled = true;
            }

            flag = if6.C7;
            if (((Integer)zzba.zzc().a(flag)).intValue() > 0) {
               flag = if6.l70;
               // Example: C7 = 3, l70 on and settings.j false give r87(6). With j true the
               // pipeline is built.
               if ((Boolean)zzba.zzc().a(flag) && !cacheEnabled) {
                  return new r87(6);
               } else {
                  ql6 config = new ql6(14);
                  m37 wrapper = new m37(10, config);
                  hx7 loaded = factory.a(bx7.AppOpen, context, client, wrapper);
                  e94 fallback = new e94(new r87(6));
                  pc6 source = loaded.a;
                  xv6 scheduler = yv6.a;
                  // The dk combines an r87(6) fallback, the loaded source paired with the shared
                  // yv6.a scheduler, loaded.b, the g field of the source's cx7, and the scheduler
                  // again.
                  return new dk(fallback, new sv5(source, scheduler), loaded.b, ((cx7)source.c).g, scheduler);
               }
            } else {
               return new r87(6);
            }
         }
         // Mirrors case 0 and differs only in the threshold flag o70 and the Rewarded format.
         default: {
            Context context = (Context)this.contextProvider.a;
            vw7 client = (vw7)this.adClientProvider.zzb();
            ix7 factory = (ix7)this.adRequestProvider.zzb();
            cf6 flag = if6.m70;
            if ((Boolean)zzba.zzc().a(flag)) {
               settings = zzt.zzh().g().zzi();
            } else {
               settings = zzt.zzh().g().zzj();
            }

            if (settings != null && settings.j) {
               cacheEnabled = true;
            }

            flag = if6.o70;
            if (((Integer)zzba.zzc().a(flag)).intValue() > 0) {
               flag = if6.l70;
               if ((Boolean)zzba.zzc().a(flag) && !cacheEnabled) {
                  return new r87(6);
               } else {
                  ql6 config = new ql6(14);
                  m37 wrapper = new m37(10, config);
                  hx7 loaded = factory.a(bx7.Rewarded, context, client, wrapper);
                  e94 fallback = new e94(new r87(6));
                  pc6 source = loaded.a;
                  xv6 scheduler = yv6.a;
                  return new dk(fallback, new sv5(source, scheduler), loaded.b, ((cx7)source.c).g, scheduler);
               }
            } else {
               return new r87(6);
            }
         }
      }
   }

   @Override
   public final Object zzb() {
      // Index 2, and any index other than 0, 1 or 2, builds a t78 from a fixed pair of strings,
      // the owner, the client, a factory product and a trailing int.
      int index = this.index;
      c59 requestProvider = this.adRequestProvider;
      c59 clientProvider = this.adClientProvider;
      z49 ownerProvider = this.contextProvider;
      switch (index) {
         // The default arm passes 117 to the factory and 0 as the last argument, while case 2
         // passes 114 and 1.
         default: {
            b66 owner = (b66)ownerProvider.a;
            j78 client = (j78)clientProvider.zzb();
            qa8 factory = (qa8)requestProvider.zzb();
            return new t78("gq7wVzpH4PA7QYqAIJHaD8z8vNhLTT1MWlA6dHiOlNZFVbInjfwqq07T3Yaw95dW", "MjuSnu5EwkgN99mI2X4Cti5pKWiEbX3nkY2BKCnD2Kw=", owner, client, factory.a(117), 0);
         }
         case 2: {
            b66 owner = (b66)ownerProvider.a;
            j78 client = (j78)clientProvider.zzb();
            qa8 factory = (qa8)requestProvider.zzb();
            return new t78("7N1N0HTBd0FX/DlFK+QEm49CjJk/0HuOUxvOOv1ySzbmqrH0/GjlE6wO1ZKfr7Hh", "F/OYjBO034TbLBQbPeCpbzYwooLGpTD8Jk82c4yVIIw=", owner, client, factory.a(114), 1);
         }
         case 0:
            return this.create();
         case 1:
            return this.create();
      }
   }
}
