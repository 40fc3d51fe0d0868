/*
 * Main screen with a button that opens IntroActivity and, when ads are allowed, a more-app image
 * that appears only once the shared interstitial held by MyApplication is loaded and shows that ad
 * on tap. loadAd, the tap handler and every ad listener read and replace that single
 * application-wide interstitial instance. onResume restarts the ad flow on each return to the
 * screen. Back presses open a rating or exit dialog depending on stored preferences.
 */
package com.miridor.icons.launcher.touch.screen.widget.notifications.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import app.ui.helper.DialogHelper;
import app.ui.helper.PrefsHelper;
import com.google.android.gms.ads.AdListener;

import com.miridor.icons.launcher.touch.screen.widget.notifications.R;
import com.miridor.icons.launcher.touch.screen.widget.notifications.regular.MyApplication;

public class LauncherActivity extends Activity {
  /**
   * moreAppImage is the ad button; blastImage plays a frame animation while the ad is being shown.
   */
  public ImageView moreAppImage, blastImage;

    private Boolean isFromAd = true;
    /**
     * Per instance, so the rating dialog is offered on the first qualifying back press only, and
     * again after the activity is recreated.
     */
    public boolean firstBackPress = true;

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.launcher_activity_layout);
    moreAppImage = findViewById(R.id.iv_more_app);
    blastImage = findViewById(R.id.iv_blast);
    findViewById(R.id.quit_button).setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
            // Opens IntroActivity on top without finishing this screen.
            Intent intent = new Intent(getApplicationContext(), IntroActivity.class);
            startActivity(intent);
      }
    });
    final ImageView happyCloudImage = findViewById(R.id.happy_cloud_image);
    RotateAnimation rotateAnim = new RotateAnimation(0f, -720f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    rotateAnim.setDuration(1700);
    rotateAnim.setRepeatCount(0);
    rotateAnim.setInterpolator(new AnticipateOvershootInterpolator(1.5f, 1.5f));
  }

  public void onResume() {
    super.onResume();
      // Runs on every resume, so each return to the screen re-checks the ad and may rebuild it.
      if (DialogHelper.shouldShowAds((Context)this)) {
          startFillingAnimation();
      } else {
          moreAppImage.setVisibility(View.GONE);
      }
  }

    public final void startFillingAnimation() {
        // Kept hidden until loadAd finds a loaded ad or the new ad's onAdLoaded fires.
        moreAppImage.setVisibility(View.GONE);
        // The filling frame animation is the button's background, so it plays whenever the view is
        // visible.
        moreAppImage.setBackgroundResource(R.drawable.animation_list_filling);
        AnimationDrawable frameAnimation =
                (AnimationDrawable) moreAppImage.getBackground();
        frameAnimation.start();
        loadAd();
        moreAppImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            getMoreAppImage(LauncherActivity.this).setVisibility(View.GONE);
            getBlastImage(LauncherActivity.this).setVisibility(View.VISIBLE);
            // The cast assumes the blast view's background is an AnimationDrawable.
            AnimationDrawable frameAnimation = (AnimationDrawable) getBlastImage(LauncherActivity.this).getBackground();
            frameAnimation.start();
                if (MyApplication.getInstance().showInterstitial()) {
                    // Replaces the listener that loadAd may have set on the same instance.
                    MyApplication.getInstance().interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            Log.e("ad cloced", "ad closed");
                            getBlastImage(LauncherActivity.this).setVisibility(View.GONE);
                            getMoreAppImage(LauncherActivity.this).setVisibility(View.GONE);
                            // After the ad is closed, loadAd runs again to get an ad ready for the
                            // next tap.
                            reloadAd(LauncherActivity.this);
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            Log.e("loaded", "loaded");

                            getBlastImage(LauncherActivity.this).setVisibility(View.GONE);
                            getMoreAppImage(LauncherActivity.this).setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            Log.e("fail", "fail");
                            getBlastImage(LauncherActivity.this).setVisibility(View.GONE);
                            getMoreAppImage(LauncherActivity.this).setVisibility(View.GONE);
                        }

                    });
                } else {
                    // When no interstitial is shown, both views are hidden at once and no listener
                    // is attached.
                    Log.e("else", "else");
                    getBlastImage(LauncherActivity.this).setVisibility(View.GONE);
                    getMoreAppImage(LauncherActivity.this).setVisibility(View.GONE);
                }

            }
        });

    }
    /**
     * Static accessor the anonymous listeners use to reach the button.
     */
    public static ImageView getMoreAppImage(LauncherActivity launcherActivity) {
        return launcherActivity.moreAppImage;
    }

    // Shows the button if an ad is ready, otherwise recreates the ad and waits for it to load
    public final void loadAd() {
        try {
            // With no interstitial instance at all, nothing happens and the button keeps its
            // current visibility.
            if (MyApplication.getInstance().interstitialAd != null) {
                if (MyApplication.getInstance().interstitialAd.isLoaded()) {
                    Log.e("if", "if");
                    moreAppImage.setVisibility(View.VISIBLE);
                } else {
                    // An instance that is not loaded is discarded along with its request, and
                    // initInterstitialAd builds the new instance that receives the listener below.
                    MyApplication.getInstance().interstitialAd.setAdListener(null);
                    MyApplication.getInstance().interstitialAd = null;
                    MyApplication.getInstance().adRequest = null;
                    MyApplication.getInstance().initInterstitialAd();

                    // Attached to the freshly created instance. onAdFailedToLoad(int) calls loadAd again
                    // after 30 seconds, which, while isLoaded() is false, recreates the instance once more.
                    MyApplication.getInstance().interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            Log.e("fail", "fail");
                            getMoreAppImage(LauncherActivity.this).setVisibility(View.GONE);
                            // Posted on the button view, so the retry runs on the main thread
                            // 30,000 ms later.
                            moreAppImage.postDelayed(new Runnable() {
                                public void run() {
                                    reloadAd(LauncherActivity.this);
                                }
                            }, 30000);
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            Log.e("load", "load");
                            getMoreAppImage(LauncherActivity.this).setVisibility(View.VISIBLE);

                        }

                    });
                }

            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, leaving the button as it was.
            e.printStackTrace();
        }


    }
    /**
     * Static bridge that lets the anonymous listeners and the delayed Runnable call loadAd on this
     * instance.
     */
    public static void reloadAd(LauncherActivity launcherActivity) {
        launcherActivity.loadAd();
    }

    public static ImageView getBlastImage(LauncherActivity launcherActivity) {
        return launcherActivity.blastImage;
    }

    @Override
    public void onBackPressed() {

        // The rating dialog requires the countEventKey entry to exist, rate_us to be true and the
        // count to be at least 5. For example, with a count of 5 the first back press shows the
        // rating dialog and the next one shows the exit dialog; every other case shows the exit
        // dialog.
        if (PrefsHelper.hasKey(this, PrefsHelper.countEventKey) && PrefsHelper.getBoolean2(this, "rate_us")) {
            if (PrefsHelper.getInt2(this, PrefsHelper.countEventKey) >= 5) {
                if (firstBackPress) {
                    DialogHelper.showRatingDialog(this);
                    firstBackPress = false;
                } else {
                    DialogHelper.showExitDialog(this, "");
                }
            } else {
                DialogHelper.showExitDialog(this, "");
            }
        } else {
            DialogHelper.showExitDialog(this, "");
        }
    }


}
