/*
 * Exercises the launcher screen: the how-to button, the more-apps image tied to the shared
 * interstitial, the retry after a failed ad load, and the back-press dialogs that depend on the
 * stored open count. setUp sets rate_us to true before the screen is built, so the rating dialog
 * can appear when the count allows it.
 */
package com.miridor.icons.launcher.touch.screen.widget.notifications.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import app.ui.helper.PrefsHelper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.miridor.icons.launcher.touch.screen.widget.notifications.R;
import com.miridor.icons.launcher.touch.screen.widget.notifications.regular.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    private LauncherActivity activity;

    @Before
    public void setUp() {
        // Written before the screen is built, so every test runs with rate_us already set.
        PrefsHelper.putBoolean2(RuntimeEnvironment.getApplication(), "rate_us", true);
        activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
    }

    @Test
    public void howToOpensIntro() {
        // The view with id quit_button is the how-to entry; tapping it opens IntroActivity.
        activity.findViewById(R.id.quit_button).performClick();
        assertEquals(IntroActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void moreAppsShowsOnceLoadedAndTapShowsAd() {
        // The idle lets the interstitial load finish, after which the more-apps image is visible.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.moreAppImage.getVisibility());
        // Holding the current ad lets the loop below detect when the application swaps in a new
        // instance.
        InterstitialAd ad = MyApplication.getInstance().interstitialAd;
        activity.moreAppImage.performClick();
        assertEquals(View.VISIBLE, activity.blastImage.getVisibility());
        assertEquals(View.GONE, activity.moreAppImage.getVisibility());
        // Runs the queue up to the ad's close (which starts a new load), not the new ad's load.
        for (int i = 0; i < 20 && MyApplication.getInstance().interstitialAd == ad; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // A new instance means the old ad was closed; by then the blast is hidden and the
        // more-apps image stays hidden.
        assertNotSame(ad, MyApplication.getInstance().interstitialAd);
        assertEquals(View.GONE, activity.blastImage.getVisibility());
        assertEquals(View.GONE, activity.moreAppImage.getVisibility());
    }

    @Test
    public void failedLoadWaitsBeforeLoadingAgain() {
        shadowOf(Looper.getMainLooper()).idle();
        InterstitialAd ad = MyApplication.getInstance().interstitialAd;
        // Clearing loaded by reflection and calling the ad's own listener with error code 3 fakes
        // a failed load without any network.
        ReflectionHelpers.setField(ad, "loaded", false);
        ReflectionHelpers.<AdListener>getField(ad, "listener").onAdFailedToLoad(3);
        // The failure alone must not replace the ad at once; a new instance appears only within
        // the next 30 seconds of main-looper time.
        assertSame(ad, MyApplication.getInstance().interstitialAd);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertNotSame(ad, MyApplication.getInstance().interstitialAd);
    }

    @Test
    public void backShowsRatingFirstThenExitAtFiveOpens() {
        // With five opens stored, the first back shows the rating dialog and the second shows the
        // exit dialog with its yes button.
        PrefsHelper.putInt2(activity, PrefsHelper.countEventKey, 5);
        activity.onBackPressed();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.smile_rating));
        activity.onBackPressed();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes));
    }

    @Test
    public void backShowsExitBelowFiveOpens() {
        // Four opens is below the threshold, so back goes straight to the exit dialog, with no
        // rating view in it.
        PrefsHelper.putInt2(activity, PrefsHelper.countEventKey, 4);
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(R.id.btn_yes));
        assertNull(dialog.findViewById(R.id.smile_rating));
    }
}
