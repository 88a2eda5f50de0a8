/*
 * Looks up Options by action name in the supplied map; create ignores chain and returns null when
 * the action has no entry.
 */
package unnamed;

import java.util.Map;

public final class MapRegistry implements OptionsLookup {
    public final Map map;

    public MapRegistry(Map map) {
        this.map = map;
    }

    @Override
    public final Options create(int chain, String action) {
        return (Options) map.get(action);
    }
}
