package com.example.appcenter.ads;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/** Loads a banner into an AdView and passes the activity's resume, pause and destroy on to it. */
public class BannerHelper {
    private static AdView adView;

    public static void load(AdView view) {
        adView = view;
        view.loadAd(new AdRequest.Builder().build());
    }

    public static void resume() {
        if (adView != null) {
            adView.resume();
        }
    }

    public static void pause() {
        if (adView != null) {
            adView.pause();
        }
    }

    public static void destroy() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }
}
