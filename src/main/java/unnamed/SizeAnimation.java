/*
 * Outline shape whose corner radii follow animated values clamped to a size-dependent range. Each
 * createOutline call records the size in the shared ShapeState and resets progress to the range
 * from 0 to half the packed dimension. For each corner it then reuses, or lazily creates, an
 * animatable seeded from the CornerShape's corner in pixels. The clamped current values build a
 * fresh CornerShape that produces the outline.
 */
package unnamed;

public final class SizeAnimation implements OutlineShape {
    public final ShapeState state;
    public final MutableValue progress;

    public SizeAnimation(ShapeState state) {
        this.state = state;
        // Starts as 0 to 1 until the first createOutline replaces it.
        this.progress = States.mutableOf(new FloatRange(0.0f, 1.0f));
    }

    @Override
    public final ShapeOutline createOutline(long size, LayoutDir direction, ScreenDensity density) {
        ShapeState shapeState = state;
        // Written before the corners are read, since the per-corner lookups below take their size
        // from shapeState.size.
        shapeState.size = size;
        // Corner radii are clamped to half of the dimension packed in the low 32 bits.
        float halfExtent = Float.intBitsToFloat((int) (size & 4294967295L)) / 2.0f;
        // If the low bits hold 200.0f, halfExtent is 100 and every radius is clamped into 0 to
        // 100.
        FloatRange range = new FloatRange(0.0f, halfExtent);
        MutableValue progressValue = progress;
        progressValue.setValue(range);

        CornerShape background = shapeState.shape;
        long topStartSize = shapeState.size;
        ScreenDensity topStartDensity = shapeState.density;
        FloatAnimatable topStartAnim = shapeState.topStartAnim;
        if (topStartAnim == null) {
            // Created only when absent, so the starting pixel value comes from the size and
            // density at the first call; later calls keep the cached animatable.
            topStartAnim = Animations.animatableOf(background.topStart.toPx(topStartSize, topStartDensity));
            shapeState.topStartAnim = topStartAnim;
        }
        // A corner currently animating at 140 with range 0 to 100 yields 100; one at 30 stays 30.
        float floatValue = ((Number) IntrinsicsUtils.coerceIn(((Number) topStartAnim.current()).floatValue(), (FloatRange) progressValue.getValue())).floatValue();
        PxCorner topStart = new PxCorner(floatValue);
        long topEndSize = shapeState.size;
        ScreenDensity topEndDensity = shapeState.density;
        FloatAnimatable topEndAnim = shapeState.topEndAnim;
        if (topEndAnim == null) {
            topEndAnim = Animations.animatableOf(background.topEnd.toPx(topEndSize, topEndDensity));
            shapeState.topEndAnim = topEndAnim;
        }
        float floatValue2 = ((Number) IntrinsicsUtils.coerceIn(((Number) topEndAnim.current()).floatValue(), (FloatRange) progressValue.getValue())).floatValue();
        PxCorner topEnd = new PxCorner(floatValue2);
        long bottomStartSize = shapeState.size;
        ScreenDensity bottomStartDensity = shapeState.density;
        FloatAnimatable bottomStartAnim = shapeState.bottomStartAnim;
        if (bottomStartAnim == null) {
            bottomStartAnim = Animations.animatableOf(background.bottomStart.toPx(bottomStartSize, bottomStartDensity));
            shapeState.bottomStartAnim = bottomStartAnim;
        }
        float floatValue3 = ((Number) IntrinsicsUtils.coerceIn(((Number) bottomStartAnim.current()).floatValue(), (FloatRange) progressValue.getValue())).floatValue();
        PxCorner bottomStart = new PxCorner(floatValue3);
        long bottomEndSize = shapeState.size;
        ScreenDensity bottomEndDensity = shapeState.density;
        FloatAnimatable bottomEndAnim = shapeState.bottomEndAnim;
        if (bottomEndAnim == null) {
            bottomEndAnim = Animations.animatableOf(background.bottomEnd.toPx(bottomEndSize, bottomEndDensity));
            shapeState.bottomEndAnim = bottomEndAnim;
        }
        float floatValue4 = ((Number) IntrinsicsUtils.coerceIn(((Number) bottomEndAnim.current()).floatValue(), (FloatRange) progressValue.getValue())).floatValue();
        PxCorner bottomEnd = new PxCorner(floatValue4);
        // Note the argument order: bottomEnd comes before bottomStart.
        return new CornerShape(topStart, topEnd, bottomEnd, bottomStart).createOutline(size, direction, density);
    }
}
