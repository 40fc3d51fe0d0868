package app.media.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import app.media.store.ImageStore;

import com.miridor.icons.launcher.touch.screen.widget.notifications.R;

/**
 * Draws a widget from what ConfigureWidgetActivity stored for its id in the "prefs" file
 * (package_<id>, activity_<id>, appName_<id>) and the icon ImageStore caches for that activity.
 * The constructor only keeps the context: IconDownloadService creates this in a field initialiser.
 */
public class WidgetUpdater {
    public Context context;

    public WidgetUpdater(Context context) {
        this.context = context;
    }

    public void updateWidget(int widgetId) {
        SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        String packageName = prefs.getString("package_" + widgetId, null);
        String activityName = prefs.getString("activity_" + widgetId, null);
        // Not configured (yet): the host keeps the initial layout.
        if (packageName == null || activityName == null) {
            return;
        }
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
        views.setImageViewBitmap(R.id.widget_icon, new ImageStore(context).loadBitmap(ImageStore.fileName(packageName, activityName)));
        views.setTextViewText(R.id.widget_label, prefs.getString("appName_" + widgetId, ""));
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(new ComponentName(packageName, activityName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, widgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.widget_icon, pendingIntent);
        views.setOnClickPendingIntent(R.id.widget_label, pendingIntent);
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, views);
    }

    public void markFailed(int widgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
        views.setTextViewText(R.id.widget_label, context.getString(R.string.widget_failed));
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, views);
    }
}
