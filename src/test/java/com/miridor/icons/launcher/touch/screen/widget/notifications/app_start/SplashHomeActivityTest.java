/*
 * Runs the splash home screen against a local AppCenterServer used as the HTTP proxy. It covers
 * the grid of advertised apps and their thumbnails, a failed fetch, the no-network panel with its
 * retry, and the rules of parseAdResponse. AppData keeps its lists and nativeAdEnabled in static
 * fields, so setUp clears them and earlier tests leave no entries behind. The first test steps the
 * loading with held.run() calls, while the others wait with HeldTasks.waitFor until a condition
 * holds.
 */
package com.miridor.icons.launcher.touch.screen.widget.notifications.app_start;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import appcenter.server.AppCenterServer;

import com.example.appcenter.app_start.HeldTasks;
import com.example.appcenter.util.AppData;
import com.example.appcenter.util.AppUtils;
import com.miridor.icons.launcher.touch.screen.widget.notifications.R;
import com.miridor.icons.launcher.touch.screen.widget.notifications.activity.LauncherActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SplashHomeActivityTest {
    private AppCenterServer server;
    private Application app;
    private ConnectivityManager cm;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server, stopped again in tearDown.
        server = AppCenterServer.start();
        server.useAsProxy();
        AppData.adModels.clear();
        AppData.categories.clear();
        AppData.homeCategories.clear();
        AppData.moreApps.clear();
        AppData.downloadedItems.clear();
        AppData.nativeAdEnabled = false;
        app = RuntimeEnvironment.getApplication();
        // The storage write permission is granted so thumbnails can be written under the storage
        // path.
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private SplashHomeActivity start() {
        return Robolectric.buildActivity(SplashHomeActivity.class,
                new Intent(app, SplashHomeActivity.class)).setup().get();
    }

    private static int items(Activity activity) {
        RecyclerView grid = activity.findViewById(R.id.rv_load_ads);
        // A missing adapter counts as zero items, so polling before loading ends does not throw.
        return grid.getAdapter() == null ? 0 : grid.getAdapter().getItemCount();
    }

    @Test
    public void fillsGridAndShowsEachThumbnailOnceDownloaded() throws Exception {
        HeldTasks held = new HeldTasks();
        SplashHomeActivity activity = start();
        // After the first run the grid has five entries laid out three per row, the first named
        // Quick Notes, but cell 0 shows no thumbnail yet.
        held.run();
        RecyclerView grid = activity.findViewById(R.id.rv_load_ads);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(5, items(activity));
        assertEquals("Quick Notes", AppData.adModels.get(0).getName());
        assertEquals(5, grid.getChildCount());
        assertFalse(HeldTasks.thumbnailShown(grid, 0));
        // The second run completes the downloads: each of the five names gets a non-empty
        // com_example_<name>.jpg file that is also listed in downloadedItems.
        held.run();
        for (String pkg : new String[]{"notes", "timer", "weather", "puzzle", "music"}) {
            File thumb = new File(AppUtils.getStoragePath(activity), "com_example_" + pkg + ".jpg");
            assertTrue(thumb + " downloaded", thumb.length() > 0);
            assertTrue(AppData.downloadedItems.contains(thumb.getPath()));
        }
        // A size of exactly five rules out any thumbnail being downloaded or listed twice.
        assertEquals("each thumbnail downloaded once", 5, AppData.downloadedItems.size());
        for (int i = 0; i < 5; i++) assertTrue("cell " + i + " shows its thumbnail", HeldTasks.thumbnailShown(grid, i));

        // The start button opens LauncherActivity; back afterwards shows the exit dialog.
        activity.findViewById(R.id.start).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), next.getComponent().getClassName());

        activity.onBackPressed();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes));
    }

    @Test
    public void failedFetchAsksToLeaveAndCloses() throws Exception {
        // Pointing the proxy at port 1 makes the fetch fail; the screen then finishes and shows
        // the exit dialog.
        System.setProperty("http.proxyPort", "1");
        SplashHomeActivity activity = start();
        HeldTasks.waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes));
    }

    @Test
    public void noNetworkShowsPanelAndRetryLoadsAgain() throws Exception {
        // With a null active network the screen shows the no-connection panel and hides the ad
        // data.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashHomeActivity activity = start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_no_connection).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_ad_data).getVisibility());

        // Retry opens Wi-Fi settings for result with request code 101.
        activity.findViewById(R.id.tv_retry_start).performClick();
        ShadowActivity.IntentForResult wifi = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, wifi.intent.getAction());
        assertEquals(101, wifi.requestCode);

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Even a canceled result starts a new load once a network is connected; the grid comes
        // back with five items and the two panels swap back.
        shadowOf(activity).receiveResult(wifi.intent, Activity.RESULT_CANCELED, null);
        HeldTasks.waitFor(() -> items(activity) == 5);
        assertEquals(5, items(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_no_connection).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_ad_data).getVisibility());
    }

    @Test
    public void parseAdResponseRules() throws Exception {
        SplashHomeActivity activity = start();
        // The first load of this app's ad data leaves nativeAdEnabled true.
        HeldTasks.waitFor(() -> items(activity) == 5);
        assertTrue(AppData.nativeAdEnabled);
        String pkg = app.getPackageName();
        // The response for another app id, 99, still parses as valid but turns native ads off; an
        // empty string is rejected.
        String other = com.example.appcenter.util.HttpUtils.readUrl(new java.net.URL(
                "http://apps.example/artwork_apps/api/AdvertiseNewApplications/99/" + pkg));
        assertTrue(activity.parseAdResponse(other));
        assertFalse(AppData.nativeAdEnabled);
        assertFalse(activity.parseAdResponse(""));
    }
}
