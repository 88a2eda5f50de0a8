/*
 * Returns its yk helper. When performed, it calls view.f.m with the view's text direction and
 * alignment unless the internal popup's a() is true, and it always reports true.
 */
package unnamed;

public final class ViewPopupAction extends qn1 {
    public final yk helper;
    public final bl view;

    public ViewPopupAction(bl view, bl source, yk helper) {
        super(source);
        this.view = view;
        this.helper = helper;
    }

    @Override
    public final x84 getHelper() {
        return this.helper;
    }

    @Override
    public final boolean performAction() {
        bl view = this.view;
        if (!view.getInternalPopup().a()) {
            view.f.m(view.getTextDirection(), view.getTextAlignment());
        }

        return true;
    }
}
