/*
 * A concrete work request that passes its id, definition and tags unchanged to the base class.
 */
package unnamed;

import java.util.LinkedHashSet;
import java.util.UUID;

public final class WorkSpecImpl extends WorkRequestBase {
    public WorkSpecImpl(UUID workSpecId, WorkDefinition definition, LinkedHashSet tags) {
        super(workSpecId, definition, tags);
    }
}
