/*
 * Interpolates animated values between a start and a stop. lerp fills a missing side with an
 * AnimationValue built from the matching long and asks whichever side is Animatable to
 * interpolate. If neither side can, lerp snaps from start to stop at fraction 0.5, and it returns
 * null unless the result is a VectorValue. lerpArrays applies the same rule element by element,
 * wrapping a non-array side in a one-element array. defaultSpec is a shared SpringSpec.
 */
package unnamed;

public abstract class Interpolation {
	
	public static final SpringSpec defaultSpec = new SpringSpec();

	static {
		int defaultIndex = Color.DEFAULT_INDEX;
		int alignment = TextDefaults.ALIGNMENT;
		Shadow[] shadows = ShadowDefaults.NONE;
		Units.sp(14);
		Units.sp(0);
		int normalWeight = FontWeight.NORMAL.weight;
	}
    
	public static final VectorValue lerp(VectorValue start, long startColor, VectorValue stop, long stopColor, float fraction) {
		Object result = start;
		// When both sides are null there is nothing to animate, and the method falls through to
		// return null.
		if(start != null || stop != null) {
			if(start == null) {
				start = new AnimationValue(startColor);
				result = start;
			} else if(stop == null) {
				stop = new AnimationValue(stopColor);
			}

			// Equal values skip interpolation but still follow the snap rule: below 0.5 the start
			// object is kept, from 0.5 on the stop object is used.
			if(start.equals(stop)) {
				if(!(fraction < 0.5F)) {
					start = stop;
					result = start;
				}
			} else {
				Object interpolated;
				if(start instanceof Animatable) {
					interpolated = ((Animatable) start).interpolate(stop, fraction);
				} else {
					interpolated = null;
				}

				// If start cannot interpolate, stop is asked with the fraction mirrored. A
				// fraction of 0.3 from start becomes 0.7 seen from stop toward start.
				if(interpolated == null && stop instanceof Animatable) {
					interpolated = ((Animatable) stop).interpolate(start, 1.0F - fraction);
				}

				if(interpolated != null) {
					result = interpolated;
				} else if(!(fraction < 0.5F)) {
					start = stop;
					result = start;
				}
			}

			if(result instanceof VectorValue) {
				return (VectorValue) result;
			}
		}

		return null;
	}
	
	public static final Object lerpArrays(final Object start, final Object stop, final float fraction) {
		if(start == null && stop == null) {
			return null;
		}

		boolean startIsArray = start instanceof Object[];
		boolean stopIsArray = stop instanceof Object[];
		if(!startIsArray && !stopIsArray) {
			return null;
		}

		int index = 0;
		Object[] array2;
		if(startIsArray) {
			array2 = (AnimationElement[]) start;
		} else {
			// A null side is a one-element array holding null, padded like the shorter side.
			array2 = new AnimationElement[1];
			array2[0] = start;
		}

		Object[] array;
		if(stopIsArray) {
			array = (AnimationElement[]) stop;
		} else {
			array = new AnimationElement[1];
			array[0] = stop;
		}

		// The result is as long as the longer input, and getOrNull supplies null past the shorter
		// one. Lengths 3 and 1 give three results, with indices 1 and 2 paired against null.
		int max = Math.max(array2.length, array.length);
		final AnimationElement[] result = new AnimationElement[max];

		for(int i = 0; i < max; i++) {
			result[i] = null;
		}

		for(; index < max; index++) {
			AnimationElement startElement = (AnimationElement) ArrayUtils.getOrNull(array2, index);
			AnimationElement stopElement = (AnimationElement) ArrayUtils.getOrNull(array, index);
			// Each pair is interpolated: an Animatable start interpolates, else the value jumps to
			// stop at fraction 0.5.
			Object interpolated = startElement instanceof Animatable ? ((Animatable) startElement).interpolate(stopElement, fraction) : null;
			result[index] = (AnimationElement) (interpolated != null ? interpolated : (fraction < 0.5F ? startElement : stopElement));
		}

		return result;
	}
}
