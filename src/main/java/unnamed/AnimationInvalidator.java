/*
 * Invalidates a view on every animation frame: onAnimationUpdate casts holder.state to
 * TransitionState and calls invalidate on the parent of its container.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

public final class AnimationInvalidator implements ValueAnimator.AnimatorUpdateListener {
   public final TransitionHolder holder;
   public final View view;

   // Redraws the container's parent on every animation frame.
   @Override
   public final void onAnimationUpdate(ValueAnimator animation) {
      ((View) ((TransitionState) holder.state).container.getParent()).invalidate();
   }

   public AnimationInvalidator(TransitionHolder holder, View view) {
      super();
      this.holder = holder;
      this.view = view;
   }
}
