/*
 * Checks which messages ThresholdLogger lets through: anything at or above its threshold, anything
 * for a tag the platform reports loggable, and anything printed with the force flag.
 */
package app.lifecycle;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ThresholdLoggerTest {

    /**
     * Joins the messages logged under one tag with spaces, in logged order, so a whole sequence
     * can be compared in one assertion.
     */
    private String messages(String tag) {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) text.append(item.msg).append(' ');
        return text.toString().trim();
    }

    @Test
    public void logsAtThresholdOrForEnabledTagOrWithForce() {
        ThresholdLogger logger = new ThresholdLogger(Log.INFO);
        // Tag "on" is loggable from DEBUG, so its debug line passes below the INFO threshold while
        // its verbose line does not.
        ShadowLog.setLoggable("on", Log.DEBUG);
        logger.debug("off", "d");
        logger.info("off", "i");
        logger.warn("off", "w");
        logger.println(Log.VERBOSE, "off", "v");
        logger.println(Log.VERBOSE, "off", "forced", true);
        logger.debug("on", "d");
        logger.verbose("on", "v");
        assertEquals("i w forced", messages("off"));
        assertEquals("d", messages("on"));
    }
}
