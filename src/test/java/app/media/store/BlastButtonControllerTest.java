/*
 * Checks BlastButtonController's cycle of start button, blast image and interstitial ad. The start
 * button stays hidden until the ad loads. A click hides it, shows the blast and plays the ad.
 * After the ad closes, the controller swaps in a newly requested ad and shows the button again
 * once that ad loads.
 */
package app.media.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BlastButtonControllerTest {

    @Test
    public void startShowsOnceLoadedAndClickPlaysBlastAndAd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView start = new ImageView(activity);
        ImageView blast = new ImageView(activity);
        BlastButtonController controller = new BlastButtonController(activity, start, blast);
        // Right after construction the ad has not loaded, so the button is gone; idling the main
        // looper lets the load complete.
        assertEquals(View.GONE, start.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, start.getVisibility());

        // Keeps the first ad so the test can tell it apart from the replacement requested later.
        InterstitialAd shown = controller.interstitialAd;
        start.performClick();
        assertEquals(View.GONE, start.getVisibility());
        assertEquals(View.VISIBLE, blast.getVisibility());
        // The ad counts as used once shown, so it no longer reports loaded.
        assertFalse(shown.isLoaded());
        // The ad closes: a new one is requested and the button comes back once it loads.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(shown, controller.interstitialAd);
        assertEquals(View.VISIBLE, start.getVisibility());
    }

}
