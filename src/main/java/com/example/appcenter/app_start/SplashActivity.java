/*
 * Shows a full-screen splash with a banner ad while an interstitial loads, then moves to
 * SplashHomeActivity. InterstitialManager reports load results through this activity's Listener
 * callbacks, which set adReady. A 7-second timer started in onCreate reads that flag. If the ad is
 * ready, the timer shows it and navigation waits for onAdClosed; otherwise the timer navigates at
 * once.
 */
package com.example.appcenter.app_start;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.example.appcenter.R;
import com.example.appcenter.ads.BannerHelper;
import com.example.appcenter.ads.InterstitialManager;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class SplashActivity extends AppCompatActivity implements InterstitialManager.Listener {

    private Context context;
    private InterstitialAd interstitial;
    /**
     * Written only by the Listener callbacks and read by the 7-second timer to choose between
     * showing the ad and going home.
     */
    private boolean adReady = false;
    /**
     * Holds the 7-second timer so that onDestroy can cancel it.
     */
    private final Handler handler = new Handler();

    @Override
    public void onAdLoaded() {
        adReady = true;
    }

    @Override
    public void onAdFailedToLoad() {
        adReady = false;
        // Retries the load after 30000 ms (30 s), passing this activity again as listener so the
        // new result reaches these same callbacks.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                interstitial = InterstitialManager.getInstance()
                        .loadAd(context, SplashActivity.this);
            }
        }, 30000);
    }

    @Override
    public void onAdClosed() {
        adReady = false;
        // Starts loading a fresh interstitial before leaving the splash.
        interstitial = InterstitialManager.getInstance()
                .loadAd(context, this);

        startActivity(new Intent(context, SplashHomeActivity.class));
        // Finishing removes the splash from the back stack, so pressing back on the home screen
        // does not return here.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        context = SplashActivity.this;

        // The Mobile Ads SDK is initialized before the banner and interstitial requests below are
        // made.
        MobileAds.initialize(this, getString(R.string.admob_app_id));

        BannerHelper.load(findViewById(R.id.ad_view));

        /* Load Interstitial */
        interstitial = InterstitialManager.getInstance()
                .loadAd(context, this);

        // After 7000 ms, a loaded ad is shown and onAdClosed then starts the home screen; if no ad
        // has loaded, the home screen starts directly.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (adReady) {
                    interstitial.show();
                } else {
                    Intent homeScreen = new Intent(context, SplashHomeActivity.class);
                    startActivity(homeScreen);
                    finish();
                }
            }
        }, 7000);

    }

    @Override
    protected void onResume() {
        super.onResume();
        BannerHelper.resume();
    }

    @Override
    protected void onPause() {
        BannerHelper.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        BannerHelper.destroy();
        // Drops the pending 7-second runnable so it cannot start the home screen after this
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
