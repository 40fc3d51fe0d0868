/*
 * Runs the icon download service directly for one widget and checks which icon it saves, the
 * per-app fallback flag, the widget view and the notification. setUp installs a package whose app
 * icon is this app's launcher mipmap and whose Main activity icon is a 10 px blue square, so a
 * width of 10 or blue pixels marks the activity icon. run writes the same package, activity and
 * app name to the widget's preference keys and to the intent extras. The cases cover a bundled
 * system icon, one and several launch activities, adaptive icons, cache reuse, widget id 0 and an
 * unknown activity.
 */
package com.miridor.icons.launcher.touch.screen.widget.notifications.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import app.media.store.ImageStore;

import com.miridor.icons.launcher.touch.screen.widget.notifications.R;
import com.miridor.icons.launcher.touch.screen.widget.notifications.activity.FallbackActivity;
import com.miridor.icons.launcher.touch.screen.widget.notifications.widget.WidgetProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IconDownloadServiceTest {
    static final String PKG = "com.example.hd", ACT = PKG + ".Main", CAM = "com.android.camera", CAM_ACT = CAM + ".CameraEntry";
    Application app;
    ShadowAppWidgetManager widgets;
    SharedPreferences prefs;
    ImageStore store;
    int widgetId;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("prefs", 0);
        store = new ImageStore(app);
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        widgetId = widgets.createWidget(WidgetProvider.class, R.layout.widget_layout);
        // Another package: app icon a mipmap of its resources, activity icon a blue square.
        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PKG;
        info.applicationInfo.icon = R.mipmap.ic_launcher;
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.installPackage(info);
        // Mapping the package to this app's resources lets its mipmap icon id resolve.
        ShadowPackageManager.resources.put(PKG, app.getResources());
        pm.addActivityIfNotPresent(new ComponentName(PKG, ACT));
        Bitmap blue = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        pm.addActivityIcon(new ComponentName(PKG, ACT), new BitmapDrawable(app.getResources(), blue));
    }

    void run(int id, String pkg, String activity, boolean multiple) {
        prefs.edit().putString("package_" + id, pkg).putString("activity_" + id, activity).putString("appName_" + id, "App").commit();
        Intent intent = new Intent(app, IconDownloadService.class).putExtra("widgetId", id)
                .putExtra("packageName", pkg).putExtra("activityName", activity).putExtra("appName", "App");
        if (multiple) intent.putExtra("multipleLaunchActivities", true);
        // onHandleIntent is called directly, so all of its work finishes on the test thread before
        // run returns.
        Robolectric.buildIntentService(IconDownloadService.class, intent).create().get().onHandleIntent(intent);
    }

    Bitmap saved(String pkg, String activity) {
        return store.loadBitmap(ImageStore.fileName(pkg, activity));
    }

    @Test
    public void knownSystemActivityGetsBundledIconAndNotificationOpensFallbackScreen() {
        // The flag starts true so the test can see the service reset it to false.
        prefs.edit().putBoolean("used_fallback_" + CAM + "." + CAM_ACT, true).commit();
        run(widgetId, CAM, CAM_ACT, false);
        // The camera entry gets a bundled icon 48 px wide.
        assertEquals(48, saved(CAM, CAM_ACT).getWidth());
        assertFalse(prefs.getBoolean("used_fallback_" + CAM + "." + CAM_ACT, true));
        assertNotNull(((ImageView) widgets.getViewFor(widgetId).findViewById(R.id.widget_icon)).getDrawable());

        // The notification is posted with the widget id as its notification id.
        Notification notification = shadowOf((NotificationManager) app.getSystemService("notification")).getNotification(widgetId);
        Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
        // The content intent may hold several intents; the last one opens FallbackActivity with
        // the package, activity and widget id.
        Intent open = intents[intents.length - 1];
        assertEquals(FallbackActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(CAM, open.getStringExtra("packageName"));
        assertEquals(CAM_ACT, open.getStringExtra("activityName"));
        assertEquals(widgetId, open.getIntExtra("widgetId", 0));
    }

    @Test
    public void singleLaunchActivityGetsThePackagesHdIcon() {
        run(widgetId, PKG, ACT, false);
        // A width other than 10 shows the package's HD icon was used instead of the activity icon,
        // and the fallback flag ends false.
        assertNotEquals(10, saved(PKG, ACT).getWidth());
        assertFalse(prefs.getBoolean("used_fallback_" + PKG + "." + ACT, true));
    }

    @Test
    public void severalLaunchActivitiesAndDifferentHdIconGetTheActivityIcon() {
        // With several launch activities the blue activity icon is saved and the flag records that
        // a fallback was used.
        run(widgetId, PKG, ACT, true);
        assertEquals(Color.BLUE, saved(PKG, ACT).getPixel(5, 5));
        assertTrue(prefs.getBoolean("used_fallback_" + PKG + "." + ACT, false));
    }

    @Test
    public void adaptiveActivityIconIsSavedToo() {
        // An adaptive icon made of blue layers is drawn to a bitmap as well; pixel (3,3) must be
        // blue.
        Bitmap blue = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        shadowOf(app.getPackageManager()).addActivityIcon(new ComponentName(PKG, ACT), new AdaptiveIconDrawable(
                new BitmapDrawable(app.getResources(), blue), new BitmapDrawable(app.getResources(), blue)));
        run(widgetId, PKG, ACT, true);
        assertEquals(Color.BLUE, saved(PKG, ACT).getPixel(3, 3));
    }

    @Test
    public void cachedIconIsReusedUnlessItWasAFallback() throws Exception {
        // A 3 px image already in the store is reused as it is while the flag is unset.
        Bitmap cached = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
        store.saveBitmap(cached, ImageStore.fileName(PKG, ACT));
        run(widgetId, PKG, ACT, false);
        assertEquals(3, saved(PKG, ACT).getWidth());

        // Once the flag is true the cached icon is replaced on the next run.
        prefs.edit().putBoolean("used_fallback_" + PKG + "." + ACT, true).commit();
        run(widgetId, PKG, ACT, false);
        assertNotEquals(3, saved(PKG, ACT).getWidth());
    }

    @Test
    public void widgetIdZeroDoesNothing() {
        // Id 0 counts as no widget: no file is written and no notification is posted.
        run(0, CAM, CAM_ACT, false);
        assertFalse(store.fileExists(ImageStore.fileName(CAM, CAM_ACT)));
        assertTrue(shadowOf((NotificationManager) app.getSystemService("notification")).getAllNotifications().isEmpty());
    }

    @Test
    public void unknownActivityMarksTheWidgetFailed() {
        // A package that is not installed leaves the widget label showing the failed text.
        run(widgetId, "com.example.gone", "com.example.gone.Main", false);
        TextView label = widgets.getViewFor(widgetId).findViewById(R.id.widget_label);
        assertEquals(app.getString(R.string.widget_failed), label.getText().toString());
    }
}
