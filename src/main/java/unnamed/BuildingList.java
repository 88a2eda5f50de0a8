package unnamed;

import java.util.ArrayList;

/** A list that is filled and then handed on (kotlin's buildList). */
public final class BuildingList extends ArrayList<Object> {
}
