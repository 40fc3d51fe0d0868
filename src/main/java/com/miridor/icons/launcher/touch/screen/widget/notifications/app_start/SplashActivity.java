/*
 * Shows a full-screen splash with a looping Lottie animation, then decides where to go next.
 * onCreate bumps a launch counter, sets up billing and ads, schedules a repeating reminder and
 * binds to the in-app billing service. When the service connects, checkInAppPurchase works out
 * whether the ads-removal product is owned and stores the result under "is_ads_removed". It then
 * posts navigateNextScreen on the shared handler, after 2 s if ads are removed and 3 s otherwise.
 * onPause, onStop and onDestroy cancel that pending post and set onPaused, so onResume navigates
 * at once instead.
 */
package com.miridor.icons.launcher.touch.screen.widget.notifications.app_start;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.example.appcenter.ads.InterstitialManager;
import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MobileAds;

import com.airbnb.lottie.LottieAnimationView;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.miridor.icons.launcher.touch.screen.widget.notifications.R;
import com.miridor.icons.launcher.touch.screen.widget.notifications.activity.LauncherActivity;
import com.miridor.icons.launcher.touch.screen.widget.notifications.billing.BillingHelper;
import app.reminder.Reminder;
import app.ui.helper.DialogHelper;
import app.ui.helper.PrefsHelper;
import com.miridor.icons.launcher.touch.screen.widget.notifications.regular.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Navigation is driven only by runnables posted on handler or by direct calls from onResume and
 * the ad callbacks. All BillingProcessor callbacks here are empty.
 */
public class SplashActivity extends AppCompatActivity implements InterstitialManager.Listener, BillingProcessor.IBillingHandler {

