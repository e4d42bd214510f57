/*
 * IllegalStateException subclass taking a message and an optional cause; CODE is zero.
 */
package error;

public final class StateException extends IllegalStateException {
    public static final int CODE = 0;

    public StateException(String message) {
        super(message);
    }

    public StateException(String message, Throwable cause) {
        super(message, cause);
    }
}
