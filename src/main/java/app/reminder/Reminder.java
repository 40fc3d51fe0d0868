package app.reminder;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * The reminder notification, scheduled with AlarmManager and posted by ReminderReceiver.
 * SplashActivity calls Builder.with(context).days(3).hour(10).minute(0).repeating(true).icon(icon)
 * .title(title).text(text).activity(activity).schedule(); read as:
 * - days: days from today (3: three days from now);
 * - hour: hour of day, 0-23 (10: 10 o'clock); minute: minute of the hour (0);
 * - repeating: true repeats the reminder every day at that time, false shows it once;
 * - icon: the notification's small icon; title and text: its title and text;
 * - activity: the activity a tap opens; schedule: schedules it (RTC_WAKEUP, device wall-clock time).
 * Scheduling again replaces the earlier alarm, so each start moves the reminder to the new date.
 */
public class Reminder {

    public static class Builder {
        public Context context;
        public int days;
        public int hour;
        public int minute;
        public boolean repeating;
        public int icon;
        public String title;
        public String text;
        public Class<? extends Activity> activity;

        private Builder(Context context) {
            this.context = context;
        }

        public static Builder with(Context context) {
            return new Builder(context);
        }

        public Builder days(int days) {
            this.days = days;
            return this;
        }

        public Builder hour(int hour) {
            this.hour = hour;
            return this;
        }

        public Builder minute(int minute) {
            this.minute = minute;
            return this;
        }

        public Builder repeating(boolean repeating) {
            this.repeating = repeating;
            return this;
        }

        public Builder icon(int icon) {
            this.icon = icon;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder activity(Class<? extends Activity> activity) {
            this.activity = activity;
            return this;
        }

        public void schedule() {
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
