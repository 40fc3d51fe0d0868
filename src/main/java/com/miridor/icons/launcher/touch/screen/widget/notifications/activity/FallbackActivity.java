/*
 * Lets the user replace the stored icon of one launcher activity with an image picked from the
 * device. The intent supplies packageName, activityName and widgetId, and the two names together
 * key the icon file in ImageStore, which onCreate loads into the preview. Tapping the preview
 * opens a content chooser, and onActivityResult keeps the chosen Uri. The save button then decodes
 * the image downsampled to the screen size on a background task, writes it under the same key,
 * refreshes the widget and records a per-activity preference flag. A successful save moves on to
 * ExistingScreen, possibly after an interstitial ad.
 */
package com.miridor.icons.launcher.touch.screen.widget.notifications.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;

import app.media.store.ImageStore;
import app.media.store.BlastButtonController;
import app.ui.helper.DialogHelper;
import app.media.widget.WidgetUpdater;

import com.miridor.icons.launcher.touch.screen.widget.notifications.R;
import com.miridor.icons.launcher.touch.screen.widget.notifications.regular.MyApplication;

import java.io.IOException;
import java.io.InputStream;

public class FallbackActivity extends Activity {

    public ImageView giftImage, blastImage;
    public Activity hostActivity;
    public Context hostContext;
    /**
     * Request code passed to startActivityForResult and checked in onActivityResult; results for
     * any other code are ignored.
     */
    private static final int RESULT_LOAD_IMAGE = 0;
    /**
     * Stays null until the chooser returns RESULT_OK, and the save button refuses to start while
     * it is null.
     */
    public Uri selectedImageUri = null;
    public TextView fallbackButton = null;
    public ImageView fallbackImage = null;
    public WidgetUpdater widgetUpdater;
    public ImageStore iconCache;
    /**
     * Read from the default display in onCreate and used as the target size when the picked image
     * is decoded.
     */
    public int screenWidth,screenHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both helpers are created first, because onCreate reads the stored bitmap from iconCache
        // below and the background save uses both of them.
        iconCache = new ImageStore(this);
        widgetUpdater = new WidgetUpdater(this);
        setContentView(R.layout.fallback_layout);

        hostActivity = this;
        hostContext = this;

        blastImage = findViewById(R.id.iv_blast);
        giftImage = findViewById(R.id.main_iv_gift);

        // The gift and blast views are shown and handed to BlastButtonController only when ads are
        // allowed; otherwise GONE removes them from the layout.
        if (DialogHelper.shouldShowAds(getApplicationContext())) {
            giftImage.setVisibility(View.VISIBLE);
            blastImage.setVisibility(View.VISIBLE);
            new BlastButtonController(hostActivity, giftImage, blastImage);
        } else {
            giftImage.setVisibility(View.GONE);
            blastImage.setVisibility(View.GONE);
        }

        final String activityName = getIntent().getStringExtra("activityName");
        final String packageName = getIntent().getStringExtra("packageName");
        // A missing widgetId extra yields 0, which is passed to updateWidget unchanged.
        final int widgetId = getIntent().getIntExtra("widgetId", 0);
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        fallbackImage = findViewById(R.id.fallback_image);
        fallbackButton = findViewById(R.id.fallback_button);

        // The save below uses the same fileName(packageName, activityName) key, so saving
        // overwrites the icon shown here.
        Bitmap bitmap = iconCache.loadBitmap(ImageStore.fileName(packageName, activityName));
        fallbackImage.setImageBitmap(bitmap);

