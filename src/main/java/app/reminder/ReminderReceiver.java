package app.reminder;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * Posts the reminder that Reminder.Builder scheduled: its icon, title and text; a tap opens its activity.
 * Posted under the tag "reminder" so it never replaces the icon service's notifications, whose ids
 * are widget ids.
 */
public class ReminderReceiver extends BroadcastReceiver {
    public static final String EXTRA_ICON = "icon";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_TEXT = "text";
    public static final String EXTRA_ACTIVITY = "activity";
    public static final String CHANNEL_ID = "reminder";
    public static final String TAG = "reminder";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Reminder", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open = new Intent();
        open.setClassName(context, intent.getStringExtra(EXTRA_ACTIVITY));
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(intent.getIntExtra(EXTRA_ICON, 0))
                .setContentTitle(intent.getStringExtra(EXTRA_TITLE))
                .setContentText(intent.getStringExtra(EXTRA_TEXT))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        notificationManager.notify(TAG, 0, builder.build());
    }
}
