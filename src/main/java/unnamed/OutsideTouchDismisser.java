/*
 * Listens for touches on a dialog's window and compares each touch with the content view's bounds,
 * shifted by the inset offsets. Touches inside are left to normal handling. Touches outside are
 * copied and given to the dialog, with a release turned into an outside action.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Passes touches outside the dialog's content area to the dialog, turning a release there into an
 * outside touch.
 */
public final class OutsideTouchDismisser implements View.OnTouchListener {
    public final Dialog dialog;
    public final int left;
    public final int top;

    public OutsideTouchDismisser(Dialog dialog, Rect insets) {
        this.dialog = dialog;
        left = insets.left;
        top = insets.top;
        ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        View content = view.findViewById(android.R.id.content);
        int left = this.left;
        // The content view's position is shifted by the insets. For example, content left 0 with
        // inset left 16 gives a bound at 16.
        int contentLeft = content.getLeft() + left;
        int contentRight = content.getWidth() + contentLeft;
        int top = this.top;
        int contentTop = content.getTop() + top;
        int contentBottom = content.getHeight() + contentTop;
        if (new RectF(contentLeft, contentTop, contentRight, contentBottom).contains(event.getX(), event.getY())) {
            // Returning false lets the view handle touches inside the content as usual.
            return false;
        }
        // The copy lets the action change without altering the event the framework still owns.
        MotionEvent outsideEvent = MotionEvent.obtain(event);
        // ACTION_UP becomes ACTION_OUTSIDE
        if (event.getAction() == 1) {
            outsideEvent.setAction(4);
        }
        view.performClick();
        // The dialog's own handling of the copied event decides whether the touch is consumed.
        return dialog.onTouchEvent(outsideEvent);
    }
}
