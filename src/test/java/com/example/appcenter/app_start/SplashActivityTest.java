/*
 * Checks SplashActivity's timed hand-off. Seven seconds after launch, it shows the interstitial
 * that loaded in the meantime, starts SplashHomeActivity and finishes itself. If it is destroyed
 * before then, nothing is started.
 */
package com.example.appcenter.app_start;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void showsLoadedInterstitialThenHomeAfterSevenSeconds() {
        Application app = RuntimeEnvironment.getApplication();
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class,
                new Intent(app, SplashActivity.class)).setup().get();
        // 6900 ms is just short of the seven-second delay, so the ad has loaded but nothing has
        // started; the next 100 ms reach exactly 7000 ms and trigger the hand-off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6900));
        // The ad is read by reflection from the private field "interstitial", so renaming that
        // field breaks this test.
        InterstitialAd ad = ReflectionHelpers.getField(activity, "interstitial");
        assertTrue(ad.isLoaded());
        assertNull(shadowOf(app).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // A shown ad no longer reports loaded, which is how the test sees that it was shown.
        assertFalse("interstitial shown", ad.isLoaded());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashHomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue("Back from home leaves", activity.isFinishing());
    }

    @Test
    public void closedBeforeSevenSecondsOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // The activity is destroyed before the delay; idling eight seconds goes past the
        // seven-second mark, and still no activity may start.
        Robolectric.buildActivity(SplashActivity.class, new Intent(app, SplashActivity.class)).setup()
                .pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
