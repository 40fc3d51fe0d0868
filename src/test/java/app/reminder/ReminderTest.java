/*
 * Checks the daily reminder end to end: opening SplashActivity schedules a repeating alarm, firing
 * the alarm posts a notification, and tapping that notification starts LauncherActivity. The
 * alarm's pending intent and the notification's content intent are sent directly. The main looper
 * is idled in between so the work the alarm triggers runs before the notification is looked up.
 */
package app.reminder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;

import com.miridor.icons.launcher.touch.screen.widget.notifications.R;
import com.miridor.icons.launcher.touch.screen.widget.notifications.activity.LauncherActivity;
import com.miridor.icons.launcher.touch.screen.widget.notifications.app_start.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    @Test
    public void splashSchedulesDailyReminderThatOpensLauncher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashActivity.class).setup();
        ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        // The expected trigger is three days from now at exactly 10:00:00.000 local time; for
        // example, from any moment on day N the alarm falls on day N+3 at 10:00.
        Calendar at = Calendar.getInstance();
        at.add(Calendar.DAY_OF_YEAR, 3);
        at.set(Calendar.HOUR_OF_DAY, 10);
        at.set(Calendar.MINUTE, 0);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        assertEquals(at.getTimeInMillis(), alarm.getTriggerAtMs());
        // INTERVAL_DAY makes the alarm repeat every 24 hours.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        // The notification is posted under tag "reminder" with id 0; the lookup fails if either
        // differs.
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification("reminder", 0);
        assertEquals(R.mipmap.ic_launcher, n.getSmallIcon().getResId());
        assertEquals(app.getString(R.string.app_name), n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Add Big icon widget in your home screen and enjoy application with big icon",
                n.extras.getString(Notification.EXTRA_TEXT));
        // Clears activities started while the splash screen ran, so the next check sees only what
        // the notification's content intent starts.
        shadowOf(app).clearNextStartedActivities();
        n.contentIntent.send();
        assertEquals(LauncherActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
