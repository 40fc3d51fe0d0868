/*
 * Sends log calls to Android's Log only when the message's level reaches a numeric threshold,
 * which defaults to INFO, or when the platform's per-tag setting allows that level. Each level
 * method checks isLoggable and then calls the matching Log method. The two-argument overloads pass
 * a null Throwable, and println can skip the check with force.
 */
package app.lifecycle;

import android.util.Log;

public class ThresholdLogger implements Logger {

    public int threshold = Log.INFO;

    @Override
    public boolean isLoggable(String tag, int level) {
        // Either condition is enough. With threshold INFO (4), a WARN (5) message is always
        // written, while a DEBUG (3) message is written only if Log.isLoggable(tag, DEBUG) is
        // true.
        return threshold <= level || Log.isLoggable(tag, level);
    }

    @Override
    public void error(String tag, String message, Throwable t) {
        if(isLoggable(tag, Log.ERROR)) Log.e(tag, message, t);
    }

    @Override
    public void error(String tag, String message) {
        this.error(tag, message, null);
    }

    public void info(String tag, String message, Throwable t) {
        if(isLoggable(tag, Log.INFO)) Log.i(tag, message, t);
    }

    @Override
    public void info(String tag, String message) {
        this.info(tag, message, null);
    }

    @Override
    public void warn(String tag, String message, Throwable t) {
        if(isLoggable(tag, Log.WARN)) Log.w(tag, message, t);
    }

    @Override
    public void warn(String tag, String message) {
        this.warn(tag, message, null);
    }

    public void verbose(String tag, String message, Throwable t) {
        if(isLoggable(tag, Log.VERBOSE)) Log.v(tag, message, t);
    }

    @Override
    public void verbose(String tag, String message) {
        this.verbose(tag, message, null);
    }

    @Override
    public void debug(String tag, String message, Throwable t) {
        if(isLoggable(tag, Log.DEBUG)) Log.d(tag, message, t);
    }

    @Override
    public void debug(String tag, String message) {
        this.debug(tag, message, null);
    }

    @Override
    public void println(int priority, String tag, String msg) {
        println(priority, tag, msg, false);
    }

    public void println(int priority, String tag, String msg, boolean force) {
        // When force is true the message is written whatever its priority and whatever the tag
        // setting.
        if(force || isLoggable(tag, priority)) Log.println(priority, tag, msg);
    }

    public ThresholdLogger(int threshold) {
        this.threshold = threshold;
    }

    /**
     * Keeps the field's default threshold of Log.INFO.
     */
    public ThresholdLogger() {
    }
}
