/*
 * Checks ConfigureWidgetActivity, the screen that picks the app a home-screen widget launches.
 * setUp installs three launcher activities from two packages and creates one widget, and start
 * opens the screen with or without that widget's id. The tests cover the sorted app grid, what
 * picking an app stores and starts, and finishing when no id is given. They also cover the back
 * confirmation, the toolbar items and how they change once ads are removed, and the purchase that
 * removes them.
 */
package com.miridor.icons.launcher.touch.screen.widget.notifications.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import app.ui.helper.PrefsHelper;

import com.example.appcenter.activity.HomePageActivity;
import com.miridor.icons.launcher.touch.screen.widget.notifications.R;
import com.miridor.icons.launcher.touch.screen.widget.notifications.service.IconDownloadService;
import com.miridor.icons.launcher.touch.screen.widget.notifications.widget.WidgetProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class ConfigureWidgetActivityTest {
    /**
     * These fields are shared by every test: the application, the shadow of its widget manager,
     * and the id of the widget created in setUp.
     */
    Application app;
    ShadowAppWidgetManager widgets;
    int widgetId;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        install("com.example.zeta", "Zeta Notes");
        // Two activities in one package give the later pick a package with several launcher
        // entries.
        install("com.example.alpha", "Alpha Clock", "Alpha Timer");
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        widgetId = widgets.createWidget(WidgetProvider.class, R.layout.widget_layout);
    }

    /**
     * Registers one launcher activity per label under the package. The class name is the package
     * plus the label with spaces removed, so "Alpha Timer" becomes com.example.alpha.AlphaTimer.
     * The MAIN/LAUNCHER filter makes each activity appear in launcher queries.
     */
    void install(String pkg, String... labels) {
        for (String label : labels) {
            ComponentName component = new ComponentName(pkg, pkg + "." + label.replace(" ", ""));
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(component).nonLocalizedLabel = label;
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
        }
    }

    ConfigureWidgetActivity start(boolean withId) {
        // Builds the configure intent a widget host sends; leaving out the id exercises the
        // early-finish path. The looper is idled so work posted during setup finishes before the
        // test looks.
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClass(app, ConfigureWidgetActivity.class);
        if (withId) intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        ConfigureWidgetActivity activity = Robolectric.buildActivity(ConfigureWidgetActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void listsAppsByLabelAndPickConfiguresTheWidget() {
        ConfigureWidgetActivity activity = start(true);
        GridView grid = activity.findViewById(R.id.app_list);
        // The expected order is alphabetical by label; Big Icons is not installed in setUp, so it
        // comes from the app's own manifest.
        String[] labels = {"Alpha Clock", "Alpha Timer", "Big Icons", "Zeta Notes"};
        assertEquals(labels.length, grid.getAdapter().getCount());
        for (int i = 0; i < labels.length; i++) {
            View row = grid.getAdapter().getView(i, null, grid);
            assertEquals(labels[i], ((TextView) row.findViewById(R.id.app_name)).getText().toString());
        }

        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        // Position 1 is Alpha Timer; the storage permissions are granted before the pick.
        grid.performItemClick(null, 1, 1);

        // Picking stores the package, activity and label in the "prefs" file under keys suffixed
        // with the widget id, sets num_widgets to 1, and updates the widget's label view.
        SharedPreferences prefs = app.getSharedPreferences("prefs", 0);
        assertEquals("com.example.alpha", prefs.getString("package_" + widgetId, null));
        assertEquals("com.example.alpha.AlphaTimer", prefs.getString("activity_" + widgetId, null));
        assertEquals("Alpha Timer", prefs.getString("appName_" + widgetId, null));
        assertEquals(1, prefs.getLong("num_widgets", 0));
        TextView label = widgets.getViewFor(widgetId).findViewById(R.id.widget_label);
        assertEquals("Alpha Timer", label.getText().toString());

        Intent service;
        // Skips started-service intents that have no component until the one naming a class
        // appears; if the queue runs out first, the loop fails with an exception.
        do service = shadowOf(app).getNextStartedService(); while (service.getComponent() == null);
        assertEquals(IconDownloadService.class.getName(), service.getComponent().getClassName());
        assertEquals(widgetId, service.getIntExtra("widgetId", 0));
        assertEquals("com.example.alpha", service.getStringExtra("packageName"));
        assertEquals("com.example.alpha.AlphaTimer", service.getStringExtra("activityName"));
        // The flag is expected true here, where the picked package has two launcher entries.
        assertTrue(service.getBooleanExtra("multipleLaunchActivities", false));

        assertTrue(activity.isFinishing());
        // -1 is RESULT_OK, and the result carries the widget id, which a widget host requires to
        // keep a configured widget.
        assertEquals(-1, shadowOf(activity).getResultCode());
        assertEquals(widgetId, shadowOf(activity).getResultIntent().getIntExtra("appWidgetId", 0));
    }

    @Test
    public void withoutWidgetIdFinishesAtOnce() {
        // With no id there is no widget to configure, so the activity finishes during setup.
        assertTrue(start(false).isFinishing());
    }

    @Test
    public void backAsksBeforeLeaving() {
        ConfigureWidgetActivity activity = start(true);
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        // Back alone does not finish the activity; only the positive button does, once the looper
        // runs.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void moreRateAndShareStartTheirActivities() {
        ConfigureWidgetActivity activity = start(true);
        // The more item opens the app-center home page.
        shadowOf(activity).clickMenuItem(R.id.more);
        assertEquals(HomePageActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.rate);
        Intent rate = shadowOf(app).getNextStartedActivity();
        // Action and data are joined so one assertion shows both.
        assertEquals(Intent.ACTION_VIEW + " market://details?id=" + app.getPackageName(), rate.getAction() + " " + rate.getDataString());
        shadowOf(activity).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent travels inside the chooser as EXTRA_INTENT, and its text holds the
        // store link for this package.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + app.getPackageName()));
    }

    @Test
    public void menuLeavesOutMoreAndRemoveAdsOnlyWhenAdsAreRemoved() {
        ConfigureWidgetActivity shown = start(true);
        // While ads show, the menu has both more and remoce; once is_ads_removed is stored, a
        // newly started screen drops both but keeps rate.
        assertNotNull(shown.toolbar.getMenu().findItem(R.id.more));
        assertNotNull(shown.toolbar.getMenu().findItem(R.id.remoce));
        PrefsHelper.putBoolean2(app, "is_ads_removed", true);
        ConfigureWidgetActivity removed = start(true);
        assertNull(removed.toolbar.getMenu().findItem(R.id.more));
        assertNull(removed.toolbar.getMenu().findItem(R.id.remoce));
        assertNotNull(removed.toolbar.getMenu().findItem(R.id.rate));
    }

    @Test
    public void removeAdsAsksAndOnlyACompletedPurchaseRemovesThem() {
        ConfigureWidgetActivity activity = start(true);
        shadowOf(activity).clickMenuItem(R.id.remoce);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.remove_ad_msg), shadowOf(ask).getMessage().toString());
        // Confirming the dialog does not by itself set the flag, and remoce stays in the menu.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PrefsHelper.getBoolean2(app, "is_ads_removed"));

        assertNotNull(activity.toolbar.getMenu().findItem(R.id.remoce));
        // A completed purchase of adProductKey sets the flag, removes remoce and more from the
        // open toolbar at once, hides the ad placeholder and shows a confirmation dialog.
        activity.onProductPurchased(activity.adProductKey, null);
        assertTrue(PrefsHelper.getBoolean2(app, "is_ads_removed"));
        assertNull(activity.toolbar.getMenu().findItem(R.id.remoce));
        assertNull(activity.toolbar.getMenu().findItem(R.id.more));
        assertEquals(View.GONE, activity.findViewById(R.id.fl_adplaceholder).getVisibility());
        assertEquals(activity.getString(R.string.remove_ads_msg), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
