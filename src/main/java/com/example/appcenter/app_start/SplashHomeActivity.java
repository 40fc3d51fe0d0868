/*
 * Shows a three-column grid of promoted apps fetched from a remote JSON API, plus a no-connection
 * panel and a start button. On create, a network check either runs LoadAdsTask or shows the
 * no-connection panel. The task downloads the response, caches it in preferences and parses it
 * through parseAdResponse into shared AppData lists and this activity's thumbnailQueue.
 * onPostExecute then binds AppData.adModels to the grid. Thumbnails for queued ads are downloaded
 * once storage permission is granted. Returning from Wi-Fi settings with request code 101 starts
 * connectionChecker, which polls every two seconds until the network is back and then reloads.
 */
package com.example.appcenter.app_start;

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

import com.example.appcenter.R;
import com.example.appcenter.adapter.AdsAdapter;
import com.example.appcenter.model.AdModel;
import com.example.appcenter.model.CategoryModel;
import com.example.appcenter.model.SubCategoryModel;
import com.example.appcenter.util.AppData;
import com.example.appcenter.util.AppUtils;
import com.example.appcenter.util.ExitHelper;
import com.example.appcenter.util.HttpUtils;
import com.example.appcenter.util.PermissionUtils;
import com.example.appcenter.util.PrefUtils;
import com.example.appcenter.util.SafeClickListener;
import com.example.appcenter.util.ThumbnailDownloader;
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
import org.json.JSONException;
import org.json.JSONObject;

public class SplashHomeActivity extends AppCompatActivity {
    private Button startButton;
    private Context context;
    /**
     * Filled by parseAdResponse alongside AppData.adModels and cleared there on each new non-empty
     * response.
     */
    private ArrayList<AdModel> ads = new ArrayList<>();

    private LinearLayout adDataLayout, noConnectionLayout;
    private RecyclerView adsRecyclerView;
    private TextView retryText;
    private ProgressDialog progressDialog;
    private ProgressBar progressBar;

    private Handler handler = new Handler();
    /**
     * Ads whose thumbnails still need downloading. parseAdResponse refills it, and
     * downloadThumbnails empties it after starting their downloads; both methods are synchronized
     * on this activity, so a refill cannot happen mid-iteration.
     */
    private ArrayList<AdModel> thumbnailQueue = new ArrayList<>();

