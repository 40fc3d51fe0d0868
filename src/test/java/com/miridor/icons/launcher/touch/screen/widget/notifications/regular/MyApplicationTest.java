/*
 * Checks the application's shared interstitial. It is not ready right after start, becomes ready
 * once the main looper idles, and showInterstitial shows it and leaves it unloaded. With
 * is_ads_removed set, showInterstitial returns false and the loaded ad is kept.
 */
package com.miridor.icons.launcher.touch.screen.widget.notifications.regular;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.ui.helper.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void startPreloadsInterstitialAndShowsIt() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // getInstance returns the running application object itself.
        assertSame(app, MyApplication.getInstance());
        assertFalse(app.isInterstitialReady());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.isInterstitialReady());
        assertTrue(app.showInterstitial());
        assertFalse(app.interstitialAd.isLoaded());
    }

    @Test
    public void noInterstitialWithAdsRemoved() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        PrefsHelper.putBoolean2(app, "is_ads_removed", true);
        // The flag is set after the ad has loaded and still stops it from being shown.
        assertFalse(app.showInterstitial());
        assertTrue(app.interstitialAd.isLoaded());
    }
}
