/*
 * Checks DialogHelper against a real LauncherActivity: the smiley rating dialog, the exit dialog
 * with and without a native ad, opening the store with a web fallback, and the ads switch. The
 * state these dialogs read and change is held under the preference keys "rate_us", "RATE_DONE" and
 * "is_ads_removed", accessed through PrefsHelper.
 */
package app.ui.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.miridor.icons.launcher.touch.screen.widget.notifications.R;
import com.miridor.icons.launcher.touch.screen.widget.notifications.activity.LauncherActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        PrefsHelper.putBoolean2(activity, "rate_us", true);
    }

    /**
     * Shows the rating dialog and clicks the smiley at the given child index of the smile_rating
     * row. It then checks the outcome shared by every rating: the dialog closes, RATE_DONE is set
     * and rate_us is cleared.
     */
    private Dialog rate(int smiley) {
        DialogHelper.showRatingDialog(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(R.id.smile_rating)).getChildAt(smiley).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(PrefsHelper.getBoolean2(activity, "RATE_DONE"));
        assertFalse(PrefsHelper.getBoolean2(activity, "rate_us"));
        return dialog;
    }

    @Test
    public void greatOpensStore() {
        // The fifth smiley, index 4, leads to the store: the started intent is a market: details
        // link for this app's package.
        rate(4);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
    }

    @Test
    public void badThanks() {
        // The second smiley, index 1, only shows a thanks toast and starts nothing.
        rate(1);
        assertEquals("Thanks for review", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void dismissLeavesRateUs() {
        // Dismissing skips the rating, so rate_us stays set and RATE_DONE is never written, not
        // even as false.
        DialogHelper.showRatingDialog(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_dismis).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(PrefsHelper.getBoolean2(activity, "rate_us"));
        assertFalse(PrefsHelper.hasKey(activity, "RATE_DONE"));
    }

    @Test
    public void exitWithAdsShowsNativeAdAndYesCloses() {
        // Idling the looper lets the native ad load and be placed in fl_adplaceholder before the
        // dialog is inspected.
        DialogHelper.showExitDialog(activity, "");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup ad = dialog.findViewById(R.id.fl_adplaceholder);
        assertTrue(ad.getChildAt(0) instanceof UnifiedNativeAdView);
        // Yes finishes the activity behind the dialog.
        dialog.findViewById(R.id.btn_yes).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitWithAdsRemovedHasNoAdAndNoDismisses() {
        // With ads removed, the placeholder stays hidden and empty even after the looper runs, and
        // No only closes the dialog.
        PrefsHelper.putBoolean2(activity, "is_ads_removed", true);
        DialogHelper.showExitDialog(activity, "");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup ad = dialog.findViewById(R.id.fl_adplaceholder);
        assertEquals(View.GONE, ad.getVisibility());
        assertEquals(0, ad.getChildCount());
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void openStoreFallsBackToWebWithoutStoreApp() {
        // checkActivities(true) makes starting an unresolvable intent fail. The market: link then
        // finds no store app, and only the https page, resolved to a fake browser, can open.
        shadowOf(activity.getApplication()).checkActivities(true);
        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        DialogHelper.openStore(activity);
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void shouldShowAdsUnlessRemoved() {
        // An absent key counts as ads shown; only an explicit true turns them off.
        assertTrue(DialogHelper.shouldShowAds(activity));
        PrefsHelper.putBoolean2(activity, "is_ads_removed", false);
        assertTrue(DialogHelper.shouldShowAds(activity));
        PrefsHelper.putBoolean2(activity, "is_ads_removed", true);
        assertFalse(DialogHelper.shouldShowAds(activity));
    }
}
