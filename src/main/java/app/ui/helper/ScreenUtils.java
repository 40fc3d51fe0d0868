/*
 * Returns the display width in pixels, taken from system resources.
 */
package app.ui.helper;

import android.content.res.Resources;

public class ScreenUtils {
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
