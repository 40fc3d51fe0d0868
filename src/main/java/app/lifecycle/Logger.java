package app.lifecycle;

public interface Logger {

    boolean isLoggable(String tag, int level);

    void error(String tag, String message, Throwable t);

    void error(String tag, String message);

    void info(String tag, String message);

    void warn(String tag, String message, Throwable t);

    void warn(String tag, String message);

    void verbose(String tag, String message);

    void debug(String tag, String message, Throwable t);

    void debug(String tag, String message);

    void println(int priority, String tag, String msg);
}
