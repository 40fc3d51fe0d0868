/*
 * Checks the intro screen. After start-up its animation has a composition, and each of the done
 * button, back and the back image closes it. A second test taps the gift image and expects the
 * blast shown and the gift hidden.
 */
package com.miridor.icons.launcher.touch.screen.widget.notifications.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.miridor.icons.launcher.touch.screen.widget.notifications.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    /**
     * Each exit path needs a fresh instance, because an activity that is already finishing cannot
     * be closed again.
     */
    private IntroActivity start() {
        IntroActivity activity = Robolectric.buildActivity(IntroActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void playsIntroAndDoneBackOrBackgroundClose() {
        IntroActivity activity = start();
        // A non-null composition shows the animation was loaded by the time the idle in start()
        // returns.
        assertNotNull(activity.animationView.getComposition());
        activity.doneButton.performClick();
        assertTrue(activity.isFinishing());
        activity = start();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        activity = start();
        activity.findViewById(R.id.iv_gsback).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void giftShowsOnceAdLoadsAndTapShowsAd() {
        IntroActivity activity = start();
        // The idle in start() is enough for the gift to be visible before the tap.
        assertEquals(View.VISIBLE, activity.giftImage.getVisibility());
        activity.giftImage.performClick();
        // The blast stays only when the interstitial was shown; with none both hide at once.
        assertEquals(View.VISIBLE, activity.blastImage.getVisibility());
        assertEquals(View.GONE, activity.giftImage.getVisibility());
    }
}
