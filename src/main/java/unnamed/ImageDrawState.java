/*
 * Plain mutable holder of size, image, load flag, background, scale, offset and listener values,
 * with no behaviour of its own.
 */
package unnamed;

import android.graphics.drawable.ColorDrawable;

public final class ImageDrawState {
    public int width;
    public int height;
    public j32 image;
    public boolean loaded;
    public ColorDrawable background;
    public float scale;
    public float offsetX;
    public float offsetY;
    public ib7 listener;
}
