package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** List builders for Java callers. */
public final class ListBuilders {
    private ListBuilders() {
    }

    public static BuildingList newBuilder() {
        return new BuildingList();
    }

    public static BuildingList build(BuildingList builder) {
        return builder;
    }

    public static List listOf(Object[] items) {
        return Collections.unmodifiableList(Arrays.asList(items));
    }
}
