/*
 * Starts the splash screen from a launcher intent and checks what each start does: it plays its
 * animation, increments the stored open count and sets rate_us. The routing tests let four seconds
 * of main-looper time pass and read which activity the application started. With ads not removed
 * the route runs through the interstitial to SplashHomeActivity, and with is_ads_removed set it
 * goes to LauncherActivity. The unpaid case binds a fake billing service that reports no
 * purchases.
 */
package com.miridor.icons.launcher.touch.screen.widget.notifications.app_start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;

import app.ui.helper.PrefsHelper;

import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.ads.InterstitialAd;
import com.miridor.icons.launcher.touch.screen.widget.notifications.activity.LauncherActivity;
import com.miridor.icons.launcher.touch.screen.widget.notifications.billing.BillingHelper;
import com.miridor.icons.launcher.touch.screen.widget.notifications.regular.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * MAIN plus LAUNCHER makes the start look like a tap on the home-screen icon.
     */
    private SplashActivity start() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, SplashActivity.class);
        return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    }

    private String nextStarted() {
        // Four seconds of main-looper time is what these tests allow before the next screen must
        // have started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void playsAnimationCountsOpensAndSeedsRateUs() {
        SplashActivity splash = start();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(splash.animationView.getComposition());
        // The count is 1 after the first open and reaches 2 after the second start().
        assertEquals(1, PrefsHelper.getInt2(app, PrefsHelper.countEventKey));
        assertTrue(PrefsHelper.getBoolean2(app, "rate_us"));
        start();
        assertEquals(2, PrefsHelper.getInt2(app, PrefsHelper.countEventKey));
    }

    @Test
    public void unpaidStoresAdsOnAndGoesToAdHomeThroughInterstitial() {
        // Play's billing service, as the test hands it in, lists no purchase.
        Bundle none = new Bundle();
        // Each of these three list keys maps to an empty list, so whichever one is read yields no
        // items.
        for (String list : new String[]{"INAPP_PURCHASE_ITEM_LIST", "INAPP_PURCHASE_DATA_LIST", "INAPP_DATA_SIGNATURE_LIST"}) {
            none.putStringArrayList(list, new ArrayList<String>());
        }
        // The proxy answers every billing call: methods returning int give 0, methods returning
        // Bundle give the empty bundle, and all others give null.
        Object play = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{IInAppBillingService.class},
                (proxy, method, args) -> method.getReturnType() == int.class ? (Object) 0 : method.getReturnType() == Bundle.class ? none : null);
        Binder binder = new Binder();
        // attachInterface makes asInterface on this binder return the proxy itself within the
        // process.
        binder.attachInterface((IInAppBillingService) play, IInAppBillingService.class.getName());
        // Binding with the billing helper's intent now connects to the fake binder under the Play
        // Store component.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(BillingHelper.getServiceIntent(),
                new ComponentName("com.android.vending", "InAppBillingService"), binder);
        SplashActivity splash = start();
        InterstitialAd ad = MyApplication.getInstance().interstitialAd;
        // The ad must be loaded when the splash starts and no longer loaded after the route,
        // meaning it was shown on the way.
        assertTrue(ad.isLoaded());
        assertEquals(SplashHomeActivity.class.getName(), nextStarted());
        assertFalse(ad.isLoaded());
        assertTrue("Back from the ad home leaves", splash.isFinishing());
        // The billing result is written as is_ads_removed false, so the key exists yet reads
        // false.
        assertTrue(PrefsHelper.hasKey(app, "is_ads_removed"));
        assertFalse(PrefsHelper.getBoolean2(app, "is_ads_removed"));
    }

    @Test
    public void adsRemovedGoesToLauncher() {
        PrefsHelper.putBoolean2(app, "is_ads_removed", true);
        start();
        assertEquals(LauncherActivity.class.getName(), nextStarted());
    }
}
