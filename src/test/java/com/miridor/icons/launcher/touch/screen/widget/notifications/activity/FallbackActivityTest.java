/*
 * Drives the fallback icon picker screen under Robolectric with native graphics, so real PNG
 * decoding and pixel reads work. setUp registers one widget and stores the package, activity and
 * app name under preference keys ending in its id. It then opens the screen with the same values
 * as extras, so the screen's extras and the shared preferences agree. The tests pick an image
 * through a chooser result, press save, and check the stored bitmap, the widget view, the per-app
 * fallback flag and the interstitial, or check that a bad pick changes nothing.
 */
package com.miridor.icons.launcher.touch.screen.widget.notifications.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import app.media.store.ImageStore;

import com.google.android.gms.ads.InterstitialAd;
import com.miridor.icons.launcher.touch.screen.widget.notifications.R;
import com.miridor.icons.launcher.touch.screen.widget.notifications.regular.MyApplication;
import com.miridor.icons.launcher.touch.screen.widget.notifications.widget.WidgetProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FallbackActivityTest {
    static final String PKG = "com.example.notes", ACT = "com.example.notes.Main";
    Application app;
    ShadowAppWidgetManager widgets;
    int widgetId;
    FallbackActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        // The returned id is the suffix of every preference key below and the widgetId extra the
        // screen reads, so all lookups point at this one widget.
        widgetId = widgets.createWidget(WidgetProvider.class, R.layout.widget_layout);
        app.getSharedPreferences("prefs", 0).edit().putString("package_" + widgetId, PKG)
                .putString("activity_" + widgetId, ACT).putString("appName_" + widgetId, "Notes").commit();
        Intent intent = new Intent(app, FallbackActivity.class).putExtra("packageName", PKG)
                .putExtra("activityName", ACT).putExtra("appName", "Notes").putExtra("widgetId", widgetId);
        // setup() runs create, start and resume; the idle after it runs whatever the screen posted
        // to the main looper while starting, before any test clicks.
        activity = Robolectric.buildActivity(FallbackActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void saveWithoutAPickAsksForOne() {
        // Nothing has been picked yet, so save only shows the toast and the screen stays open.
        activity.findViewById(R.id.fallback_button).performClick();
        assertEquals("Please choose new icon image", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void pickedImageBecomesTheIconThenExistingScreenClosesTheApp() throws Exception {
        // Width 20 differs from height 10 and from the other sizes in these tests, so a stored
        // width of 20 ties the saved icon to this file.
        Bitmap red = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        File png = new File(app.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.findViewById(R.id.fallback_image).performClick();
        // The image tap must have started an activity for result; its intent is handed back with
        // the file URI as data, as a chooser would do.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));

        // Keeping the current ad lets the test check afterwards that saving replaced it with a
        // different instance.
        InterstitialAd shownAd = MyApplication.getInstance().interstitialAd;
        activity.findViewById(R.id.fallback_button).performClick();
        // The loop allows for save work done off the main thread: it sleeps 10 ms and runs posted
        // main-looper work up to 200 times, about two seconds, stopping as soon as the screen
        // finishes.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // ImageStore.fileName for this package and activity names the stored file, so the icon is
        // read back under the same name the save used.
        Bitmap icon = new ImageStore(app).loadBitmap(ImageStore.fileName(PKG, ACT));
        assertEquals(20, icon.getWidth());
        assertEquals(Color.RED, icon.getPixel(5, 5));
        // The widget's view must now hold a bitmap 20 px wide, the picked image.
        ImageView widgetIcon = widgets.getViewFor(widgetId).findViewById(R.id.widget_icon);
        assertEquals(20, ((BitmapDrawable) widgetIcon.getDrawable()).getBitmap().getWidth());
        // The flag key joins package and activity with a dot, here
        // used_fallback_com.example.notes.com.example.notes.Main.
        assertTrue(app.getSharedPreferences("prefs", 0).getBoolean("used_fallback_" + PKG + "." + ACT, false));
        assertNotSame(shownAd, MyApplication.getInstance().interstitialAd);

        // After saving, the next start is recorded on the application and must be ExistingScreen.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ExistingScreen.class.getName(), next.getComponent().getClassName());
        ExistingScreen existing = Robolectric.buildActivity(ExistingScreen.class, next).setup().get();
        assertFalse(existing.isFinishing());
        // ExistingScreen stays open right after setup and closes itself once one second of
        // main-looper time has passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(existing.isFinishing());
    }

    @Test
    public void unreadablePickSavesNothingAndLetsTheUserPickAgain() throws Exception {
        // Text bytes give a file the chooser result can point at but that cannot be decoded as an
        // image.
        File text = new File(app.getCacheDir(), "pick.txt");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("not an image".getBytes());
        }
        activity.findViewById(R.id.fallback_image).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(text)));
        View save = activity.findViewById(R.id.fallback_button);
        save.performClick();
        // Here the loop also stops once save is enabled again, which marks the failed attempt as
        // over.
        for (int i = 0; i < 200 && !save.isEnabled() && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Save enabled again and the screen still open mean the user can choose another image; the
        // flag stays false because nothing was saved.
        assertTrue(save.isEnabled());
        assertFalse(activity.isFinishing());
        assertFalse(app.getSharedPreferences("prefs", 0).getBoolean("used_fallback_" + PKG + "." + ACT, false));
    }

    @Test
    public void sampleSizeIsThePixelRatioRoundedUp() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 4000;
        options.outHeight = 3000;
        // 4000 by 3000 is 12,000,000 pixels against 1080 by 1920 = 2,073,600, a ratio of about
        // 5.79, rounded up to 6; a target of the full 4000 by 3000 gives a ratio of exactly 1.
        assertEquals(6, FallbackActivity.calculateSampleSize(options, 1080, 1920));
        assertEquals(1, FallbackActivity.calculateSampleSize(options, 4000, 3000));
    }
}
