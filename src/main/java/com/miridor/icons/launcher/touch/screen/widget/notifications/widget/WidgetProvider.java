/*
 * Handles widget broadcasts. On each update it runs WidgetCleaner once and then asks WidgetUpdater
 * to redraw every widget id in the broadcast. onDisabled only looks up and logs the current ids
 * before calling the superclass, and onEnabled does nothing beyond the superclass.
 */
package com.miridor.icons.launcher.touch.screen.widget.notifications.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.util.Log;

import app.media.widget.WidgetCleaner;
import app.media.widget.WidgetUpdater;

public class WidgetProvider extends AppWidgetProvider {

    @Override
    public void onDisabled(Context context) {
        final ComponentName componentName = new ComponentName(context, WidgetProvider.class);
        int[] mAppWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(componentName);

        Log.e("RRR", "showNotification: " + "Close" + mAppWidgetIds);

        super.onDisabled(context);
    }
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        WidgetCleaner cleaner = new WidgetCleaner(context);
        // The cleaner runs before any redraw, even when appWidgetIds is empty.
        cleaner.clear();

        WidgetUpdater updater = new WidgetUpdater(context);
        for (int widgetId : appWidgetIds) {
            updater.updateWidget(widgetId);
        }
    }
}
