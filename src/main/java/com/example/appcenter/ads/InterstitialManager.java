package com.example.appcenter.ads;

import android.content.Context;

import com.example.appcenter.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/** Loads interstitials with the interstitial_ad_id unit and passes their events to a Listener. */
public class InterstitialManager {

    public interface Listener {
        void onAdFailedToLoad();

        void onAdClosed();

        void onAdLoaded();
    }

    private static InterstitialManager instance;

    public static synchronized InterstitialManager getInstance() {
        if (instance == null) {
            instance = new InterstitialManager();
        }
        return instance;
    }

    public InterstitialAd loadAd(Context context, final Listener listener) {
        InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.interstitial_ad_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                listener.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                listener.onAdFailedToLoad();
            }

            @Override
            public void onAdClosed() {
                listener.onAdClosed();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
        return interstitialAd;
    }
}
