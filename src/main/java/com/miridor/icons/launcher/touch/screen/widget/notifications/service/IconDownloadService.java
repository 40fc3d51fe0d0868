/*
 * Handles one widget request on a worker thread: it picks an icon for a given package and
 * activity, saves it to an ImageStore, redraws the widget and posts a notification. onHandleIntent
 * tries three sources in order. First it reuses an already saved icon that is not flagged as a
 * fallback. Next it uses a bundled drawable that fallbackIcons maps to the activity name. Last it
 * fetches an HD icon, which it may compare against the activity's stock icon. A SharedPreferences
 * flag, "used_fallback_<package>.<activity>", records whether the stock icon was chosen, and that
 * flag decides whether a saved file is reused next time. Tapping the notification opens
 * FallbackActivity with the request's extras.
 */
package com.miridor.icons.launcher.touch.screen.widget.notifications.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;

import app.media.store.BitmapComparator;
import app.media.store.IconLoader;
import app.media.store.ImageStore;

import app.media.widget.WidgetUpdater;

import com.miridor.icons.launcher.touch.screen.widget.notifications.R;
import com.miridor.icons.launcher.touch.screen.widget.notifications.activity.FallbackActivity;
import com.miridor.icons.launcher.touch.screen.widget.notifications.widget.WidgetProvider;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class IconDownloadService extends IntentService {
    public static final String TAG = IconDownloadService.class.getSimpleName();

    public ImageStore iconCache = new ImageStore(this);
    public WidgetUpdater widgetUpdater = new WidgetUpdater(this);
    public NotificationCompat.Builder notificationBuilder;
    /**
     * Keys are activity class names, not package names, and two different camera activities share
     * one drawable.
     */
    public Map<String, Integer> fallbackIcons = new HashMap<String, Integer>() {{
        put("com.android.vending.AssetBrowserActivity", R.drawable.icon_play_store);
        put("com.android.browser.BrowserActivity", R.drawable.icon_browser);
        put("com.android.camera.CameraEntry", R.drawable.icon_camera);
        put("com.sec.android.app.camera.Camera", R.drawable.icon_camera);
        put("com.android.mms.ui.ConversationList", R.drawable.icon_messages);
    }};

    /**
     * For these packages no HD icon is looked up, so they always end up with the activity's stock
     * icon.
     */
    public Set<String> excludedPackages = new HashSet<String>() {{
        add("com.android.calculator2");
        add("com.android.contacts");
        add("com.android.mms");
        add("com.android.settings");
        add("com.android.browser");
    }};

    public IconDownloadService() {
        super("IconDownloadService");
    }

    /**
     * Posts the notification with widgetId as its id, so a later request for the same widget
     * replaces the earlier notification instead of adding a second one.
     */
    public final void showNotification(String appName, int widgetId, Intent intent) {
        Log.e("CheckID", "showNotification: " + widgetId);
        Context context = getApplicationContext();
        ComponentName componentName = new ComponentName(context, WidgetProvider.class);
        int[] mAppWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(componentName);
        Log.e("RRR", "showNotification: " + mAppWidgetIds);

        Intent intent1 = new Intent(getApplicationContext(), TaskStackBuilder.class);
        Intent[] intents = {intent1};
        PendingIntent pendingIntent = PendingIntent.getActivities(getApplicationContext(),
                0, intents, 0);
        String content = getResources().getString(R.string.fallback_notification_content);
        long currentTimeMillis = System.currentTimeMillis();
        // From API 26 a notification needs a channel, so channel "my_channel_01" is created here
        // before notify is called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "01");
            builder.setContentTitle("Big Icons");
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setContentText("Click to configure");
            // This second setContentTitle replaces the first, so the title shown is appName.
            builder.setContentTitle(appName);
            builder.setAutoCancel(true);
            builder.setChannelId("my_channel_01");
            builder.setContentIntent(pendingIntent);
            notificationBuilder = builder;
            NotificationChannel channel = new NotificationChannel("my_channel_01", "My New Channel", NotificationManager.IMPORTANCE_HIGH);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            stackBuilder.addParentStack(FallbackActivity.class);
            stackBuilder.addNextIntent(intent);
            notificationBuilder.setContentIntent(stackBuilder.getPendingIntent(widgetId, PendingIntent.FLAG_ONE_SHOT));
            notificationBuilder.setAutoCancel(true);
            ((NotificationManager) getSystemService("notification")).createNotificationChannel(channel);
        } else {
            // buildNotification also sets the title twice, so "Big Icons" is replaced by appName
            // there as well.
            notificationBuilder = buildNotification(appName, "Big Icons", content, R.drawable.notification_cloud,
                    R.mipmap.ic_launcher, false, currentTimeMillis);
            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.build().flags = Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_ONGOING_EVENT | Notification.FLAG_INSISTENT;
        }
        // The content intent set after the branch replaces any set inside it. The back stack
        // places FallbackActivity's parents before the given intent, and FLAG_ONE_SHOT lets the
        // PendingIntent fire only once. Using widgetId as the request code keeps a separate
        // PendingIntent for each widget.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(FallbackActivity.class);
        stackBuilder.addNextIntent(intent);
        notificationBuilder.setContentIntent(stackBuilder.getPendingIntent(widgetId, PendingIntent.FLAG_ONE_SHOT));
        ((NotificationManager) getSystemService("notification")).notify(widgetId, notificationBuilder.build());
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // Zero is treated as a missing widget id, and the request is dropped without any work.
        int widgetId = intent.getIntExtra("widgetId", 0);

        if (widgetId == 0) {
            return;
        }

        String packageName = intent.getStringExtra("packageName");
        String appName = intent.getStringExtra("appName");
        String activityName = intent.getStringExtra("activityName");
        // Only the presence of this extra matters; its value is never read.
        boolean multipleLaunchActivities = intent.hasExtra("multipleLaunchActivities");

        // Text used on the success paths; with a null appName, String.format writes "null" into
        // it.
        final String successNotification = String.format("Got HD icon for %s", appName);

        SharedPreferences preferences = getSharedPreferences("prefs", MODE_PRIVATE);

        // Reuse path: if a saved file exists and its flag is not true, the widget is redrawn from
        // it. An icon saved with the flag true is built again on every request, which gives the HD
        // lookup another try.
        if(iconCache.fileExists(ImageStore.fileName(packageName, activityName)) && !preferences.getBoolean("used_fallback_" + packageName + "." + activityName, false)) {
            widgetUpdater.updateWidget(widgetId);
            // KITKAT_WATCH is API 20, so no notification is posted on older versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH)
                showNotification(successNotification, widgetId, buildFallbackIntent(packageName, activityName, appName, widgetId));
            return;
        }

        Integer fallbackIcon = fallbackIcons.get(activityName);
        if (fallbackIcon != null) {
            Bitmap fallbackBitmap = BitmapFactory.decodeResource(getResources(), fallbackIcon);
            try {
                this.iconCache.saveBitmap(fallbackBitmap, ImageStore.fileName(packageName, activityName));
                widgetUpdater.updateWidget(widgetId);
                // Writing false lets the reuse check above accept this bundled icon on the next
                // request.
                preferences.edit().putBoolean("used_fallback_" + packageName + "." + activityName, false).commit();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                    Log.e("CheckWidgetiud", "onHandleIntent: "+widgetId);
                    showNotification(successNotification, widgetId,  buildFallbackIntent(packageName, activityName, appName, widgetId));
                }
                return;
            } catch (IOException e) {
                // If saving fails, the method goes on to the HD lookup below.
                e.printStackTrace();
            }
        }

        Bitmap hdIcon = null;
        if (!excludedPackages.contains(packageName)) {
            Log.e("MMM", "onHandleIntent: "+packageName);
            // Only on API 26 exactly is the application icon from PackageManager used.
            // getPackageIcon returns this app's launcher icon when the package is not found.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O){
                hdIcon = drawableToBitmap(getPackageIcon(packageName));
            }else {
                hdIcon = IconLoader.loadIcon(packageName, getApplicationContext());
            }

        }

        Bitmap stockIcon = null;
        // A stock icon is needed for the comparison, or as the only choice when there is no HD
        // icon. If the activity cannot be found, the widget is marked failed and nothing is saved.
        if (multipleLaunchActivities || hdIcon == null) {
            try {
                stockIcon = drawableToBitmap(getPackageManager().getActivityIcon(new ComponentName(packageName, activityName)));
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, "Unable to get icon for " + activityName);
                widgetUpdater.markFailed(widgetId);
                return;
            }
        }

        Bitmap bitmap;
        boolean usedFallback;
        // The stock icon wins when there is no HD icon. With multiple launch activities, it also
        // wins when BitmapComparator does not find the two icons similar at 0.25f. Example: with
        // multipleLaunchActivities false and an HD icon present, stockIcon stays null and the HD
        // icon is used without any comparison.
        if(hdIcon == null || (multipleLaunchActivities && !BitmapComparator.isSimilar(hdIcon, stockIcon, 0.25f))) {
            bitmap = stockIcon;
            usedFallback = true;

            // A true flag makes the next request skip the reuse path and look for an HD icon
            // again.
            preferences.edit().putBoolean("used_fallback_" + packageName + "." + activityName, true).commit();
        } else {
            bitmap = hdIcon;
            usedFallback = false;

            preferences.edit().putBoolean("used_fallback_" + packageName + "." + activityName, false).commit();
        }

        try {
            iconCache.saveBitmap(bitmap, ImageStore.fileName(packageName, activityName));
        } catch (IOException e) {
            // A failed save is only printed; the widget is still redrawn and the notification
            // still posted.
            e.printStackTrace();
        }

        widgetUpdater.updateWidget(widgetId);

        // Chooses the notification text according to whether the stock icon was used.
        String notificationMessage = usedFallback ? String.format("HD icon for %s", appName) : successNotification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH)
            showNotification(notificationMessage, widgetId, buildFallbackIntent(packageName, activityName, appName, widgetId));
    }

    /**
     * Carries the same four extras that onHandleIntent reads, so the activity opened from the
     * notification receives the whole request.
     */
    public final Intent buildFallbackIntent(String packageName, String activityName, String appName, int widgetId) {
        Intent intent = new Intent(this, FallbackActivity.class);
        intent.putExtra("packageName", packageName);
        intent.putExtra("activityName", activityName);
        intent.putExtra("appName", appName);
        intent.putExtra("widgetId", widgetId);
        return intent;
    }

    /**
     * The large icon is loaded only on API 21 or later, and the drawable is cast to
     * BitmapDrawable. The auto-cancel setting follows userLaunched.
     */
    public final NotificationCompat.Builder buildNotification(String appName, String shortPackageName, String message, int smallIconId, int tickerIconId, boolean userLaunched, long when) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(smallIconId);
        BitmapDrawable icon = null;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            icon = (BitmapDrawable) getDrawable(tickerIconId);
        }
        builder.setLargeIcon(icon.getBitmap());
        builder.setContentTitle(shortPackageName);
        builder.setContentText(message);
        builder.setContentTitle(appName);
        builder.setWhen(when);
        builder.setAutoCancel(userLaunched);

        return builder;
    }
    /**
     * If the package is not installed, this app's own launcher icon is returned instead of null.
     */
    public Drawable getPackageIcon(String  packageName) {
        Drawable drawable;
        try {
            drawable = getApplicationContext().getPackageManager()
                    .getApplicationIcon(packageName);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
       drawable = ContextCompat.getDrawable(getApplicationContext(),R.mipmap.ic_launcher);
        }
        return drawable;
    }

/* Draws the drawable onto a new ARGB_8888 bitmap of its intrinsic size */
    public static Bitmap drawableToBitmap (Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // setBounds is needed because a drawable's bounds start empty, and without it nothing
        // would be drawn onto the bitmap.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
