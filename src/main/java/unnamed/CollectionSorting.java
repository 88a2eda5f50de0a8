package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;

/** Sorting for Java callers: a sorted copy, the input left as it is. */
public final class CollectionSorting {
    private CollectionSorting() {
    }

    public static ArrayList sortedWith(Collection items, Comparator comparator) {
        ArrayList sorted = new ArrayList(items);
        sorted.sort(comparator);
        return sorted;
    }
}
