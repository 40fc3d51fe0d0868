/*
 * Checks that SafeClickListener passes a click on to onSafeClick only when at least one second has
 * passed since the last accepted click; time is advanced with the main looper's idleFor.
 */
package com.example.appcenter.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SafeClickListenerTest {
    private int clicks;

    @Test
    public void secondClickWithinASecondIsIgnored() {
        SafeClickListener listener = new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                clicks++;
            }
        };
        // The first click counts and the one 999 ms later is dropped. One more millisecond brings
        // the gap from the first click to exactly 1000 ms, which is accepted, so a dropped click
        // does not restart the wait.
        listener.onClick(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        listener.onClick(null);
        assertEquals(1, clicks);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        listener.onClick(null);
        assertEquals(2, clicks);
    }
}
