/*
 * Animator listener for one list-item change that resets the animated view when its animation ends
 * and tells the item animator it has finished. mode 0 handles the change's old holder, and any
 * other mode handles the new holder.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public final class ViewAnimationListener extends AnimatorListenerAdapter {
    public final ListItemAnimator adapter;
    public final ChangeRecord holder;
    public final ViewPropertyAnimator animator;
    public final View view;
    public final int mode;

    public ViewAnimationListener(ListItemAnimator adapter, ChangeRecord holder,
                                 ViewPropertyAnimator animator, View view, int mode) {
        this.mode = mode;

        this.adapter = adapter;
        this.holder = holder;
        this.animator = animator;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Both branches only null-check the adapter at start.
        switch (mode) {
            case 0:
                this.adapter.getClass();
                break;
            default:
                this.adapter.getClass();
                break;
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        switch (mode) {
            case 0:
                // The listener is detached first so a reused animator does not call back into this
                // change again.
                this.animator.setListener(null);
                // Alpha and translation go back to rest so a recycled view does not keep the
                // animated offsets.
                this.view.setAlpha(1f);
                this.view.setTranslationX(0f);
                this.view.setTranslationY(0f);
                // The finish is dispatched, then the holder leaves runningAnimations, and only
                // then does dispatchFinishedWhenDone run, so it sees the set without this holder.
                this.adapter.dispatchFinished(this.holder.oldHolder);
                this.adapter.runningAnimations.remove(this.holder.oldHolder);
                this.adapter.dispatchFinishedWhenDone();

                break;
            default:
                this.animator.setListener(null);
                this.view.setAlpha(1f);
                this.view.setTranslationX(0f);
                this.view.setTranslationY(0f);
                this.adapter.dispatchFinished(this.holder.newHolder);
                this.adapter.runningAnimations.remove(this.holder.newHolder);
                this.adapter.dispatchFinishedWhenDone();

                break;
        }
    }
}
