/*
 * Checks under Robolectric that an app-widget update broadcast removes stored app entries for a
 * widget id the update doesn't name (999 here), and labels each named widget with its stored app
 * name. It also checks that the widget shows the icon saved for that app and that tapping the icon
 * starts the stored activity.
 */
package com.miridor.icons.launcher.touch.screen.widget.notifications.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.media.store.ImageStore;

import com.miridor.icons.launcher.touch.screen.widget.notifications.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetProviderTest {

    @Test
    public void updateClearsGoneWidgetsAndDrawsEachWidgetThatOpensItsApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(WidgetProvider.class, R.layout.widget_layout);
        SharedPreferences prefs = app.getSharedPreferences("prefs", 0);
        // Every key ends in a widget id. Id 999 belongs to no created widget, so its entries are
        // the ones the update must drop, while the real id's three entries must survive and be
        // drawn.
        prefs.edit().putString("package_" + id, "com.example.notes").putString("activity_" + id, "com.example.notes.Main")
                .putString("appName_" + id, "Notes").putString("package_999", "com.example.old")
                .putString("appName_999", "Old").commit();
        // The 7x7 bitmap is saved under the name ImageStore derives from the package and activity.
        // A drawn width of 7 therefore proves the widget loaded this very file.
        new ImageStore(app).saveBitmap(Bitmap.createBitmap(7, 7, Bitmap.Config.ARGB_8888),
                ImageStore.fileName("com.example.notes", "com.example.notes.Main"));

        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, WidgetProvider.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
        // Broadcast delivery and the provider's work wait on the main looper, so idle runs them
        // before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(prefs.contains("package_999") || prefs.contains("appName_999"));
        View view = widgets.getViewFor(id);
        assertEquals("Notes", ((TextView) view.findViewById(R.id.widget_label)).getText().toString());
        ImageView icon = view.findViewById(R.id.widget_icon);
        assertEquals(7, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());

        icon.performClick();
        // The click's effect is also queued, so the looper is idled again before the started
        // activity is read back from the application shadow.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.notes.Main", opened.getComponent().getClassName());
    }
}
