/*
 * Builds a value on demand according to kind, for code that expects a no-argument factory. Most
 * kinds create a fresh holder or component on each call. Kinds 11 and 14 return shared singletons,
 * and kinds 15 and 16 return Boolean.TRUE.
 */
package unnamed;

import android.os.StatFs;

import com.velrara.zozulya.beep.data.service.SoundPlaybackService;
import com.norbebex.zozulya.notifications.ZozulyaFcm;

import java.io.File;

import kotlin.jvm.functions.Function0;

public final class ComponentFactory implements Function0<Object> {
    public final int kind;

    public ComponentFactory(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 1:
                return new CreatedComponent();
            case 9:
                return new FloatValueHolder(0.0f);
            case 10:
                LocalKey localKey = LocalDefaults.VALUE;
                return null;
            case 11:
                return SharedObject.INSTANCE;
            case 12:
                return new LongValueHolder(0L);
            case 13:
                return new LongValueHolder(0L);
            case 14:
                return DefaultObject.INSTANCE;
            case 15:
                FlagKey flagKey = FlagDefaults.KEY;
                return Boolean.TRUE;
            case 16:
                SwitchKey switchKey = SwitchDefaults.KEY;
                return Boolean.TRUE;
            case 19:
                return new ProvidedComponent();
            case 20:
                StorageSystem fileSystem = CacheLocations.FILE_SYSTEM;
                StoragePath directory = CacheLocations.CACHE_DIRECTORY.resolve("coil3_disk_cache");
                long maxSize;
                try {
                    // The directory is created first so that StatFs can measure the volume that
                    // holds it.
                    File file = directory.toFile();
                    file.mkdir();
                    String absolutePath = file.getAbsolutePath();
                    // Example: a 64 GiB volume gives 2% as about 1,374,389,535 bytes, clamped to
                    // 262,144,000. A 200 MiB volume gives about 4 MiB, raised to 10,485,760.
                    StatFs statFs = new StatFs(absolutePath);
                    // 2% of the volume, kept between 10 MB and 250 MB
                    maxSize = IntrinsicsUtils.coerceIn((long) (0.02d * (statFs.getBlockCountLong() * statFs.getBlockSizeLong())), 10485760L, 262144000L);
                } catch (Exception unused) {
                    // Any failure, such as StatFs rejecting the path, falls back to the 10 MB
                    // floor.
                    maxSize = 10485760;
                }
                return new SizedDiskCache(maxSize, fileSystem, directory);
        }
    }
}
