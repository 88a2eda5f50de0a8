package unnamed;

import java.util.Map;

/** The registry under the name ServiceFactory uses; its map is read as entries. */
public final class ScopedStore extends ServiceContainer {
    public final Map<String, Object> entries = instances;
}
