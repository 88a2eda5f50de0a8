/*
 * Popup helper for a menu presenter with two modes. Mode 1 shows the whole menu as the overflow
 * popup, and mode 0 shows a submenu. Both modes use the presenter's popup callback. On dismissal
 * each mode clears its own popup reference on the presenter. The overflow mode also closes the
 * presenter's menu, if it has one. Both then run the base dismissal.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.velrara.zozulya.R;

public final class OverflowMenuPopup extends PopupHelper {

    public final int mode;
    public final MenuPresenter anchor;

    public OverflowMenuPopup(MenuPresenter presenter, Context context, MenuModel menu, View view) {
        super(context, menu, view, true, R.attr.actionOverflowMenuStyle, 0);
        this.mode = 1;
        this.anchor = presenter;
        this.gravity = 8388613;
        // The callback is stored on the helper and, if a popup view already exists, set on that
        // view too.
        PopupCallback popupCallback = (PopupCallback) (this.callback = presenter.popupCallback);
        PopupView popupView = this.popup;
        if (popupView != null) {
            popupView.setCallback(popupCallback);
        }
    }

    public OverflowMenuPopup(MenuPresenter presenter, Context context, SubMenuModel subMenu, View view) {
        super(context, subMenu, view, false, R.attr.actionOverflowMenuStyle, 0);
        this.mode = 0;
        this.anchor = presenter;
        // Unless flag bit 32 is set on the submenu's item, the popup is re-anchored to the
        // presenter's overflow button, or to its menu view when there is no button.
        if ((subMenu.item.flags & 32) != 32) {
            View view2 = presenter.overflowButton;
            this.anchorView = view2 == null ? (View) presenter.menuView : view2;
        }
        PopupCallback popupCallback = (PopupCallback) (this.callback = presenter.popupCallback);
        PopupView popupView = this.popup;
        if (popupView != null) {
            popupView.setCallback(popupCallback);
        }
    }

    @Override
    public final void onDismiss() {
        int i = this.mode;
        MenuPresenter presenter = this.anchor;
        switch (i) {
            case 0:
                presenter.submenuPopup = null;
                super.onDismiss();
                return;
            default:
                MenuModel menu = presenter.menu;
                if (menu != null) {
                    menu.close(true);
                }
                presenter.overflowPopup = null;
                super.onDismiss();
                return;
        }
    }
}
