/*
 * Runs the app's splash screen: it fetches an ad and catalog feed as JSON from a remote endpoint,
 * parses it into the shared static lists in AppData and into this activity's own lists, shows the
 * ads in a three-column grid, and saves each ad's full thumbnail image to storage once write
 * permission is granted. onCreate binds the views and then either starts AdFetchTask or shows the
 * offline layout. The retry control opens Wi-Fi settings with request code 101; on return,
 * retryRunnable polls connectivity every two seconds until a fetch can start. thumbAds is filled
 * by parseAdResponse and drained by downloadThumbnails, and both methods are synchronized on the
 * activity. The start button opens LauncherActivity.
 */
package com.miridor.icons.launcher.touch.screen.widget.notifications.app_start;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.appcenter.adapter.AdsAdapter;
import com.example.appcenter.model.SubCategoryModel;
import com.example.appcenter.util.AppData;
import com.example.appcenter.util.AppUtils;
import com.example.appcenter.util.SafeClickListener;
import com.example.appcenter.util.ThumbnailDownloader;
import com.example.appcenter.util.HttpUtils;
import com.example.appcenter.util.PermissionUtils;
import com.example.appcenter.util.PrefUtils;
import app.ui.helper.DialogHelper;

import com.example.appcenter.model.AdModel;
import com.example.appcenter.model.CategoryModel;
import com.miridor.icons.launcher.touch.screen.widget.notifications.R;
import com.miridor.icons.launcher.touch.screen.widget.notifications.activity.LauncherActivity;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashHomeActivity extends AppCompatActivity {
    public Button startButton;
    public LinearLayout adDataLayout;
    public Context context;
    public ProgressDialog progressDialog;
    public RecyclerView adRecycler;
    public LinearLayout noConnectionLayout;
    /**
     * adModels holds the ads from the last parsed response, minus this app's own package. thumbAds
     * holds the same entries queued for thumbnail download and is emptied by downloadThumbnails.
     */
    public ArrayList<AdModel> adModels = new ArrayList<>();
    public ArrayList<AdModel> thumbAds = new ArrayList<>();
    public ProgressBar progressBar;
    public TextView retryButton;
    /**
     * The handler is created while the activity is constructed on the main thread, so posted
     * runnables run there and may touch views.
     */
    public Handler handler = new Handler();

    /**
     * While offline, this re-posts itself every 2000 ms and keeps the offline layout shown. Once
     * online, it swaps the layouts and starts a fetch without re-posting, which ends the loop.
     * onDestroy removes any pending run.
     */
    public Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            if (!AppUtils.isNetworkAvailable(context)) {
                handler.postDelayed(retryRunnable, 2000);
                adDataLayout.setVisibility(View.GONE);
                noConnectionLayout.setVisibility(View.VISIBLE);
            } else {
                adDataLayout.setVisibility(View.VISIBLE);
                noConnectionLayout.setVisibility(View.GONE);
                new AdFetchTask().execute();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_home);
        // context must be set before bindViews and checkConnectionAndLoad, because the grid layout
        // manager, the network check and the fetch task all read it.
        context = SplashHomeActivity.this;

        // Views are bound first because the fetch task's callbacks and showNoConnectionState write
        // to these fields.
        bindViews();
        checkConnectionAndLoad();
        setRetryListener();
        // At this point thumbAds may still be empty because the fetch runs in the background. The
        // fetch task repeats this request before and after it runs, so downloads are tried again
        // once parsing has filled the queue.
        requestStoragePermission();

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, LauncherActivity.class));
            }
        });
    }

    /**
     * Checks the network once. When offline it only shows the offline layout; polling starts only
     * after the user returns from Wi-Fi settings through onActivityResult.
     */
    public final void checkConnectionAndLoad() {
        if (AppUtils.isNetworkAvailable(context)) {
            new AdFetchTask().execute();
        } else {
            Log.e("TAG", "else :");
            showNoConnectionState();
        }

    }


    public final void setRetryListener() {
        // Opens Wi-Fi settings with request code 101, which onActivityResult matches to start the
        // retry loop.
        retryButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                openWifiSettings(context, 101);
            }
        });
    }

    public void bindViews() {
        ImageView iconHalf = findViewById(R.id.iv_half_logo);
        startButton = findViewById(R.id.start);
        LinearLayout adLayout = findViewById(R.id.ll_adview);
        adDataLayout = findViewById(R.id.ll_ad_data);
        adRecycler = findViewById(R.id.rv_load_ads);
        noConnectionLayout = findViewById(R.id.ll_no_connection);
        retryButton = findViewById(R.id.tv_retry_start);
        progressBar = findViewById(R.id.progressBar);
        // Three columns per row. The adapter is attached later, in onPostExecute, once ads are
        // parsed.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        adRecycler.setLayoutManager(gridLayoutManager);
    }

    @Override
    public void onBackPressed() {
        // Back shows the exit dialog instead of finishing. The fetch task's failure path also
        // calls this method, so that path shows the dialog too.
        DialogHelper.showExitDialog(this, "");
    }

    public final void requestStoragePermission() {
        // The cast holds because context is this activity. Downloads start only when every
        // requested permission is granted; a denial does nothing.
        Dexter.withActivity((AppCompatActivity) context).withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                if (multiplePermissionsReport.areAllPermissionsGranted()) downloadThumbnails();
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                // When a rationale is due, the request simply continues without showing the user
                // an explanation.
                permissionToken.continuePermissionRequest();
            }
        }).check();
    }

    public final void showNoConnectionState() {
        // Hides the spinner and the ad grid and shows only the offline layout.
        progressBar.setVisibility(View.GONE);
        adDataLayout.setVisibility(View.GONE);
        noConnectionLayout.setVisibility(View.VISIBLE);
    }


    /** Starts a download for each queued ad once: the queue is emptied as they start. */
    public final synchronized void downloadThumbnails() {
        try {
            for (int i = 0; i < thumbAds.size(); i++) {
                String imageUrl = thumbAds.get(i).getFull_thumb_image();
                if (!TextUtils.isEmpty(imageUrl)) {
                    // The file name comes from the package name with its dots turned into
                    // underscores, e.g. package "com.a.b" gives "com_a_b.jpg" under the app's
                    // storage path. Ads with an empty full thumbnail URL are skipped.
                    String fileName = TextUtils.concat(thumbAds.get(i).getPackage_name().replace(".", "_"), ".jpg").toString();
                    final String filePath = AppUtils.getStoragePath(context) + File.separator + fileName;
                    // Each image gets its own downloader task. Its completion callback refreshes
                    // the grid's adapter, so that adapter must already be set when a download
                    // finishes.
                    AsyncTask<String, String, Boolean> imageDownloadTask = new ThumbnailDownloader(context, false, new ThumbnailDownloader.Listener() {
                        @Override
                        public void onDownloadComplete(boolean isDownloaded) {
                            Log.i("doInBackground:", "onDownload: " + filePath);
                            adRecycler.getAdapter().notifyDataSetChanged();
                        }
                    });
                    // On API 11 and later, tasks go to the shared thread pool so several images
                    // download in parallel; the plain execute branch covers older releases.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        imageDownloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, imageUrl, filePath);
                    } else {
                        imageDownloadTask.execute(imageUrl, filePath);
                    }

                }
            }
            // Each task already holds its own URL and path strings, so clearing the queue does not
            // affect downloads in progress. A second call finds nothing to start until
            // parseAdResponse refills the queue. If an exception stops the loop early, this clear
            // is skipped and the entries stay queued.
            thumbAds.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the code passed from the retry listener. A zero delay runs the check on the next
        // pass of the main loop, after the activity has resumed.
        if (requestCode == 101) {
            handler.postDelayed(retryRunnable, 0);
        }
    }

    @Override
    public void onDestroy() {
        // Removing pending posts stops the polling loop from touching views or starting fetches
        // after the activity is gone.
        handler.removeCallbacks(retryRunnable);
        super.onDestroy();
    }

    /**
     * The Context parameter must be an AppCompatActivity, or the cast below throws
     * ClassCastException.
     */
    public static void openWifiSettings(Context activity, int code) {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        ((AppCompatActivity) activity).startActivityForResult(intent, code);
    }

    /**
     * Runs one feed request. onPreExecute shows a non-cancelable progress dialog, doInBackground
     * downloads and parses the feed, and onPostExecute dismisses the dialog and binds the ads.
     */
    public class AdFetchTask extends AsyncTask<String, Void, Boolean> {
        /**
         * Holds the raw response body for this task run.
         */
        public String response;

        @Override
        public Boolean doInBackground(String... params) {
            String pkgName = getPackageName();
            Log.i("pkgName", "doInBackground: " + pkgName);
            try {
                // The endpoint is a fixed base path followed by this app's package name, and
                // spaces are then encoded as %20.
                String urlString = "http://apps.example/artwork_apps/api/AdvertiseNewApplications/17/" + pkgName;
                urlString = urlString.replaceAll(" ", "%20");
                URL url = new URL(urlString);
                Log.i("URLLLLLL", "doInBackground: " + urlString);
                response = HttpUtils.readUrl(url);
                Log.i("response", "doInBackground: " + response);
                // The raw body goes to preferences under "Ad_data" before parsing, so it is stored
                // even if parsing later fails.
                PrefUtils.saveString(context, "Ad_data", response);
                // Parsing runs on the background thread, so the shared AppData lists are cleared
                // and refilled off the main thread.
                return parseAdResponse(response);
            } catch (Exception e) {
                // On any failure during the request, the main thread shows the exit dialog through
                // onBackPressed and then finishes the activity. Returning false makes
                // onPostExecute turn the native ad off.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onBackPressed();
                        finish();
                    }
                });
                e.printStackTrace();
                return false;
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Asking again here gives the permission callback a chance to download once thumbAds
            // has been filled.
            requestStoragePermission();
            progressDialog = new ProgressDialog(SplashHomeActivity.this);
            progressDialog.setMessage("Please wait..");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            try {
                requestStoragePermission();
                progressDialog.dismiss();
                // aBoolean is the result of parseAdResponse, which is true for any non-empty body.
                // With ads present, the grid is shown. With no ads and no network, the offline
                // layout is shown. With no ads while online, the layout is left as it was.
                if (aBoolean) {
                    if (AppData.adModels.size() > 0) {
                        adDataLayout.setVisibility(View.VISIBLE);
                        noConnectionLayout.setVisibility(View.GONE);
                        AdsAdapter adv = new AdsAdapter(context, AppData.adModels);
                        adRecycler.setAdapter(adv);

                    } else if (!AppUtils.isNetworkAvailable(context)) {
                        showNoConnectionState();
                    }
                    // Thumbnails are fetched here only when AppData.downloadedItems is empty and
                    // the storage permission is already held.
                    if (AppData.downloadedItems.size() == 0 && PermissionUtils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        downloadThumbnails();
                    }
                } else {
                    // This is reached after an empty body or a failed request.
                    AppData.nativeAdEnabled = false;
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns false only for an empty body or an exception in the outer block, such as a null
     * response. Any non-empty body returns true, even when the status is not "1" or inner parsing
     * throws; in those cases the lists stay empty or hold whatever was parsed before the failure.
     */
    public synchronized boolean parseAdResponse(String response) {
        try {
            if (!response.equals("")) {
                // Every list is cleared before parsing begins. AppData.moreApps is not cleared
                // here; it is replaced only when the feed holds a non-empty "more_apps" array.
                AppData.adModels.clear();
                AppData.homeCategories.clear();
                AppData.categories.clear();
                adModels.clear();
                thumbAds.clear();
                try {
                    JSONObject obj = new JSONObject(response);

                    // The status is compared as the string "1". Any other value leaves all the
                    // cleared lists empty and disables the native ad.
                    if (obj.getString("status").equals("1")) {

                        JSONArray arr_apps = obj.getJSONArray("data");
                        for (int j = 0; j < arr_apps.length(); j++) {
                            JSONObject jsonObject = arr_apps.getJSONObject(j);
                            // Entries for this app's own package are skipped, so the app never
                            // advertises itself.
                            if (!getApplicationContext().getPackageName().equals(jsonObject.getString("package_name"))) {
                                AdModel adModel = new AdModel();
                                adModel.setApp_link(jsonObject.getString("app_link"));
                                adModel.setThumb_image(jsonObject.getString("thumb_image"));
                                adModel.setFull_thumb_image(jsonObject.getString("full_thumb_image"));
                                adModel.setPackage_name(jsonObject.getString("package_name"));
                                adModel.setName(jsonObject.getString("name"));
                                adModels.add(adModel);
                                // The same AdModel instance goes into all three lists, so a change
                                // through one list is seen in the other two.
                                thumbAds.add(adModel);
                                AppData.adModels.add(adModel);
                            }
                        }

                        /**
                         *  AppCenter Category Integration
                         * */

                        JSONArray appCenter = obj.getJSONArray("app_center");
                        // Each "app_center" entry becomes a CategoryModel whose "sub_category"
                        // array maps to SubCategoryModel objects with nine string fields. A
                        // missing key throws and stops parsing at that point.
                        for (int j = 0; j < appCenter.length(); j++) {

                            JSONObject jsonObject = appCenter.getJSONObject(j);

                            CategoryModel categoryModel = new CategoryModel();

                            categoryModel.setId(jsonObject.getString("id"));
                            categoryModel.setName(jsonObject.getString("name"));
                            categoryModel.setIs_active(jsonObject.getString("is_active"));


                            ArrayList<SubCategoryModel> subCategoryModels = new ArrayList<>();

                            JSONArray subCategories = jsonObject.getJSONArray("sub_category");
                            for (int k = 0; k < subCategories.length(); k++) {
                                JSONObject jsonObject1 = subCategories.getJSONObject(k);
                                SubCategoryModel subCategoryModel = new SubCategoryModel();
                                subCategoryModel.setId(jsonObject1.getString("id"));
                                subCategoryModel.setAppId(jsonObject1.getString("app_id"));
                                subCategoryModel.setPosition(jsonObject1.getString("position"));
                                subCategoryModel.setName(jsonObject1.getString("name"));
                                subCategoryModel.setIcon(jsonObject1.getString("icon"));
                                subCategoryModel.setStar(jsonObject1.getString("star"));
                                subCategoryModel.setInstalledRange(jsonObject1.getString("installed_range"));
                                subCategoryModel.setAppLink(jsonObject1.getString("app_link"));
                                subCategoryModel.setBanner(jsonObject1.getString("banner"));
                                Log.i("BAnner", "onPostExecute: " + jsonObject1.getString("banner"));
                                Log.i("BAnner", "onPostExecute: " + jsonObject1.getString("icon"));
                                Log.i("BAnner", "onPostExecute: " + jsonObject1.getString("name"));
                                subCategoryModels.add(subCategoryModel);
                            }
                            categoryModel.setSub_category(subCategoryModels);
                            AppData.categories.add(categoryModel);
                        }

                        /**
                         *  Home Category
                         * */

                        JSONArray arr_home = obj.getJSONArray("home");

                        // "home" has the same shape as "app_center" and fills
                        // AppData.homeCategories instead.
                        for (int j = 0; j < arr_home.length(); j++) {
                            JSONObject jsonObject = arr_home.getJSONObject(j);
                            CategoryModel categoryModel = new CategoryModel();

                            categoryModel.setId(jsonObject.getString("id"));
                            categoryModel.setName(jsonObject.getString("name"));
                            categoryModel.setIs_active(jsonObject.getString("is_active"));


                            ArrayList<SubCategoryModel> homeSubCat = new ArrayList<>();

                            JSONArray subCategories = jsonObject.getJSONArray("sub_category");
                            for (int k = 0; k < subCategories.length(); k++) {
                                JSONObject jsonObject1 = subCategories.getJSONObject(k);
                                SubCategoryModel homeSubCategoryModel = new SubCategoryModel();
                                homeSubCategoryModel.setId(jsonObject1.getString("id"));
                                homeSubCategoryModel.setAppId(jsonObject1.getString("app_id"));
                                homeSubCategoryModel.setPosition(jsonObject1.getString("position"));
                                homeSubCategoryModel.setName(jsonObject1.getString("name"));
                                homeSubCategoryModel.setIcon(jsonObject1.getString("icon"));
                                homeSubCategoryModel.setStar(jsonObject1.getString("star"));
                                homeSubCategoryModel.setInstalledRange(jsonObject1.getString("installed_range"));
                                homeSubCategoryModel.setAppLink(jsonObject1.getString("app_link"));
                                homeSubCategoryModel.setBanner(jsonObject1.getString("banner"));


                                homeSubCat.add(homeSubCategoryModel);

                                Log.i("BAnner", "onPostExecute: " + jsonObject1.getString("banner"));
                                Log.i("BAnner", "onPostExecute: " + jsonObject1.getString("icon"));
                                Log.i("BAnner", "onPostExecute: " + jsonObject1.getString("name"));
                            }

                            categoryModel.setSub_category(homeSubCat);
                            AppData.homeCategories.add(categoryModel);
                        }

                        /**
                         *  More Apps
                         * */

                        JSONArray morearry = obj.getJSONArray("more_apps");
                        // Only the first element of "more_apps" is read. An empty array leaves the
                        // previous AppData.moreApps contents in place.
                        if (morearry.length() > 0) {

                            JSONObject jsonObject = morearry.getJSONObject(0);
                            List<SubCategoryModel> moreSubCatList = new ArrayList<>();

                            JSONArray moreApps = jsonObject.getJSONArray("sub_category");

                            for (int more = 0; more < moreApps.length(); more++) {
                                JSONObject moreAppsObj = moreApps.getJSONObject(more);
                                SubCategoryModel moreSub = new SubCategoryModel();
                                moreSub.setId(moreAppsObj.getString("id"));
                                moreSub.setAppId(moreAppsObj.getString("app_id"));
                                moreSub.setPosition(moreAppsObj.getString("position"));
                                moreSub.setName(moreAppsObj.getString("name"));
                                moreSub.setIcon(moreAppsObj.getString("icon"));
                                moreSub.setStar(moreAppsObj.getString("star"));
                                moreSub.setInstalledRange(moreAppsObj.getString("installed_range"));
                                moreSub.setAppLink(moreAppsObj.getString("app_link"));
                                moreSub.setBanner(moreAppsObj.getString("banner"));
                                Log.i("BAnner", "onPostExecute: " + moreAppsObj.getString("banner"));
                                Log.i("BAnner", "onPostExecute: " + moreAppsObj.getString("icon"));
                                Log.i("BAnner", "onPostExecute: " + moreAppsObj.getString("name"));
                                moreSubCatList.add(moreSub);
                            }

                            AppData.moreApps.clear();
                            AppData.moreApps.addAll(moreSubCatList);
                        }
                        // If "native_add" or one of its fields is missing, the inner catch skips
                        // the flag below, and nativeAdEnabled keeps its earlier value.
                        JSONObject nativeAdd = obj.getJSONObject("native_add");
                        Log.e("TAG", "arr_nativ_add-----" + nativeAdd.toString());
                        AppData.nativeAdImage = nativeAdd.getString("image");
                        AppData.nativeAdLink = nativeAdd.getString("playstore_link");
                        Log.e("TAG", "Image " + AppData.nativeAdImage + " ---0--- " + AppData.nativeAdLink);

                        // The native ad is enabled only after every section above has parsed
                        // without error.
                        AppData.nativeAdEnabled = true;
                    } else {
                        AppData.nativeAdEnabled = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // This is reached whether or not the inner parsing succeeded.
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }
}
