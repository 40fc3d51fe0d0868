/*
 * Checks that ActivityTracker passes each activity lifecycle event to the registered callbacks, in
 * the order the platform sends them, and stops once unregistered. The test registers a recording
 * callback on the application and drives one activity through its whole lifecycle. It compares the
 * recorded names, then unregisters and drives a second activity to show nothing more arrives.
 */
package app.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityTrackerTest {

    @Test
    public void forwardsLifecycleEventsUntilUnregistered() {
        final List<String> events = new ArrayList<>();
        ActivityTracker tracker = new ActivityTracker(RuntimeEnvironment.getApplication());
        // The assertion requires registerCallbacks to report success with true.
        assertTrue(tracker.registerCallbacks(new ActivityTracker.ActivityCallbacks() {
            public void created(Activity a, Bundle b) { events.add("created"); }
            public void started(Activity a) { events.add("started"); }
            public void resumed(Activity a) { events.add("resumed"); }
            public void paused(Activity a) { events.add("paused"); }
            public void stopped(Activity a) { events.add("stopped"); }
            public void destroyed(Activity a) { events.add("destroyed"); }
        }));
        // setup() runs create, start and resume, so with the explicit pause, stop and destroy all
        // six callbacks fire once each.
        Robolectric.buildActivity(Activity.class).setup().pause().stop().destroy();
        assertEquals(Arrays.asList("created", "started", "resumed", "paused", "stopped", "destroyed"), events);

        tracker.unregisterCallbacks();
        // Clearing the list first makes the size check count only events from the second activity.
        events.clear();
        Robolectric.buildActivity(Activity.class).setup().pause().stop().destroy();
        assertEquals(0, events.size());
    }
}
