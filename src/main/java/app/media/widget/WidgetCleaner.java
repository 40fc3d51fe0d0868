package app.media.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;

import com.miridor.icons.launcher.touch.screen.widget.notifications.widget.WidgetProvider;

import java.util.HashSet;
import java.util.Set;

/**
 * Drops the "prefs" entries (package_<id>, activity_<id>, appName_<id>) of widget ids that
 * AppWidgetManager no longer lists for WidgetProvider.
 */
public class WidgetCleaner {
    public static final String[] PREFIXES = {"package_", "activity_", "appName_"};

    public Context context;

    public WidgetCleaner(Context context) {
        this.context = context;
    }

    public void clear() {
        int[] widgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WidgetProvider.class));
        Set<String> liveIds = new HashSet<>();
        for (int widgetId : widgetIds) {
            liveIds.add(String.valueOf(widgetId));
        }
        SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : prefs.getAll().keySet()) {
            for (String prefix : PREFIXES) {
                if (key.startsWith(prefix) && !liveIds.contains(key.substring(prefix.length()))) {
                    editor.remove(key);
                }
            }
        }
        editor.commit();
    }
}
