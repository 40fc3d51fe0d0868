package c.g.b;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * The reminder notification, scheduled with AlarmManager and posted by ReminderReceiver.
 * SplashActivity calls q.a(context).c(3).a(10).e(0).a(true).b(icon).c(title).a(text).a(activity).a();
 * read as:
 * - c(int): days from today (3: three days from now);
 * - a(int): hour of day, 0-23 (10: 10 o'clock);
 * - e(int): minute of the hour (0);
 * - a(boolean): true repeats the reminder every day at that time, false shows it once;
 * - b(int): the notification's small icon; c(String): its title; a(String): its text;
 * - a(Class): the activity a tap opens; a(): schedules it (RTC_WAKEUP, device wall-clock time).
 * Scheduling again replaces the earlier alarm, so each start moves the reminder to the new date.
 */
public class b_2 {

    public static class q {
        public Context context;
        public int days;
        public int hour;
        public int minute;
        public boolean repeating;
        public int icon;
        public String title;
        public String text;
        public Class<? extends Activity> activity;

        private q(Context context) {
            this.context = context;
        }

        public static q a(Context context) {
            return new q(context);
        }

        public q c(int days) {
            this.days = days;
            return this;
        }

        public q a(int hour) {
            this.hour = hour;
            return this;
        }

        public q e(int minute) {
            this.minute = minute;
            return this;
        }

        public q a(boolean repeating) {
            this.repeating = repeating;
            return this;
        }

        public q b(int icon) {
            this.icon = icon;
            return this;
        }

        public q c(String title) {
            this.title = title;
            return this;
        }

        public q a(String text) {
            this.text = text;
            return this;
        }

        public q a(Class<? extends Activity> activity) {
            this.activity = activity;
            return this;
        }

        public void a() {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_YEAR, days);
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            Intent intent = new Intent(context, ReminderReceiver.class);
            intent.putExtra(ReminderReceiver.EXTRA_ICON, icon);
            intent.putExtra(ReminderReceiver.EXTRA_TITLE, title);
            intent.putExtra(ReminderReceiver.EXTRA_TEXT, text);
            intent.putExtra(ReminderReceiver.EXTRA_ACTIVITY, activity.getName());
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (repeating) {
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            }
        }
    }
}
