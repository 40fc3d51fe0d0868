/*
 * Screensaver that draws saved per-widget icons as bitmaps drifting and rotating across one custom
 * view. When attached, it reads widget ids from the "prefs" SharedPreferences and loads each id's
 * bitmap from ImageStore, keyed by the stored package and activity. Each icon becomes a
 * FloatingIcon starting at (10, 10) with unit velocity and rotation speed. A TimeAnimator then
 * advances every icon by elapsed seconds and invalidates IconView, whose onDraw paints the shared
 * icons list.
 */
package com.miridor.icons.launcher.touch.screen.widget.notifications.dream;

import android.animation.TimeAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.service.dreams.DreamService;
import android.view.View;

import app.media.store.ImageStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@TargetApi(17)
public class HDIconDream extends DreamService implements TimeAnimator.TimeListener {
    public List<FloatingIcon> icons = new ArrayList<>();
    public ImageStore iconCache = new ImageStore(this);
    public TimeAnimator animator = new TimeAnimator();
    public IconView iconView;


    /**
     * Mutable per-icon state: x and y are the bitmap's top-left corner in pixels, velocities are
     * in pixels per second and rotation is in degrees.
     */
    public static class FloatingIcon {
        public float x, y, velocityX, velocityY, rotation, rotationSpeed;
        public Bitmap bitmap;
    }

    public class IconView extends View {
        public IconView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            for (FloatingIcon icon : icons) {
                // Icons without a bitmap stay in the list and are skipped only at draw time.
                if (icon.bitmap == null) continue;
                canvas.save();
                // Pivoting on the bitmap centre makes each icon spin in place, and save/restore
                // stops one icon's rotation from affecting the next.
                canvas.rotate(icon.rotation, icon.x + icon.bitmap.getWidth() / 2f, icon.y + icon.bitmap.getHeight() / 2f);
                canvas.drawBitmap(icon.bitmap, icon.x, icon.y, null);
                canvas.restore();
            }
        }
    }

    /**
     * Returns each "package_" key with its 8-char prefix cut, the widget id, e.g. "package_12" gives
     * "12". An entry is skipped when its "used_fallback_" + package + "." + activity flag is
     * true, the activity read from its "activity_" key. Values must be Strings or the cast throws.
     * The order comes from the map and is unspecified.
     */
    public final List<String> loadWidgetIds(){
        SharedPreferences prefs =  getSharedPreferences("prefs", Context.MODE_PRIVATE);
        Map<String,?> keys = prefs.getAll();
        List<String> widgetIds = new ArrayList<>();
        for (Map.Entry<String, ?> entry : keys.entrySet()) {
            if (entry.getKey().startsWith("package_")) {
                if(!prefs.getBoolean("used_fallback_" + (String) entry.getValue() + "." + prefs.getString("activity_" + entry.getKey().substring(8), ""), false)) {
                    widgetIds.add(entry.getKey().substring(8));
                }
            }
        }
        return widgetIds;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        List<String> widgetIds = loadWidgetIds();
        SharedPreferences prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
        for (String widgetId : widgetIds) {
            FloatingIcon icon = new FloatingIcon();
            icon.x = 10;
            icon.y = 10;
            icon.rotation = 0;
            icon.velocityX = 1;
            icon.velocityY = 1;
            icon.rotationSpeed = 1;
            // The lookup uses the same package and activity keys that loadWidgetIds reads; a
            // missing key falls back to the empty string.
            icon.bitmap = iconCache.loadBitmap(ImageStore.fileName(prefs.getString("package_" + widgetId, ""), prefs.getString("activity_" + widgetId, "")));
            icons.add(icon);
        }
        // The listener is set and iconView assigned before start, so the first onTimeUpdate finds
        // iconView non-null.
        animator.setTimeListener(this);
        setContentView(iconView = new IconView(this));
        animator.start();
    }

    @Override
    public void onDetachedFromWindow() {
        animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    public void onDreamingStarted() {
        setFullscreen(true);
    }

    @Override
    public void onTimeUpdate(TimeAnimator animation, long totalTime, long deltaTime) {
        // With velocity 1 an icon moves one pixel per second, so after 10 s it sits at (20, 20)
        // rotated 10 degrees; nothing here bounds the position.
        float fraction = deltaTime / 1000f;
        for (FloatingIcon icon: icons) {
            icon.x += icon.velocityX * fraction;
            icon.y += icon.velocityY * fraction;
            icon.rotation += icon.rotationSpeed * fraction;
        }
        iconView.invalidate();
    }
}
