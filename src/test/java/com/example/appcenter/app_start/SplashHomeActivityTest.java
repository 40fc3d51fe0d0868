/*
 * Checks the app-center screens against a local AppCenterServer used as the HTTP proxy.
 * SplashHomeActivity fetches the ad list into a three-column grid, downloads each thumbnail once,
 * opens HomePageActivity from its start button and asks before leaving on back. HomePageActivity
 * fetches its own list when opened alone. A failed fetch shows a dialog and closes the splash home
 * screen. AppData's collections are static and are emptied before each test, and HeldTasks decides
 * when the background fetch and downloads run.
 */
package com.example.appcenter.app_start;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import appcenter.server.AppCenterServer;

import com.example.appcenter.R;
import com.example.appcenter.activity.HomePageActivity;
import com.example.appcenter.util.AppData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashHomeActivityTest {
    private AppCenterServer server;

    @Before
    public void setUp() throws Exception {
        // With the server set as proxy, the fetch and the thumbnail downloads are answered by it.
        server = AppCenterServer.start();
        server.useAsProxy();
        // These collections and the flag are static, so values left by an earlier test would
        // otherwise carry into the next one.
        AppData.adModels.clear();
        AppData.categories.clear();
        AppData.homeCategories.clear();
        AppData.moreApps.clear();
        AppData.downloadedItems.clear();
        AppData.nativeAdEnabled = false;
        // The permission is granted before any activity starts, so checks for it pass without a
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pageOpenedAloneFetchesItsHomeApps() throws Exception {
        // HeldTasks is created before the activity, so the fetch the activity starts is held
        // instead of run on a real executor.
        HeldTasks held = new HeldTasks();
        HomePageActivity page = Robolectric.buildActivity(HomePageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class)).setup().get();
        // run() executes the fetch and delivers its result on the main looper; the server's home
        // list has three apps, Tile Puzzle first.
        held.run();
        RecyclerView list = page.findViewById(R.id.appcenter_rv_apps);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Tile Puzzle", ((TextView) list.getChildAt(0).findViewById(R.id.appcenter_tv_name)).getText().toString());
    }

    @Test
    public void failedFetchAsksToLeaveAndCloses() throws Exception {
        // Port 1 makes every proxied connection fail. No HeldTasks is used, so the fetch runs on
        // real threads, and waitFor idles the looper until the activity finishes.
        System.setProperty("http.proxyPort", "1");
        SplashHomeActivity activity = Robolectric.buildActivity(SplashHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SplashHomeActivity.class)).setup().get();
        HeldTasks.waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void fetchFillsGridStartOpensMoreAppsBackAsksToLeave() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HeldTasks held = new HeldTasks();
        SplashHomeActivity activity = Robolectric.buildActivity(SplashHomeActivity.class,
                new Intent(app, SplashHomeActivity.class)).setup().get();
        // The first run executes only the fetch; it fills the grid and queues the thumbnail
        // downloads, which stay held until the second run.
        held.run();
        RecyclerView grid = activity.findViewById(R.id.rv_load_ads);
        // The server's data gives five grid items, with Tile Puzzle at index 3, and a first home
        // category with three apps.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(5, grid.getAdapter().getItemCount());
        assertEquals("Tile Puzzle", AppData.adModels.get(3).getName());
        assertEquals(3, AppData.homeCategories.get(0).getSub_category().size());
        assertEquals(5, grid.getChildCount());
        // Before the downloads run, the cells show their placeholder instead of a bitmap.
        assertFalse(HeldTasks.thumbnailShown(grid, 0));
        held.run();
        for (int i = 0; i < 5; i++) assertTrue("cell " + i + " shows its thumbnail", HeldTasks.thumbnailShown(grid, i));
        // Five cells and exactly five recorded downloads show that no thumbnail was fetched twice.
        assertEquals("each thumbnail downloaded once", 5, AppData.downloadedItems.size());

        activity.findViewById(R.id.start).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
        // The intent captured from the start button builds the page. The page shows three apps
        // without another held run, so it works from the data the splash fetch already stored.
        HomePageActivity page = Robolectric.buildActivity(HomePageActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = page.findViewById(R.id.appcenter_rv_apps);
        assertEquals(3, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertEquals("Tile Puzzle", ((TextView) first.itemView.findViewById(R.id.appcenter_tv_name)).getText().toString());
        // Clicking an app opens its Play Store web page, built from the package name.
        first.itemView.performClick();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.puzzle", view.getDataString());

        // Back shows a confirmation dialog; its positive button finishes the activity once the
        // looper runs.
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