    /**
     * Both context and activity are set to this in onCreate and stay null until then.
     */
    public Context context;
    public Activity activity;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so the
     * posted navigation runs on the main thread. Every pending post is cleared together by the
     * lifecycle methods below.
     */
    public Handler handler = new Handler();
    /**
     * Holds the most recently posted navigation task and is replaced each time one is scheduled.
     */
    public Runnable runnable;
    public LottieAnimationView animationView;
    public BillingProcessor billingProcessor;
    public String ads_product_key = "", licenseKey = "";
    public IInAppBillingService iInAppBillingService;
    /**
     * Set by onPause, onStop and onDestroy, and cleared by onResume, which then navigates without
     * waiting for the delay.
     */
    public boolean onPaused = false;
    public ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Losing the service still schedules navigation after 3 s, so the splash does not stay
            // on screen without a billing answer.
            Log.e("checkLoadAds:", "onServiceDisconnected");
            iInAppBillingService = null;
            runnable = new Runnable() {
                @Override
                public void run() {
                    navigateNextScreen();
                }
            };
            handler.postDelayed(runnable, 3000);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The purchase check only starts once the binder is available, because it calls
            // getPurchases on this interface.
            iInAppBillingService = IInAppBillingService.Stub.asInterface(service);
            checkInAppPurchase();
        }
    };

    /**
     * The first launch stores 1 and each later one adds one, so a stored 4 becomes 5. "rate_us" is
     * written as true only when absent, so a value saved later is kept.
     */
    public final void updateRateUsCounter() {

        if (!PrefsHelper.hasKey(context, PrefsHelper.countEventKey)) {
            PrefsHelper.putInt2(context, PrefsHelper.countEventKey, 1);
        } else {
            int i = PrefsHelper.getInt2(context, PrefsHelper.countEventKey);
            PrefsHelper.putInt2(context, PrefsHelper.countEventKey, i + 1);
        }

        if (!PrefsHelper.hasKey(activity, "rate_us")) {
            PrefsHelper.putBoolean2(activity, "rate_us", true);
        }
    }

    public final void bindService() {
        try {
            Intent serviceIntent = BillingHelper.getServiceIntent();
            // BIND_AUTO_CREATE starts the service if needed. A failure is only printed, so
            // onCreate continues.
            bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void checkInAppPurchase() {

        boolean is_ads_removed = false;

        Log.e("checkLoadAds: ", "in-app purchase");

        // A stored true skips the service call entirely and leaves after 2 s.
        if (PrefsHelper.hasKey(getApplicationContext(), "is_ads_removed")) {
            if (PrefsHelper.getBoolean2(getApplicationContext(), "is_ads_removed")) {
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        navigateNextScreen();
                    }
                };
                handler.postDelayed(runnable, 2000);
                return;
            }
        }

        try {

            // Asks billing API version 3 for owned "inapp" items. The null continuation token
            // requests the first page.
            Bundle ownedItems = iInAppBillingService.getPurchases(3, getPackageName(), "inapp", null);
            int response = ownedItems.getInt("RESPONSE_CODE");
            Log.e("checkLoadAds:", "response --> " + response);

            // A response code of 0 means success. Any other code falls through to the final else.
            if (response == 0) {
                ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                ownedItems.getString("INAPP_CONTINUATION_TOKEN");

                // Purchase data holds purchase tokens, so only the position is logged
                for (int i = 0; i < purchaseDataList.size(); ++i) {
                    Log.e("checkLoadAds: ", "purchaseDataList --> item " + i);
                }

                if (purchaseDataList.size() > 0) {

                    Log.e("checkLoadAds:", "load ads (purchased)");

                    // The three lists are read by the same index. If signatureList or ownedSkus is
                    // shorter than purchaseDataList, get throws and the catch below takes over.
                    // With SKUs [x, ads key], x is logged and the loop stops at index 1 with the
                    // flag set.
                    for (int i = 0; i < purchaseDataList.size(); ++i) {
                        String purchaseData = purchaseDataList.get(i);
                        String signature = signatureList.get(i);
                        String sku = ownedSkus.get(i);

                        // This compares against the resource string, the same value onCreate
                        // copies into ads_product_key.
                        if (sku.equals(getString(R.string.ads_product_key))) {
                            is_ads_removed = true;
                            break;
                        }

                        Log.e("checkLoadAds: ", "sku --> " + sku);
                    }

                    if (is_ads_removed) {
                        // Remove these ads
                        PrefsHelper.putBoolean2(SplashActivity.this, "is_ads_removed", true);
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                navigateNextScreen();
                            }
                        };
                        handler.postDelayed(runnable, 2000);
                    } else {
                        // Writing false overwrites any true stored earlier.
                        PrefsHelper.putBoolean2(SplashActivity.this, "is_ads_removed", false);
                        // Load these ads
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                navigateNextScreen();
                            }
                        };
                        handler.postDelayed(runnable, 3000);
                    }

                } else {

                    // When the service lists no purchases, the answer comes from
                    // BillingProcessor's own owned-product state instead.
                    Log.e("checkLoadAds: ", "billingProcessor --> " + billingProcessor);

                    if (billingProcessor != null) {

                        // isPurchase is only logged. The branch below repeats the call.
                        boolean isPurchase = billingProcessor.isPurchased(ads_product_key);
                        Log.e("checkLoadAds:", "isPurchased --> " + isPurchase);

                        // prodList is reused for products and then subscriptions, and serves only
                        // for logging.
                        List<String> prodList = new ArrayList<>();
                        prodList.addAll(billingProcessor.listOwnedProducts());
                        Log.e("checkLoadAds: ", "listOwnedProducts list size --> " + prodList.size());
                        for (int i = 0; i < prodList.size(); i++) {
                            Log.e("checkLoadAds: ", "listOwnedProducts list --> " + prodList.get(i));
                        }

                        prodList.clear();
                        prodList.addAll(billingProcessor.listOwnedSubscriptions());
                        Log.e("checkLoadAds: ", "listOwnedSubscriptions list size --> " + prodList.size());
                        for (int i = 0; i < prodList.size(); i++) {
                            Log.e("checkLoadAds: ", "listOwnedSubscriptions list --> " + prodList.get(i));
                        }

                        if (billingProcessor.isPurchased(ads_product_key)) {
                            // Remove these ads
                            PrefsHelper.putBoolean2(SplashActivity.this, "is_ads_removed", true);
                            runnable = new Runnable() {
                                @Override
                                public void run() {
                                    navigateNextScreen();
                                }
                            };
                            handler.postDelayed(runnable, 2000);
                        } else {
                            Log.e("checkLoadAds:", "isPurchased else load ads");
                            PrefsHelper.putBoolean2(SplashActivity.this, "is_ads_removed", false);

                            // Load these ads
                            runnable = new Runnable() {
                                @Override
                                public void run() {
                                    navigateNextScreen();
                                }
                            };
                            handler.postDelayed(runnable, 3000);
                        }

                    } else {
                        Log.e("checkLoadAds:", "billingProcessor else load ads");
                        PrefsHelper.putBoolean2(SplashActivity.this, "is_ads_removed", false);
                        // Load these ads
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                navigateNextScreen();
                            }
                        };
                        handler.postDelayed(runnable, 3000);
                    }
                }

            } else {
                // Load these ads
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        navigateNextScreen();
                    }
                };
                handler.postDelayed(runnable, 3000);
            }
        } catch (Exception e) {
            // Any exception from the service call or the list reads lands here. The flag is left
            // unchanged and navigation is posted after 3 s.
            e.printStackTrace();

            // Load these ads
            runnable = new Runnable() {
                @Override
                public void run() {
                    navigateNextScreen();
                }
            };
            handler.postDelayed(runnable, 3000);
        }

    }

    /**
     * When shouldShowAds is false, the app goes straight to LauncherActivity. Otherwise
     * showInterstitial returning false means no ad was shown, so SplashHomeActivity opens at once.
     * Returning true defers leaving until the ad is closed.
     */
    public final void navigateNextScreen() {

        if (DialogHelper.shouldShowAds(getApplicationContext())) {
            if (!MyApplication.getInstance().showInterstitial()) {
                startActivity(new Intent(SplashActivity.this, SplashHomeActivity.class));
                finish();
            } else {
                // The listener is attached after showInterstitial has returned true. Only
                // onAdClosed moves on to the next screen; the two load callbacks just log.
                MyApplication.getInstance().interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();

                        // The application's ad fields are reset and a fresh interstitial is
                        // requested before leaving, so a later screen has one to show.
                        MyApplication.getInstance().interstitialAd.setAdListener(null);
                        MyApplication.getInstance().interstitialAd = null;
                        MyApplication.getInstance().adRequest = null;
                        MyApplication.getInstance().initInterstitialAd();

                        startActivity(new Intent(SplashActivity.this, SplashHomeActivity.class));
                        finish();
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        Log.e("Sub", "onAdLoaded: ");
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        Log.e("Sub", "onAdFailedToLoad: ");
                    }
                });
            }
        } else {
            startActivity(new Intent(this, LauncherActivity.class));
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView so the first layout already fills the
        // screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        context = this;
        activity = this;

        animationView = findViewById(R.id.animation_view);
        // Lottie reads the animation JSON and its image assets from the app's assets, and loops
        // until the activity finishes.
        animationView.setImageAssetsFolder("images");
        animationView.setAnimation("data.json");
        animationView.loop(true);
        animationView.playAnimation();

        // This runs on every onCreate, so a recreated splash also counts as a launch.
        updateRateUsCounter();

        ads_product_key = getString(R.string.ads_product_key);
        licenseKey = getString(R.string.licenseKey);

        // The product key and license key are read just above because BillingProcessor and the
        // purchase check both use them.
        billingProcessor = new BillingProcessor(activity, licenseKey, this);
        billingProcessor.initialize();

        // Binding comes after the keys and BillingProcessor are set up, because onServiceConnected
        // runs checkInAppPurchase, which reads them.
        bindService();

        MobileAds.initialize(this, getString(R.string.admob_app_id));

        // This InterstitialManager ad is separate from MyApplication's interstitial. Its results
        // arrive in onAdFailedToLoad, onAdClosed and onAdLoaded below.
        InterstitialManager.getInstance().loadAd(context, this);

        try {
            // Schedules a repeating reminder every 3 days at 10:00 that opens LauncherActivity. It
            // is rescheduled on each onCreate, and failures are only printed.
            Reminder.Builder
                    .with(this)
                    .days(3)
                    .hour(10)
                    .minute(0)
                    .repeating(true)
                    .icon(R.mipmap.ic_launcher)
                    .title(getString(R.string.app_name))
                    .text("Add Big icon widget in your home screen and enjoy application with big icon")
                    .activity(LauncherActivity.class)
                    .schedule();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdFailedToLoad() {
        // Retries after 30000 ms, i.e. 30 s. The retry is posted on the view, not on handler, so
        // the lifecycle cleanup does not cancel it.
        animationView.postDelayed(new Runnable() {
            @Override
            public void run() {
                InterstitialManager.getInstance().loadAd(context, SplashActivity.this);
            }
        }, 30000);
    }

    @Override
    public void onAdClosed() {
        // A new ad is requested before SplashHomeActivity opens. Unlike navigateNextScreen, this
        // does not call finish.
        InterstitialManager.getInstance().loadAd(context, this);
        startActivity(new Intent(context, SplashHomeActivity.class));
    }

    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onBillingInitialized() {

    }

    @Override
    public void onStop() {
        super.onStop();

        onPaused = true;

        // Clearing all handler messages drops any pending navigation.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();

        // When ads apply, the application's interstitial is prepared if it is not ready, so
        // navigateNextScreen can show it.
        if (DialogHelper.shouldShowAds(this)) {
            if (!MyApplication.getInstance().isInterstitialReady()) {
                MyApplication.getInstance().initInterstitialAd();
            }
        }

        // onPaused starts false, so the first resume does nothing here. After the app returns from
        // the background, the post cancelled in onPause is replaced by this immediate call.
        if (onPaused) {
            onPaused = false;
            navigateNextScreen();
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        // Without this clear, a 2 s or 3 s navigation could start an activity while the splash is
        // in the background.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);

        onPaused = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The flag and clear repeat here so nothing posted can run after the activity is
        // destroyed.
        onPaused = true;

        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    /**
     * Purchases made elsewhere are picked up on the next launch through the service query and the
     * stored flag.
     */
    @Override
    public void onProductPurchased(String s, TransactionDetails d) {

    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {

    }
}