        // Opens a system chooser for any image type; the picked item arrives in onActivityResult
        // under RESULT_LOAD_IMAGE.
        fallbackImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Intent i = new Intent();
                i.setType("image/*");
                i.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(
                        Intent.createChooser(i, "Select Picture"), RESULT_LOAD_IMAGE);
            }
        });


        fallbackButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // With no picked image, no task starts and the user is only prompted to choose
                // one.
                if (selectedImageUri == null) {
                    Toast.makeText(FallbackActivity.this, "Please choose new icon image", Toast.LENGTH_SHORT).show();

                } else {
                    if (selectedImageUri == null) {
                        finish();
                    } else {
                        // Disabled before the task starts so a second tap cannot launch another
                        // save. Only onCancelled, after a failed save, enables it again; every
                        // onPostExecute path finishes the activity.
                        fallbackButton.setEnabled(false);
                        new AsyncTask<Void, Integer, Void>() {

                            @Override
                            public Void doInBackground(Void... args0) {

                                Bitmap bitmap = null;
                                try {
                                    // Decoding, saving and the widget refresh run off the main
                                    // thread in this order, so the widget is refreshed only after
                                    // the new icon has been written.
                                    bitmap = decodeSampledBitmap(selectedImageUri, screenWidth, screenHeight);
                                    iconCache.saveBitmap(bitmap, ImageStore.fileName(packageName, activityName));
                                    // Recycled right after it is written, since this task does not
                                    // use the bitmap again.
                                    bitmap.recycle();
                                    widgetUpdater.updateWidget(widgetId);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    // cancel(false) makes AsyncTask deliver onCancelled instead of
                                    // onPostExecute on the main thread, which restores the button.
                                    cancel(false);
                                    return null;
                                }
                                // A picked image that could not be opened, decoded or saved
                                // returns above, so the flag is written only once the icon is saved.
                                SharedPreferences settings = getSharedPreferences("prefs", MODE_PRIVATE);
                                SharedPreferences.Editor editor = settings.edit();
                                // The key joins package and activity with a dot: packageName a.b
                                // and activityName Main give used_fallback_a.b.Main. commit writes
                                // synchronously, which runs here on the background thread.
                                editor.putBoolean("used_fallback_" + packageName + "." + activityName, true).commit();
                                return null;
                            }

                            @Override
                            public void onPreExecute() {
                                // Runs on the main thread before doInBackground; the label stays
                                // until onCancelled resets it or the activity finishes.
                                fallbackButton.setText(R.string.fallback_button_in_progress);

                            }

                            @Override
                            public void onCancelled() {
                                // Nothing was saved, so the user may pick another image and save again.
                                fallbackButton.setText(R.string.save);
                                fallbackButton.setEnabled(true);
                                Toast.makeText(FallbackActivity.this, "Please choose new icon image", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onPostExecute(Void result) {
                                // Every branch ends by opening ExistingScreen and finishing. With
                                // an interstitial, that happens only from the onAdClosed() or onAdFailedToLoad(int)
                                // callback; onAdLoaded() leaves this screen open.
                                if (DialogHelper.shouldShowAds(getApplicationContext())) {
                                    // The return value picks the path: when true, leaving this
                                    // screen waits for the listener below; when false,
                                    // ExistingScreen opens at once.
                                    if (MyApplication.getInstance().showInterstitial()) {
                                        MyApplication.getInstance().interstitialAd.setAdListener(new AdListener() {
                                            @Override
                                            public void onAdClosed() {
                                                super.onAdClosed();
                                                // The shown ad instance and its request are detached
                                                // and dropped, and initInterstitialAd prepares a new
                                                // one for the next display.
                                                MyApplication.getInstance().interstitialAd.setAdListener(null);
                                                MyApplication.getInstance().interstitialAd = null;
                                                MyApplication.getInstance().adRequest = null;
                                                MyApplication.getInstance().initInterstitialAd();
                                                // getContext returns hostContext, which onCreate set
                                                // to this activity.
                                                Intent intent = new Intent(FallbackActivity.getContext(FallbackActivity.this), ExistingScreen.class);
                                                startActivity(intent);
                                                finish();
                                            }

                                            @Override
                                            public void onAdLoaded() {
                                                super.onAdLoaded();

                                            }

                                            @Override
                                            public void onAdFailedToLoad(int errorCode) {
                                                super.onAdFailedToLoad(errorCode);
                                                Intent intent = new Intent(FallbackActivity.getContext(FallbackActivity.this), ExistingScreen.class);
                                                startActivity(intent);
                                                finish();

                                            }

                                        });
                                    } else {
                                        Intent intent = new Intent(FallbackActivity.getContext(FallbackActivity.this), ExistingScreen.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                } else {
                                    Intent intent = new Intent(FallbackActivity.getContext(FallbackActivity.this), ExistingScreen.class);
                                    startActivity(intent);
                                    finish();
                                }


                            }

                        }.execute((Void) null);

                    }
                }
            }
        });

    }

    /**
     * Static accessor used by the anonymous listeners; it returns the context stored in onCreate.
     */
    public static Context getContext(FallbackActivity fallbackActivity) {
        return fallbackActivity.hostContext;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // A cancelled chooser or a different request code leaves the previous selection and the
        // preview unchanged.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK) {
            selectedImageUri = data.getData();
            // The preview shows the picked image straight away, before anything is saved.
            fallbackImage.setImageURI(selectedImageUri);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Decodes the image in two passes, first reading only its bounds and then decoding it with a
     * sample size derived from the width and height passed in.
     */
    public Bitmap decodeSampledBitmap(Uri selectedImage, int width, int height) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass fills options.outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        ContentResolver resolver = getContentResolver();
        // Each pass opens its own stream because a decode consumes the one it reads.
        // Try-with-resources closes both streams, and an IOException from openInputStream
        // propagates to the caller.
        try (InputStream in = resolver.openInputStream(selectedImage)) {
            BitmapFactory.decodeStream(in, null, options);
        }


        options.inSampleSize = calculateSampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        try (InputStream in = resolver.openInputStream(selectedImage)) {
            // Full decode using the computed sample size; BitmapFactory returns null if the data
            // cannot be decoded.
            return BitmapFactory.decodeStream(in, null, options);
        }
    }


    /**
     * Returns the ratio of source pixel count to target pixel count, rounded up, or 1 when the
     * source is not larger. Example: a 4000x3000 image and a 1080x1920 screen give 12,000,000 /
     * 2,073,600 ≈ 5.79, so the method returns 6.
     */
    public static int calculateSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        int pixelCount = 0;
        long realCount = (options.outWidth * options.outHeight);
        long scaledCount = (reqWidth * reqHeight);

        // A source whose pixel count is no larger than the target, including an equal one, gets
        // sample size 1 and decodes at full size.
        if (realCount > scaledCount) {
            pixelCount = (int) Math.ceil(((float) realCount / (float) scaledCount));
        } else {
            pixelCount = 1;
        }


        return pixelCount;
    }

}
