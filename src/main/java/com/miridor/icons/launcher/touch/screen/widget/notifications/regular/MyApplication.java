/*
 * Application subclass that sets up multidex and the Mobile Ads SDK at process start and keeps one
 * interstitial ad for the app. onCreate publishes itself through the static instance, initializes
 * MobileAds with the app id resource, then builds the interstitial and starts loading it. Callers
 * reach it via getInstance and use isInterstitialReady and showInterstitial. Both first consult
 * DialogHelper.shouldShowAds, and both print any exception instead of throwing. The ad is
 * requested once here, and neither method requests another.
 */
package com.miridor.icons.launcher.touch.screen.widget.notifications.regular;

import android.os.StrictMode;

import androidx.multidex.MultiDexApplication;

import app.ui.helper.DialogHelper;

import androidx.multidex.MultiDex;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import com.miridor.icons.launcher.touch.screen.widget.notifications.R;

public class MyApplication extends MultiDexApplication {

    /**
     * Assigned in onCreate, so getInstance returns null before the application object is created.
     */
    public static MyApplication instance;
    /**
     * Created in initInterstitialAd; stays null if construction itself throws.
     */
    public InterstitialAd interstitialAd;
    public AdRequest adRequest;

    public static MyApplication getInstance() {
        return instance;
    }

    public void initInterstitialAd() {

        try {

            interstitialAd = new InterstitialAd(this);
            // The ad unit id comes from the interstitial_ad_id string resource.
            interstitialAd.setAdUnitId(getApplicationContext().getResources().getString(R.string.interstitial_ad_id));

            AdRequest.Builder builder = new AdRequest.Builder();

            // Devices added with addTestDevice receive test ads from the Mobile Ads SDK instead of
            // live ones.
            builder.addTestDevice("E1E6042E63F25E8F101DED11D99EA38F");
            builder.addTestDevice("4121DD0F68CBA386B103F0485C64A9FD");
            builder.addTestDevice("649B021F03A5AC5E0592CB9CE3FC756C");

            builder.addTestDevice("516A20CE956B54E84DA83D660E86288D");
            builder.addTestDevice("F9A5D3116B4340B744FADBCEC311C5C5");
            builder.addTestDevice("FB5ED6B09937371317EF4AD0C92665E2");

            builder.addTestDevice("DA9CAF51F9FDF4EA89466BF6994D68D5");
            builder.addTestDevice("A7B194A0A9EE9CEFA593008EB194C17A");
            builder.addTestDevice("78FE7093822FDE5803DD726C6C67C666");

            builder.addTestDevice("2904E30015DAF10BA2139A47EEB4318E");
            builder.addTestDevice("56AAE712AD33EBFD760ACF7A596C3F34");
            builder.addTestDevice("BE1C9A2B10AA26E075067285EB39DB08");
            builder.addTestDevice("7472D79DCB3FA89D6A7E81E8531804DA");
            builder.addTestDevice("BB53AC80483FBD770CC0FD4CC987B2BA");

            builder.addTestDevice("E59C0EEB049C93DDF730EE09D55884CE");
            builder.addTestDevice("39D311341BF8A3EB1198A5444CD4FEFB");
            builder.addTestDevice("AC0333365FCA947B46574B0841E657B4");
            builder.addTestDevice("86515E84124EDA9209C12BEC0D4DB7D9");
            builder.addTestDevice("CF739AE298D38AFF0A313ADC3582CDE6");
            builder.addTestDevice("517048997101BE4535828AC2360582C2");
            builder.addTestDevice("8BCC8E68F6BCD65C6C3738F58656B61F");

            builder.addTestDevice("BF9B4A1AFCC2ED5D5F7190FA05516821");
            builder.addTestDevice("EBADE881CD282F82879BC3D96519ABE9");
            builder.addTestDevice("CE77E71ED3EF044D93E0FD7F1E833EC1");
            builder.addTestDevice("BB53AC80483FBD770CC0FD4CC987B2BA");
            builder.addTestDevice("DD61AA840055C26A294C13F630FB5AED");

            builder.addTestDevice("B0CC1302D6D852A97D31CD8231FB3097");
            builder.addTestDevice("E1E6042E63F25E8F101DED11D99EA38F");
            builder.addTestDevice("1934F07E5903C718ECBEB4758239FD33");
            builder.addTestDevice("EBADE881CD282F82879BC3D96519ABE9");
            builder.addTestDevice("7FF8ABDFDD7CFDDEFD1556B769480C94");

            builder.addTestDevice("BE1C9A2B10AA26E075067285EB39DB08");
            builder.addTestDevice("23E936D75ED9436C47BC770C8776C726");
            builder.addTestDevice("D2BFE4C3E96F82D36BD4004104123148");
            builder.addTestDevice("78FE7093822FDE5803DD726C6C67C666");
            builder.addTestDevice("589D297E31B2E62A1F5AD308EE44F4D1");
            builder.addTestDevice("B1DA10927B2D668751554F0CE20EA53C");

            builder.addTestDevice("567F10A8BC303B7E89983CBFF8F7B03B");
            builder.addTestDevice("DEF1D2752F86D3594F71CD79C5537461");
            builder.addTestDevice("32E39CA79840094F8F5CDED0A2B28E6F");

            adRequest = builder.build();

            // Loading runs asynchronously, so isLoaded stays false until it finishes and both
            // checker methods treat the ad as not ready meanwhile.
            interstitialAd.loadAd(adRequest);

        } catch (Exception e) {
            // Any failure, such as a missing resource, is only printed, which can leave
            // interstitialAd or adRequest null.
            e.printStackTrace();
        }

    }

    /**
     * Returns true when shouldShowAds is false. Otherwise the result follows interstitialAd.isLoaded().
     * If that check throws, the exception is printed and true is returned.
     */
    public boolean isInterstitialReady() {

        // Starts true so that when ads are disabled, callers proceed as if an ad were ready.
        boolean isReady = true;

        if (DialogHelper.shouldShowAds(getApplicationContext())) {

            try {
                if (!interstitialAd.isLoaded() || interstitialAd == null) {
                    isReady = false;
                } else {
                    isReady = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return isReady;
    }

    /**
     * Returns true only when ads are allowed, isLoaded() reports true and show() returns normally. Any
     * exception is printed and gives false.
     */
    public boolean showInterstitial() {

        boolean isShown = false;

        if (DialogHelper.shouldShowAds(getApplicationContext())) {

            try {

                if (interstitialAd.isLoaded()) {
                    // isShown becomes true only after show returns, so a throw from show leaves it
                    // false.
                    interstitialAd.show();
                    isShown = true;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return isShown;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        MultiDex.install(this);

        // A VmPolicy built with no detections replaces the current one, so no VM policy violations
        // are detected.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .build());

        // Set after super.onCreate and before the ad setup below, so getInstance already returns
        // this object while that setup runs.
        instance = this;

        MobileAds.initialize(this,getResources().getString(R.string.admob_app_id));
        // Runs after MobileAds.initialize gets the admob_app_id string. Its failures are caught inside and do not
        // stop startup.
        initInterstitialAd();

    }
}
