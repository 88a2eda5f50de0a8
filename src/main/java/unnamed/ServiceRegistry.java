package unnamed;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

import kotlin.jvm.functions.Function0;

/**
 * The container's registry: one instance per key, made by its factory on first request.
 */
public final class ServiceRegistry {
    /** Stands for a null instance in the map, so that a factory that returned null is not run again. */
    static final Object NULL = new Object();

    public final Map<String, Object> instances = new ConcurrentHashMap<>();

    public static Object unwrap(Object stored) {
        return stored == NULL ? null : stored;
    }

    public final Object getOrCreate(String key, Function0<?> factory) {
        Object cached = instances.get(key);
        if (cached == null) {
            // Rechecking under the lock keeps two racing callers from both running the factory for
            // one key.
            synchronized (instances) {
                cached = instances.get(key);
                if (cached == null) {
                    // One lock covers every key, so factories for different keys also run one at a
                    // time.
                    Object created = factory.invoke();
                    cached = created == null ? NULL : created;
                    instances.put(key, cached);
                }
            }
        }
        return unwrap(cached);
    }
}
