/*
 * When a home-screen widget is placed, this activity shows every launcher activity on the device
 * in a grid and binds the one the user taps to that widget. It first records RESULT_CANCELED, so
 * leaving without a pick makes the host drop the widget. A tap asks for the storage permissions.
 * Once both are granted, it saves the choice in the "prefs" file under keys carrying the widget
 * id, redraws the widget, starts IconDownloadService and returns RESULT_OK. It also offers an
 * ad-removal purchase through BillingManager, whose callbacks land in the handler methods at the
 * bottom, plus rate, share and more-apps menu items.
 */
package com.miridor.icons.launcher.touch.screen.widget.notifications.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.billing.BillingManager;

import app.list.adapter.AppListAdapter;
import app.media.store.BlastButtonController;
import app.ui.helper.DialogHelper;
import app.ui.helper.NativeAdHelper;
import app.ui.helper.PrefsHelper;
import app.media.widget.WidgetUpdater;

import com.anjlab.android.iab.v3.TransactionDetails;
import com.example.appcenter.activity.HomePageActivity;
import com.miridor.icons.launcher.touch.screen.widget.notifications.R;
import com.miridor.icons.launcher.touch.screen.widget.notifications.service.IconDownloadService;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigureWidgetActivity extends AppCompatActivity implements BillingManager.BillingHandler{
    /**
     * Comes from the "appWidgetId" extra in onCreate; it stays 0 when no id was passed, and the
     * activity then finishes.
     */
    public int widgetId;
    /**
     * Counts launcher entries per package, filled by loadLauncherActivities; a count above 1 tells
     * the icon service that the package has more than one launcher activity.
     */
    public Map<String, Integer> packageLaunchCounts;
    public Context appContext;
    public Activity hostActivity;
    /**
     * Replaced by loadLauncherActivities with the sorted query result; the grid adapter gets this
     * same list, so a grid position indexes straight into it.
     */
    public List<ResolveInfo> launcherActivities;
    public WidgetUpdater widgetUpdater;
    public GridView appGrid;

    public ImageView blastImage, giftImage;


    public AlertDialog.Builder adDialogBuilder;

    public Toolbar toolbar;
    public FrameLayout adPlaceholder;

    public BillingManager billingProcessor;
    public ProgressDialog progressDialog;

    /**
     * Set true in onActivityResult and cleared again in onPostResume.
     */
    public boolean activityResultReceived;

    /**
     * Both keys are loaded from string resources in onCreate before the billing manager is built.
     */
    public String adProductKey="",licenseKey="";

    public ConfigureWidgetActivity() {
        this.widgetId = 0;
        this.packageLaunchCounts = new HashMap<>();
        this.launcherActivities = new ArrayList<>();
        this.activityResultReceived = false;
        this.adProductKey =  "";
        this.licenseKey =  "";
    }


    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Log.e("CheckWidget", "onCreate: ");
        this.appContext = this;
        this.hostActivity = this;
        this.widgetUpdater = new WidgetUpdater(this);
        setContentView(R.layout.widget_config_layout);
        adDialogBuilder = new AlertDialog.Builder(this);
        blastImage = findViewById(R.id.iv_blast);
        giftImage = findViewById(R.id.main_iv_gift);
        // The gift and blast buttons appear only when DialogHelper.shouldShowAds allows it;
        // otherwise they are removed from the layout.
        if (DialogHelper.shouldShowAds(getApplicationContext())) {
            giftImage.setVisibility(View.VISIBLE);
            blastImage.setVisibility(View.VISIBLE);

            // The controller is built with both image views and not kept in a field.
            new BlastButtonController(hostActivity, giftImage, blastImage);
        }
        else{
            giftImage.setVisibility(View.GONE);
            blastImage.setVisibility(View.GONE);
        }

        toolbar = findViewById(R.id.toolBar);
        adPlaceholder = findViewById(R.id.fl_adplaceholder);

        setSupportActionBar(toolbar);
        licenseKey=getString(R.string.licenseKey);
        adProductKey=getString(R.string.ads_product_key);
        // Passing this activity as the handler routes purchase and billing events to
        // onProductPurchased and the other callbacks below.
        billingProcessor = new BillingManager(this, licenseKey,this);
        billingProcessor.initialize();

        final SharedPreferences sharedPreferences = getSharedPreferences("prefs", MODE_PRIVATE);
        // The count is read once here, and the click handler writes widgetCount + 1, so it is
        // based on the value stored when the screen opened.
        final long widgetCount = sharedPreferences.getLong("num_widgets", 0);
        ImageView happyCloudImage = findViewById(R.id.happy_cloud_image);

        appGrid = findViewById(R.id.app_list);



        // This must run before the adapter is set up, because it replaces the launcherActivities
        // field and the adapter takes that list.
        loadLauncherActivities();

        AppListAdapter appListAdapter = new AppListAdapter(this);
        appListAdapter.setResolveList(launcherActivities);
        appGrid.setAdapter(appListAdapter);

        appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
                // The permissions are requested on every tap, and nothing is saved until both are
                // granted.
                Dexter.withActivity(ConfigureWidgetActivity.getHostActivity(ConfigureWidgetActivity.this)).withPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE").withListener(new MultiplePermissionsListener() {
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        // Continuing the request shows the system prompt again instead of a custom
                        // rationale.
                        permissionToken.continuePermissionRequest();
                    }

                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                        if (multiplePermissionsReport.areAllPermissionsGranted()) {
                            Log.e("abc", "onPermissionsChecked: check");
                            // The position maps into launcherActivities, the same sorted list the
                            // adapter displays.
                            String appName = launcherActivities.get(position).loadLabel(ConfigureWidgetActivity.this.getPackageManager()).toString();
                            String packageName = launcherActivities.get(position).activityInfo.packageName;
                            String activityName = launcherActivities.get(position).activityInfo.name;
                            SharedPreferences.Editor edit = sharedPreferences.edit();
                            // The keys carry the widget id, so several widgets keep separate
                            // choices. For widget 17 the keys are package_17, activity_17 and
                            // appName_17.
                            edit.putString("package_" + widgetId, packageName);
                            edit.putString("activity_" + widgetId, activityName);
                            edit.putString("appName_" + widgetId, appName);
                            edit.putLong("num_widgets", widgetCount + 1);
                            // commit writes synchronously, so the values are stored before the
                            // widget update and the service start that follow.
                            edit.commit();
                            widgetUpdater.updateWidget(widgetId);
                            Intent serviceIntent = new Intent(appContext, IconDownloadService.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            serviceIntent.putExtra("widgetId", widgetId);
                            serviceIntent.putExtra("packageName", packageName);
                            serviceIntent.putExtra("appName", appName);
                            serviceIntent.putExtra("activityName", activityName);
                            // A package with two launcher entries has a count of 2, so the service
                            // gets multipleLaunchActivities = true. A single entry leaves the
                            // extra unset.
                            if (packageLaunchCounts.get(packageName) > 1) {
                                serviceIntent.putExtra("multipleLaunchActivities", true);
                            }
                            appContext.startService(serviceIntent);
                            Intent intent = new Intent();
                            // RESULT_OK together with the widget id confirms placement to the
                            // widget host and replaces the cancelled result set in onCreate.
                            intent.putExtra("appWidgetId", widgetId);
                            ConfigureWidgetActivity.this.setResult(RESULT_OK, intent);
                            ConfigureWidgetActivity.this.finish();
                        }
                        // This check is separate from the granted branch. A permanently denied
                        // permission opens a dialog that points the user to the app settings.
                        if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                            showPermissionDialogFor(ConfigureWidgetActivity.this);
                        }
                    }
                }).check();
            }
        });
        // The listener reads widgetId only when a tap happens, so setting it after the listener is
        // registered is still in time.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.widgetId = extras.getInt("appWidgetId", 0);
        }
        // With no widget id there is nothing to configure, so the screen closes.
        if (this.widgetId == 0) {
            finish();
        }
        // This default result stands until a pick replaces it. Back, or any other exit without a
        // choice, cancels the widget.
        Intent intent2 = new Intent();
        intent2.putExtra("appWidgetId", this.widgetId);
        setResult(RESULT_CANCELED, intent2);
    }

    /**
     * Queries activities for MAIN with category LAUNCHER, sorts them by their displayed label and
     * tallies entries per package. Counts are added onto the existing map rather than reset.
     */
    public final void loadLauncherActivities() {
        PackageManager packageManager = getPackageManager();
        Intent intent = new Intent("android.intent.action.MAIN", null);
        intent.addCategory("android.intent.category.LAUNCHER");
        this.launcherActivities = appContext.getPackageManager().queryIntentActivities(intent, 0);
        Collections.sort(this.launcherActivities, new ResolveInfo.DisplayNameComparator(packageManager));
        // Count launcher activities per package
        for (ResolveInfo resolveInfo : this.launcherActivities) {
            String packageName = resolveInfo.activityInfo.packageName;
            Integer num = this.packageLaunchCounts.get(packageName);
            if (num == null) {
                num = 0;
            }
            // For entries from packages a, a and b the map ends as a=2 and b=1.
            this.packageLaunchCounts.put(packageName, num + 1);
        }
    }

    /**
     * Asks whether to buy ad removal. "Yes" starts the purchase flow, whose outcome arrives
     * through onActivityResult and onProductPurchased. Without a billing manager it shows a
     * generic error instead.
     */
    public final void showRemoveAdsDialog() {
        if (billingProcessor != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
            builder.setTitle(R.string.app_name).setMessage(getString(R.string.remove_ad_msg)).setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The progress dialog is dismissed as soon as purchase returns.
                    progressDialog = ProgressDialog.show(ConfigureWidgetActivity.this, "Please wait", "", true);
                    billingProcessor.purchase(ConfigureWidgetActivity.this, adProductKey, "");
                    progressDialog.dismiss();
                }
            }).setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.cancel();
                    ProgressDialog dialog = progressDialog;
                    if (dialog != null && dialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });
            builder.setCancelable(false);
            builder.create().show();
            return;
        }
        Log.e("TAG", "onClick: billPr == null");
        // Any progress dialog left open is closed before the error alert appears.
        ProgressDialog progressDialog2 = this.progressDialog;
        if (progressDialog2 != null && progressDialog2.isShowing()) {
            this.progressDialog.dismiss();
        }
        DialogHelper.showAlert(this, getString(R.string.app_name), getString(R.string.something_wrong));
    }

    /**
     * Removes the remove-ads and more-apps menu items and the native ad slot, the same state
     * onResume sets up once ads are removed.
     */
    public final void hideAdViews() {
        toolbar.getMenu().removeItem(R.id.remoce);
        toolbar.getMenu().removeItem(R.id.more);
        adPlaceholder.setVisibility(View.GONE);
    }

    public final void showPermissionDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.dialog_permission_title));
        builder.setMessage(getString(R.string.dialog_permission_message));
        builder.setPositiveButton(getString(R.string.go_to_settings), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
                ConfigureWidgetActivity.openAppSettingsFor(ConfigureWidgetActivity.this);
            }
        });
        builder.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        builder.show();
    }

    /**
     * The static forwarders take the activity and call its instance method; the anonymous
     * listeners above use them.
     */
    public static void showPermissionDialogFor(ConfigureWidgetActivity configureWidgetActivity) {
        configureWidgetActivity.showPermissionDialog();
    }

    public static void openAppSettingsFor(ConfigureWidgetActivity configureWidgetActivity) {
        configureWidgetActivity.openAppSettings();
    }

    public static Activity getHostActivity(ConfigureWidgetActivity configureWidgetActivity) {
        return configureWidgetActivity.hostActivity;
    }

    public final void openAppSettings() {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        // The result of the settings screen comes back with request code 101 through
        // onActivityResult, where the billing manager sees it first.
        startActivityForResult(intent, 101);
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public void onPostResume() {
        super.onPostResume();
        // The flag is cleared on every resume, so it marks only results that arrived since the
        // last resume.
        this.activityResultReceived = false;
    }

    public void onStop() {
        super.onStop();
    }

    public void onStart() {
        super.onStart();
    }

    public void onBackPressed() {
        // The single builder from onCreate is reused, so each back press sets its message and
        // buttons again before creating a new dialog. Only "Yes" finishes the activity.
        this.adDialogBuilder.setMessage("Are you sure you want to leave this page ?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                ConfigureWidgetActivity.this.finish();
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        this.adDialogBuilder.create().show();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        this.activityResultReceived = true;
        BillingManager bp = this.billingProcessor;
        // The billing manager gets the first look at every result; results it does not claim are
        // passed on to the superclass.
        if (bp != null && !bp.handleActivityResult(requestCode, resultCode, intent)) {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.options_menu, menu);
        // The flag is read through PrefsHelper; once it is set, the remove-ads and more-apps
        // entries never appear in the inflated menu.
        if (Boolean.valueOf(PrefsHelper.getBoolean2(this.appContext, "is_ads_removed"))) {
            menu.removeItem(R.id.remoce);
            menu.removeItem(R.id.more);
        }
        return true;
    }

    public void onResume() {
        super.onResume();
        // Checked on every resume, so a purchase recorded while the screen was away takes effect
        // when it returns; otherwise a native ad is loaded into the placeholder.
        if (Boolean.valueOf(PrefsHelper.getBoolean2(this.appContext, "is_ads_removed"))) {
            toolbar.getMenu().removeItem(R.id.remoce);
            toolbar.getMenu().removeItem(R.id.more);
            adPlaceholder.setVisibility(View.GONE);
        } else {
            NativeAdHelper.loadNativeAdGrid(this,findViewById(R.id.fl_adplaceholder));
        }

    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.more:
                startActivity(new Intent(this, HomePageActivity.class));
                return true;
            case R.id.rate:
                // The store app's market scheme is tried first. If no activity handles it, the web
                // store page opens instead.
                Uri uri = Uri.parse("market://details?id=" + appContext.getPackageName());
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + this.appContext.getPackageName())));
                }
                return true;
            case R.id.remoce:
                showRemoveAdsDialog();
                return true;

            case R.id.share:
                // Any failure while building or launching the share chooser is ignored, and the
                // item is still reported as handled.
                try {
                    Intent intent2 = new Intent("android.intent.action.SEND");
                    intent2.setType("text/plain");
                    String subject = "Big Icons";
                    intent2.putExtra(Intent.EXTRA_SUBJECT, subject);
                    String message = "\nLet me recommend you this application\n\n";
                    intent2.putExtra(Intent.EXTRA_TEXT, message
                            + "https://play.google.com/store/apps/details?id=com.miridor.icons.launcher.touch.screen.widget.notifications\n\n");
                    startActivity(Intent.createChooser(intent2, "Share App"));
                } catch (Exception e) {
                }
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }


    /**
     * productId is not checked. The handler closes any progress dialog, stores is_ads_removed,
     * shows a confirmation and hides the ad views at once.
     */
    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        PrefsHelper.putBoolean2(this, "is_ads_removed", true);

        DialogHelper.showAlert(this.hostActivity, this.getString(R.string.app_name),
                this.getString(R.string.remove_ads_msg));

        hideAdViews();
    }

    /**
     * Initialization, history restore and billing errors have no handling here.
     */
    @Override
    public void onBillingInitialized() {

    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {

    }
}
