/*
 * Layout node that measures its single child with the incoming constraints and reports exactly the
 * child's size. Placement happens in a PlacementLambda that holds this node and the child's
 * placeable.
 */
package unnamed;

public final class SizedLayoutModifier extends LayoutNodeBase implements MeasuringNode {
    public float height;
    public float width;
    public boolean fillMax;

    @Override
    public final boolean autoInvalidates() {
        return false;
    }

    @Override
    public final MeasureOutcome measure(MeasureContext measureScope, MeasureInput measurable, long j) {
        PlacedItem placeable = measurable.measureWith(j);
        int placeableWidth = placeable.width;
        int placeableHeight = placeable.height;

        PlacementLambda placementBlock = new PlacementLambda(10, this, placeable);

        // No alignment lines are reported, so the map passed here is empty.
        return measureScope.layout(placeableWidth, placeableHeight, EmptyMaps.INSTANCE, placementBlock);
    }
}
