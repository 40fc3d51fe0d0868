/*
 * Loads Google native ads into a FrameLayout and fills the ad views from each ad's assets.
 * loadNativeAd and loadNativeAdGrid each build an AdLoader. On success, each one destroys the
 * previously held ad, keeps the new ad in the static nativeAd, inflates a layout, fills it through
 * populateMediaAd or populateTextAd, and puts it in the frame as the frame's only child. Because
 * nativeAd is shared, each new load destroys the ad from the earlier load, whichever frame shows
 * it. Both loaders skip the request and hide the frame when DialogHelper.shouldShowAds returns
 * false.
 */
package app.ui.helper;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.miridor.icons.launcher.touch.screen.widget.notifications.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.List;

public class NativeAdHelper {

    /**
     * The one ad kept alive across both loaders; it is destroyed and replaced on each successful
     * load.
     */
    public static UnifiedNativeAd nativeAd;
    public static String tag = "Ads_123";
    /**
     * Fills the full layout, including the icon, whereas populateTextAd leaves the icon to its
     * caller.
     */
    public static void populateMediaAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        fillMediaAdView(nativeAd,adView);
    }

    public static void populateTextAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        fillTextAdView(nativeAd,adView);
    }

    public static void fillMediaAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView mainImageView = adView.findViewById(R.id.ad_image);
        TextView badge = adView.findViewById(R.id.tv_ad);
        RatingBar ratingbar = adView.findViewById(R.id.ratingstart);
        Button callButton = adView.findViewById(R.id.ad_call_to_action);

        // Apps can check the VideoController's hasVideoContent property to determine if the
        // NativeAd has a video asset.
        VideoController vc = nativeAd.getVideoController();
        Log.e("GetDetails", "populateUnifiedNativeAdView: " + nativeAd.getStarRating());

        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();

            }
        });
        // A video ad plays in the MediaView and the static image is hidden. Otherwise the image
        // view is registered, the MediaView is hidden, and the first image is shown if the ad has
        // any; with an empty list the image view stays blank.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);

        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);

            List<NativeAd.Image> images = nativeAd.getImages();
            if (images.size() != 0)
                mainImageView.setImageDrawable(images.get(0).getDrawable());
        }

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));


        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // An ad without an icon hides the icon view instead of leaving an empty slot.
        if (nativeAd.getIcon() == null) {

            Log.e(tag, "populateUnifiedNativeAdView: if");
            adView.getIconView().setVisibility(View.GONE);
        } else {
            Log.e(tag, "populateUnifiedNativeAdView: else");
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // Binding comes last, after every asset view is registered, so the SDK gets the complete
        // set of views for click and impression handling.
        adView.setNativeAd(nativeAd);

    }

    /**
     * Follows the same steps as fillMediaAdView except for the icon. The icon view is registered,
     * but its drawable and visibility are left to the caller, as loadNativeAdGrid does.
     */
    public static void fillTextAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView mainImageView = adView.findViewById(R.id.ad_image);
        TextView badge = adView.findViewById(R.id.tv_ad);
        RatingBar ratingbar = adView.findViewById(R.id.ratingstart);
        Button callButton = adView.findViewById(R.id.ad_call_to_action);

        // Apps can check the VideoController's hasVideoContent property to determine if the
        // NativeAd has a video asset.
        VideoController vc = nativeAd.getVideoController();
        Log.e("GetDetails", "populateUnifiedNativeAdView: " + nativeAd.getStarRating());

        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();

            }
        });
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);

        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);

            List<NativeAd.Image> images = nativeAd.getImages();
            if (images.size() != 0)
                mainImageView.setImageDrawable(images.get(0).getDrawable());
        }

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));


        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());



        adView.setNativeAd(nativeAd);

    }

    public static void loadNativeAd(final Context context, final FrameLayout frameLayout) {
        // With ads removed, no request is made and the frame is hidden.
        if(!DialogHelper.shouldShowAds(context)) {
            frameLayout.setVisibility(View.GONE);
            return;
        }
        // The ad unit id comes from the native_ad_id string resource.
        AdLoader.Builder builder = new AdLoader.Builder(context, context.getString(R.string.native_ad_id));

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            // OnUnifiedNativeAdLoadedListener implementation.
            @Override
            public void onUnifiedNativeAdLoaded(final UnifiedNativeAd unifiedNativeAd) {
                // Releases the previous ad before replacing it, even though that ad may still be
                // on screen in another frame.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                // A frame that was hidden earlier is shown again once an ad actually arrives.
                if(frameLayout.getVisibility() == View.GONE) {
                    frameLayout.setVisibility(View.VISIBLE);
                }

                nativeAd = unifiedNativeAd;
                // The context passed in must be an Activity, or this cast throws.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) ((Activity) context)
                        .getLayoutInflater().inflate(R.layout.layout_nativead, null);
                populateMediaAd(nativeAd, adView);
                // Clearing first keeps the frame holding exactly one ad view, replacing any
                // earlier ad or placeholder content.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }

        });

        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {

                Log.e(tag, "onAdFailedToLoad: " + i);

            }
        };

        AdLoader adLoader = builder.withAdListener(adListener)
                .build();

        // A default request with no targeting extras.
        AdRequest adRequest = new AdRequest.Builder().build();
        adLoader.loadAd(adRequest);
    }


    /**
     * Follows the same flow as loadNativeAd but with the grid layout. Unlike loadNativeAd, the
     * frame is not made visible on load. The icon and star rating are filled here because
     * populateTextAd leaves them out.
     */
    public static void loadNativeAdGrid(final Context context, final FrameLayout frameLayout) {
        if(!DialogHelper.shouldShowAds(context)) {
            frameLayout.setVisibility(View.GONE);
            return;
        }
        AdLoader.Builder builder = new AdLoader.Builder(context, context.getString(R.string.native_ad_id));

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            // OnUnifiedNativeAdLoadedListener implementation.
            @Override
            public void onUnifiedNativeAdLoaded(final UnifiedNativeAd unifiedNativeAd) {
                if (nativeAd != null) {
                    nativeAd.destroy();
                }

                nativeAd = unifiedNativeAd;
                UnifiedNativeAdView adView = (UnifiedNativeAdView) ((Activity) context)
                        .getLayoutInflater().inflate(R.layout.layout_nativead_grid_three, null);
                populateTextAd(nativeAd, adView);
                ImageView imageView = adView.findViewById(R.id.ad_app_icon);
                // A missing icon leaves the image view as the layout defines it.
                if (nativeAd.getIcon() != null) {
                    imageView.setImageDrawable(nativeAd.getIcon().getDrawable());
                }
                RatingBar ratingBar = adView.findViewById(R.id.ratingbar);
                // The rating bar shows only when the ad has a star rating, and it is registered as
                // the star rating view only in that case.
                if (nativeAd.getStarRating() == null) {
                    ratingBar.setVisibility(View.GONE);
                } else {
                    ratingBar.setVisibility(View.VISIBLE);
                    ratingBar.setRating(nativeAd.getStarRating().floatValue());
                    adView.setStarRatingView(ratingBar);
                    // populateTextAd already bound the ad, so it is bound again to track this view.
                    adView.setNativeAd(nativeAd);
                }
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }

        });
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {

                Log.e(tag, "onAdFailedToLoad: " + i);

            }
        };

        AdLoader adLoader = builder.withAdListener(adListener)
                .build();

        AdRequest adRequest = new AdRequest.Builder().build();
        adLoader.loadAd(adRequest);
    }

}
