/*
 * Checks PrefsHelper's read and write helpers: hasKey tells stored keys from absent ones, and an
 * int written reads back unchanged.
 */
package app.ui.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsHelperTest {

    @Test
    public void storesAndReadsValues() {
        Context app = RuntimeEnvironment.getApplication();
        assertFalse(PrefsHelper.hasKey(app, "count"));
        PrefsHelper.putInt2(app, "count", 4);
        assertTrue(PrefsHelper.hasKey(app, "count"));
        assertEquals(4, PrefsHelper.getInt2(app, "count"));
        // Nothing has stored rate_us yet, so the default true comes back; once false is written,
        // the stored value wins over the default.
        assertTrue(PrefsHelper.getBooleanOr(app, "rate_us", true));
        PrefsHelper.putBoolean2(app, "rate_us", false);
        assertFalse(PrefsHelper.getBooleanOr(app, "rate_us", true));
    }
}
