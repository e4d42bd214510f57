package app.trace;

/**
 * Logging interface for debug and error reporting.
 */
public interface Logger2 {
    /**
     * Logs an informational message.
     *
     * @param tag category/tag for the log message
     * @param msg message content
     */
    void info(String tag, String msg);

    /**
     * Logs a warning message.
     *
     * @param tag category/tag for the log message
     * @param msg message content
     */
    void warn(String tag, String msg);

    /**
     * Logs an error message.
     *
     * @param tag category/tag for the log message
     * @param msg message content
     */
    void error(String tag, String msg);

    /**
     * Logs a message with an additional string value.
     *
     * @param tag     category/tag for the log message
     * @param message message content
     * @param link    additional value
     */
    void report(String tag, String message, String link);
}
