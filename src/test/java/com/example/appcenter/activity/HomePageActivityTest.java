package com.example.appcenter.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import appcenter.server.AppCenterServer;

import com.example.appcenter.R;
import com.example.appcenter.app_start.SplashHomeActivity;
import com.example.appcenter.util.AppData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {
    private AppCenterServer server;

    @Before
    public void setUp() throws Exception {
        server = AppCenterServer.start();
        server.useAsProxy();
        AppData.adModels.clear();
        AppData.categories.clear();
        AppData.homeCategories.clear();
        AppData.moreApps.clear();
        AppData.downloadedItems.clear();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void listsHomeAppsAndTapOpensStoreLink() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        SplashHomeActivity splash = Robolectric.buildActivity(SplashHomeActivity.class,
                new Intent(app, SplashHomeActivity.class)).setup().get();
        for (int i = 0; i < 500 && AppData.homeCategories.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        splash.findViewById(R.id.start).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();

        HomePageActivity page = Robolectric.buildActivity(HomePageActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = page.findViewById(R.id.appcenter_rv_apps);
        assertEquals(3, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertEquals("Tile Puzzle", ((TextView) first.itemView.findViewById(R.id.appcenter_tv_name)).getText().toString());

        first.itemView.performClick();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.puzzle", view.getDataString());
    }
}
