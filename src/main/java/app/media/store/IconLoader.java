package app.media.store;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

/**
 * A package's HD icon: its application icon taken from its own resources at the highest density
 * (xxxhdpi, or the closest that the package holds), drawn into a Bitmap at that drawable's full size.
 */
public class IconLoader {

    /**
     * Returns null when the package is not installed or has no icon resource.
     */
    public static Bitmap loadIcon(String packageName, Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
            Resources resources = packageManager.getResourcesForApplication(info);
            Drawable drawable = resources.getDrawableForDensity(info.icon, DisplayMetrics.DENSITY_XXXHIGH);
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
            return null;
        }
    }
}
