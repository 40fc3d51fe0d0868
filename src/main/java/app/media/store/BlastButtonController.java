/*
 * Drives a start button that is shown only while an interstitial ad is loaded; tapping it swaps in
 * a blast animation and shows the ad. The constructor hides the button, starts its filling
 * animation, requests an ad and binds the click listener. From then on, the ad callbacks toggle
 * both views and set adLoaded, and onClick reads that flag through showAdIfLoaded to decide
 * whether the ad can be shown.
 */
package app.media.store;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.example.appcenter.ads.InterstitialManager;

import com.miridor.icons.launcher.touch.screen.widget.notifications.R;
import com.google.android.gms.ads.InterstitialAd;

public class BlastButtonController implements View.OnClickListener {

    public Activity activity;
    public ImageView startView;
    public ImageView blastView;
    public InterstitialAd interstitialAd;
    /**
     * Set only by the ad callbacks: true after a load, false after a close or a failure.
     * showAdIfLoaded shows the ad only while it is true.
     */
    public boolean adLoaded;

    public BlastButtonController(final Activity activity, ImageView startView, ImageView blastView) {
        adLoaded = false;
        this.activity = activity;
        this.startView = startView;
        this.blastView = blastView;
        this.startView.setVisibility(View.GONE);
        this.startView.setBackgroundResource(R.drawable.animation_list_filling);
        // This cast requires the drawable set on the line above to be a frame animation.
        AnimationDrawable frameAnimation = (AnimationDrawable) startView.getBackground();
        frameAnimation.start();
        requestAd(activity);
        bindClickListener();
    }

    public final void bindClickListener() {
        startView.setOnClickListener(this);
    }

    /**
     * Both views hide while a request is pending. A close starts a new request, and a failure
     * another after 30 seconds, so requests repeat until one loads.
     */
    public final void requestAd(final Activity activity) {
        startView.setVisibility(View.GONE);
        blastView.setVisibility(View.GONE);
        interstitialAd = InterstitialManager.getInstance().loadAd(activity, new InterstitialManager.Listener() {

            @Override
            public void onAdClosed() {
                adLoaded = false;
                startView.setVisibility(View.GONE);
                blastView.setVisibility(View.GONE);
                // Reloading right after a close keeps an ad ready for the next tap, since an
                // interstitial can be shown only once.
                requestAd(BlastButtonController.this.activity);
            }

            @Override
            public void onAdFailedToLoad() {
                adLoaded = false;
                blastView.setVisibility(View.GONE);
                startView.setVisibility(View.GONE);
                startView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestAd(BlastButtonController.this.activity);
                    }
                }, 30000);
            }

            @Override
            public void onAdLoaded() {
                adLoaded = true;
                startView.setVisibility(View.VISIBLE);
                blastView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == startView) {
            startView.setVisibility(View.GONE);
            blastView.setVisibility(View.VISIBLE);
            blastView.setBackgroundResource(R.drawable.blast_anim);
            AnimationDrawable frameAnimation = (AnimationDrawable) blastView.getBackground();
            frameAnimation.start();
            boolean shown = showAdIfLoaded();
            // With no ad loaded, both views hide again at once, so the blast animation started
            // above is not seen and the tap has no visible effect. After a show, the blast stays
            // up until onAdClosed hides it.
            if (!shown) {
                startView.setVisibility(View.GONE);
                blastView.setVisibility(View.GONE);
            }
        }
    }

    public final boolean showAdIfLoaded() {
        if (adLoaded) {
            interstitialAd.show();
            return true;
        }
        return false;
    }
}