    /**
     * While offline, reposts itself every 2000 ms and keeps the no-connection panel visible. On
     * the first online check it swaps the panels, starts a new LoadAdsTask and stops reposting. It
     * is started from onActivityResult and removed in onDestroy.
     */
    private final Runnable connectionChecker = new Runnable() {

        public void run() {
            if (!AppUtils.isNetworkAvailable(context)) {
                handler.postDelayed(this, 2000);
                adDataLayout.setVisibility(View.GONE);
                noConnectionLayout.setVisibility(View.VISIBLE);
            } else {
                adDataLayout.setVisibility(View.VISIBLE);
                noConnectionLayout.setVisibility(View.GONE);
                new LoadAdsTask().execute();
            }

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_home);
        context = this;

        // initViews must run first, because the network check and the retry setup use the views it
        // looks up.
        initViews();
        checkNetworkAndLoad();
        setupRetryButton();
        // Requests storage permission at start; when it is granted, the callback runs
        // downloadThumbnails, which does nothing while the queue is still empty.
        requestStoragePermission();

        startButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The start button leaves the grid and opens the more-apps target through
                // AppUtils.
                AppUtils.openMoreApps(context);

            }
        });
    }

    /* ---------------- INIT ---------------- */

    public void initViews() {
        ImageView logo = findViewById(R.id.iv_half_logo);
        startButton = findViewById(R.id.start);
        LinearLayout adLayout = findViewById(R.id.ll_adview);
        adDataLayout = findViewById(R.id.ll_ad_data);
        adsRecyclerView = findViewById(R.id.rv_load_ads);
        noConnectionLayout = findViewById(R.id.ll_no_connection);
        retryText = findViewById(R.id.tv_retry_start);
        progressBar = findViewById(R.id.progressBar);

        // Three columns per row for the promoted-app grid.
        GridLayoutManager gridLayoutManager =
                new GridLayoutManager(context, 3);
        adsRecyclerView.setLayoutManager(gridLayoutManager);
    }

    /* ---------------- RETRY ---------------- */

    private void setupRetryButton() {
        retryText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Request code 101 is the one onActivityResult matches to restart the connection
                // polling.
                openWifiSettings(context, 101);
            }
        });
    }

    /* ---------------- LOAD ADS TASK ---------------- */

    private class LoadAdsTask extends AsyncTask<String, Void, Boolean> {
        /**
         * Raw response body, kept so it can be cached and parsed.
         */
        String response;

        protected void onPreExecute() {
            super.onPreExecute();
            // Permission is requested again here and in onPostExecute. Each grant calls
            // downloadThumbnails, and because the queue is cleared after each pass, repeated calls
            // do not restart finished downloads.
            requestStoragePermission();

            // A non-cancelable dialog blocks the screen until onPostExecute dismisses it.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait..");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        protected Boolean doInBackground(String... urls) {
            String pkgName = getPackageName();
            Log.i("pkgName", "doInBackground: " + pkgName);
            try {

                // Endpoint with the app's own package name appended as the last path segment.
                String url = "http://apps.example/artwork_apps/api/AdvertiseNewApplications/17/" + pkgName;

                // Spaces are encoded by hand because java.net.URL does not escape them.
                url = url.replaceAll(" ", "%20");
                URL adsUrl = new URL(url);
                Log.i("URLLLLLL", "doInBackground: " + url);
                response = HttpUtils.readUrl(adsUrl);
                Log.i("response", "doInBackground: " + response);
                // The raw response is cached under "Ad_data" before parsing, so it is stored even
                // when parsing later fails.
                PrefUtils.saveString(context, "Ad_data", response);

                // True for any non-empty response, even when status is not "1" or a field is
                // missing; false for an empty string, and a null response also ends as false
                // through the outer catch in parseAdResponse.
                return parseAdResponse(response);


            } catch (Exception e) {
                // doInBackground runs on a worker thread, so leaving the screen after a failure is
                // posted to the UI thread. onBackPressed shows the exit helper, then finish closes
                // this activity.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onBackPressed();
                        finish();
                    }
                });
                e.printStackTrace();
            }
            // Reached only after an exception in the try block.
            return false;
        }

        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            try {

                requestStoragePermission();

                // The dialog is dismissed before the result is checked, so it closes on both
                // success and failure.
                progressDialog.dismiss();

                if (result) {
                    // The list can be empty when status was not "1" or every entry was this app's
                    // own package.
                    if (AppData.adModels.size() > 0) {
                        adDataLayout.setVisibility(View.VISIBLE);
                        noConnectionLayout.setVisibility(View.GONE);

                        AdsAdapter adsAdapter =
                                new AdsAdapter(context, AppData.adModels);
                        adsRecyclerView.setAdapter(adsAdapter);

                    } else if (!AppUtils.isNetworkAvailable(context)) {
                        updateNoConnectionView();
                    }

                    // Downloads start here only if nothing has been downloaded yet and permission
                    // is already held; otherwise the Dexter callback starts them once permission
                    // is granted.
                    if (AppData.downloadedItems.size() == 0
                            && PermissionUtils.hasPermission(
                            context,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                        downloadThumbnails();
                    }

                } else {
                    // A false result (empty or failed response) turns the native ad off.
                    AppData.nativeAdEnabled = false;
                }

            } catch (Exception ignored) {
            }
        }
    }


    /* ---------------- PERMISSION ---------------- */

    private void requestStoragePermission() {
        // context is this activity, so the cast holds. If all permissions are granted, thumbnails
        // download. When a rationale is due, the request simply continues without showing an
        // explanation.
        Dexter.withActivity((AppCompatActivity) context)
                .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) downloadThumbnails();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(
                            List<PermissionRequest> permissions,
                            PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /* ---------------- THUMBNAILS ---------------- */

    /** Starts a download for each queued ad once: the queue is emptied as they start. */
    private synchronized void downloadThumbnails() {
        try {
            // Each file is named from the package name with dots replaced by underscores; for
            // example, an ad for "com.foo.bar" is saved as "com_foo_bar.jpg" under
            // AppUtils.getStoragePath.
            for (int i = 0; i < thumbnailQueue.size(); i++) {
                String thumbUrl = thumbnailQueue.get(i).getFull_thumb_image();
                // Entries with an empty full_thumb_image are skipped, yet still leave the queue
                // when it is cleared below.
                if (!TextUtils.isEmpty(thumbUrl)) {
                    String name = (String) TextUtils.concat(thumbnailQueue.get(i)
                            .getPackage_name().replace(".", "_"), ".jpg");

                    String filePath = AppUtils.getStoragePath(context)
                            + File.separator + name;


                    // Each finished download refreshes the whole grid so the new image can appear.
                    ThumbnailDownloader task = new ThumbnailDownloader(context, false, new ThumbnailDownloader.Listener() {

                        @Override
                        public void onDownloadComplete(boolean result) {
                            Log.i("doInBackground:", "onDownload: " + filePath);
                            adsRecyclerView.getAdapter().notifyDataSetChanged();

                        }
                    });


                    // On HONEYCOMB and later, THREAD_POOL_EXECUTOR runs the downloads in parallel;
                    // plain execute is used on older levels.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,

                                thumbUrl, filePath);
                    } else {
                        task.execute(thumbUrl, filePath);
                    }

                }
            }
            // The queue is cleared only after the loop, so an exception inside the loop leaves the
            // entries for the next call.
            thumbnailQueue.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* ---------------- NETWORK ---------------- */

    private void checkNetworkAndLoad() {
        // At start, an offline device only gets the no-connection panel; polling begins only after
        // returning from Wi-Fi settings.
        if (AppUtils.isNetworkAvailable(context)) {
            new LoadAdsTask().execute();
        } else {
            Log.e("TAG", "else :");
            updateNoConnectionView();
        }
    }


    private void updateNoConnectionView() {
        // Hides the loader as well, so an offline screen does not keep spinning.
        progressBar.setVisibility(View.GONE);       // hide loader
        adDataLayout.setVisibility(View.GONE);
        noConnectionLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Stops connectionChecker from reposting itself after this activity is gone.
        handler.removeCallbacks(connectionChecker);
        super.onDestroy();
    }

    /* ---------------- WIFI SETTINGS ---------------- */

    public static void openWifiSettings(Context context, int code) {
        // context must be an AppCompatActivity, because the result is delivered to that activity's
        // onActivityResult.
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        ((AppCompatActivity) context).startActivityForResult(intent, code);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            // A 0 ms delay runs the check at once on the handler; resultCode is not checked, so
            // any return from settings triggers it.
            handler.postDelayed(connectionChecker, 0);
        }
    }

    /* ---------------- API RESPONSE ---------------- */

    public synchronized boolean parseAdResponse(String response) {
        // Parses the response into the shared AppData state and this activity's lists. The return
        // value says only whether there was text to parse, not whether parsing succeeded.
        try {

            // An empty response returns false and leaves every list untouched. A non-empty one
            // clears these lists first, so a reload replaces their contents rather than appending.
            // AppData.moreApps is replaced only when the new more_apps array is non-empty.
            if (!response.equals("")) {
                AppData.adModels.clear();
                AppData.homeCategories.clear();
                AppData.categories.clear();
                ads.clear();
                thumbnailQueue.clear();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    // Status is compared as the string "1". Any other value turns the native ad
                    // off and leaves the cleared lists empty.
                    if (status.equals("1")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject arrayObject = jsonArray.getJSONObject(i);
                            // Entries for this app's own package are skipped, so the app never
                            // promotes itself.
                            if (!getApplicationContext().getPackageName().equals(arrayObject.getString("package_name"))) {
                                AdModel adModel = new AdModel();
                                adModel.setApp_link(arrayObject.getString("app_link"));
                                adModel.setThumb_image(arrayObject.getString("thumb_image"));
                                adModel.setFull_thumb_image(arrayObject.getString("full_thumb_image"));
                                adModel.setPackage_name(arrayObject.getString("package_name"));
                                adModel.setName(arrayObject.getString("name"));

                                ads.add(adModel);
                                // The same AdModel object goes into ads, thumbnailQueue and
                                // AppData.adModels.
                                thumbnailQueue.add(adModel);

                                AppData.adModels.add(adModel);
                            }
                        }
                        // A missing key anywhere below throws JSONException into the inner catch.
                        // The lists then keep whatever was added before it, nativeAdEnabled is
                        // unchanged, and the method still returns true.
                        JSONArray categoryArray = jsonObject.getJSONArray("app_center");
                        for (int i = 0; i < categoryArray.length(); i++) {
                            JSONObject object1 = categoryArray.getJSONObject(i);
                            CategoryModel categoryModel = new CategoryModel();
                            categoryModel.setId(object1.getString("id"));
                            categoryModel.setName(object1.getString("name"));
                            categoryModel.setIs_active(object1.getString("is_active"));

                            ArrayList<SubCategoryModel> subCategoryList = new ArrayList<>();
                            JSONArray subCategoryArray = object1.getJSONArray("sub_category");
                            for (int j = 0; j < subCategoryArray.length(); j++) {
                                JSONObject object2 = subCategoryArray.getJSONObject(j);
                                SubCategoryModel subCategoryModel = new SubCategoryModel();
                                subCategoryModel.setId(object2.getString("id"));
                                subCategoryModel.setAppId(object2.getString("app_id"));
                                subCategoryModel.setPosition(object2.getString("position"));
                                subCategoryModel.setName(object2.getString("name"));
                                subCategoryModel.setIcon(object2.getString("icon"));
                                subCategoryModel.setStar(object2.getString("star"));
                                subCategoryModel.setInstalledRange(object2.getString("installed_range"));
                                subCategoryModel.setAppLink(object2.getString("app_link"));
                                subCategoryModel.setBanner(object2.getString("banner"));

                                Log.i("BAnner", "onPostExecute: " + object2.getString("banner"));
                                Log.i("BAnner", "onPostExecute: " + object2.getString("icon"));
                                Log.i("BAnner", "onPostExecute: " + object2.getString("name"));
                                subCategoryList.add(subCategoryModel);
                            }

                            categoryModel.setSub_category(subCategoryList);
                            AppData.categories.add(categoryModel);
                        }

                        // parseHomeCategories appends, which relies on homeCategories having been
                        // cleared above.
                        parseHomeCategories(jsonObject.getJSONArray("home"));


                        JSONArray moreApps = jsonObject.getJSONArray("more_apps");
                        // Only the first more_apps entry is read; any later entries are ignored.
                        if (moreApps.length() > 0) {
                            JSONObject object = moreApps.getJSONObject(0);
                            ArrayList<SubCategoryModel> appLists = new ArrayList<>();
                            JSONArray subCategoryArray = object.getJSONArray("sub_category");
                            for (int k = 0; k < subCategoryArray.length(); k++) {
                                JSONObject subCatOne = subCategoryArray.getJSONObject(k);
                                SubCategoryModel subCategoryModel = new SubCategoryModel();
                                subCategoryModel.setId(subCatOne.getString("id"));
                                subCategoryModel.setAppId(subCatOne.getString("app_id"));
                                subCategoryModel.setPosition(subCatOne.getString("position"));
                                subCategoryModel.setName(subCatOne.getString("name"));
                                subCategoryModel.setIcon(subCatOne.getString("icon"));
                                subCategoryModel.setStar(subCatOne.getString("star"));
                                subCategoryModel.setInstalledRange(subCatOne.getString("installed_range"));
                                subCategoryModel.setAppLink(subCatOne.getString("app_link"));
                                subCategoryModel.setBanner(subCatOne.getString("banner"));
                                Log.i("BAnner", "onPostExecute: " + subCatOne.getString("banner"));
                                Log.i("BAnner", "onPostExecute: " + subCatOne.getString("icon"));
                                Log.i("BAnner", "onPostExecute: " + subCatOne.getString("name"));
                                appLists.add(subCategoryModel);
                            }
                            AppData.moreApps.clear();
                            AppData.moreApps.addAll(appLists);
                        }


                        // Image and store link come from the native_add object. nativeAdEnabled
                        // becomes true only after every earlier section has parsed without error.
                        JSONObject nativeAddObjects = jsonObject.getJSONObject("native_add");

                        Log.e("TAG", "arr_nativ_add-----" + nativeAddObjects.toString());
                        AppData.nativeAdImage = nativeAddObjects.getString("image");
                        AppData.nativeAdLink = nativeAddObjects.getString("playstore_link");
                        Log.e("TAG", "Image " + AppData.nativeAdImage + " ---0--- " + AppData.nativeAdLink);


                        AppData.nativeAdEnabled = true;

                    } else {
                        AppData.nativeAdEnabled = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;

            }
            return false;
        } catch (Exception exp) {
            return false;
        }

    }

    /** Adds the response's "home" categories to AppData.homeCategories. */
    public static void parseHomeCategories(JSONArray homeArray) throws JSONException {
        // Appends without clearing. A missing key throws JSONException and leaves the categories
        // added so far in the list.
        for (int i = 0; i < homeArray.length(); i++) {
            JSONObject object1 = homeArray.getJSONObject(i);
            CategoryModel categoryModel = new CategoryModel();
            categoryModel.setId(object1.getString("id"));
            categoryModel.setName(object1.getString("name"));
            categoryModel.setIs_active(object1.getString("is_active"));

            ArrayList<SubCategoryModel> subCategoryModels = new ArrayList<>();
            JSONArray subCategoryArray = object1.getJSONArray("sub_category");
            for (int j = 0; j < subCategoryArray.length(); j++) {
                JSONObject object2 = subCategoryArray.getJSONObject(j);
                SubCategoryModel subCategoryModel = new SubCategoryModel();
                subCategoryModel.setId(object2.getString("id"));
                subCategoryModel.setAppId(object2.getString("app_id"));
                subCategoryModel.setPosition(object2.getString("position"));
                subCategoryModel.setName(object2.getString("name"));
                subCategoryModel.setIcon(object2.getString("icon"));
                subCategoryModel.setStar(object2.getString("star"));
                subCategoryModel.setInstalledRange(object2.getString("installed_range"));
                subCategoryModel.setAppLink(object2.getString("app_link"));
                subCategoryModel.setBanner(object2.getString("banner"));
                subCategoryModels.add(subCategoryModel);
                Log.i("BAnner", "onPostExecute: " + object2.getString("banner"));
                Log.i("BAnner", "onPostExecute: " + object2.getString("icon"));
                Log.i("BAnner", "onPostExecute: " + object2.getString("name"));
            }
            categoryModel.setSub_category(subCategoryModels);
            AppData.homeCategories.add(categoryModel);
        }
    }

    @Override
    public void onBackPressed() {
        // Back shows the exit helper instead of finishing directly; the load-failure path reaches
        // it as well.
        ExitHelper.show(context);

    }
}
