/*
 * Lays out children around a circle. Every child tagged neither Selector nor InnerCircle joins the
 * ring, is measured and is spread evenly by angle. The first Selector child and the first
 * InnerCircle child, if present, are found in separate passes and measured on their own. All of
 * these placeables, the ring radius in pixels and the angle step go to a CircularPlacementBlock.
 * The layout then takes the constraints' maximum width and height.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class CircularLayoutPolicy implements MeasurePolicy {
	
	public final float radius;
	
	public CircularLayoutPolicy(float f) {
		radius = f;
	}
	
	@Override
	public final MeasureResult measure(final MeasureScope measureScope, final List list, long constraint) {
		// radius is a fraction of the reference width, not pixels. A reference width of 400 with
		// radius 0.4 gives a ring radius of 160.
		float radiusPx = Constraints.referenceWidth(constraint) * this.radius;
		int innerIndex = 0;
		long childConstraints = Constraints.copy(constraint, 0, 0, 0, 0, 10);
		ArrayList items = new ArrayList<>(list.size());
		int size = list.size();
		int index = 0;
		SlotPosition innerCircle;
		SlotPosition selectorSlot;
		while(true) {
			innerCircle = SlotPosition.InnerCircle;
			selectorSlot = SlotPosition.Selector;
			if(index >= size) {
				break;
			}
			Object item = list.get(index);
			Measurable measurable = (Measurable) item;
			// Selector and InnerCircle children stay out of the ring. All other children keep
			// their list order, which decides their angular order.
			if(UiHelpers.slotPosition(measurable) != selectorSlot && UiHelpers.slotPosition(measurable) != innerCircle) {
				items.add(item);
			}
			index++;
		}

		ArrayList placeables = new ArrayList<>(items.size());
		int itemCount = items.size();
		for(int i = 0; i < itemCount; i++) {
			placeables.add(((Measurable) items.get(i)).measure(childConstraints));
		}

		int listSize = list.size();
		int selectorIndex = 0;
		Object selectorItem;
		// Only the first Selector child is used. Later ones are not measured or placed by this
		// policy.
		while(true) {
			if(selectorIndex >= listSize) {
				selectorItem = null;
				break;
			}
			selectorItem = list.get(selectorIndex);
			if(UiHelpers.slotPosition((Measurable) selectorItem) == selectorSlot) {
				break;
			}
			selectorIndex++;
		}
		Measurable selector = (Measurable) selectorItem;

		int innerSize = list.size();
		Object innerItem;
		while(true) {
			if(innerIndex >= innerSize) {
				innerItem = null;
				break;
			}
			innerItem = list.get(innerIndex);
			if(UiHelpers.slotPosition((Measurable) innerItem) == innerCircle) {
				break;
			}
			innerIndex++;
		}
		Measurable inner = (Measurable) innerItem;

		// 2π radians are split evenly by the ring count. Eight ring children give a step of about
		// 0.785, so neighbours sit 45 degrees apart.
		float angleStep = 6.2831855F / placeables.size();
		Placeable selectorPlaceable = selector != null ? selector.measure(childConstraints) : null;
		Placeable innerPlaceable = inner != null ? inner.measure(childConstraints) : null;
		// The layout claims the full maximum size of the constraints, whatever size its children
		// measured.
		int width = Constraints.maxWidth(constraint);
		int height = Constraints.maxHeight(constraint);
		CircularPlacementBlock placement = new CircularPlacementBlock(selectorPlaceable, placeables, innerPlaceable, constraint, radiusPx, angleStep);
		return measureScope.layout(width, height, EmptyMap.INSTANCE, placement);
	}
}
