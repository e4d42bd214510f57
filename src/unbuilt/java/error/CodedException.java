package error;

import android.os.Parcel;

public final class CodedException extends RuntimeException {
    public CodedException(int code) {
        this.code = code;
        super();
    }

    /**
     * Parcel errors always get code 10 and append the parcel's read position and total size.
     */
    public CodedException(String message, Parcel parcel) {
        this.code = 10;
        // The extra 41 characters cover the fixed text and both numbers. String.valueOf turns a
        // null message into "null".
        StringBuilder builder = new StringBuilder(String.valueOf(message).length() + 41);
        builder.append(message);
        builder.append(" Parcel: pos=").append(parcel.dataPosition()).append(" size=").append(parcel.dataSize());
        super(builder.toString());
    }

    public CodedException(String message, int code) {
        this.code = code;
        super(message);
    }
    /**
     * Wrapping a cause always uses code 5.
     */
    public CodedException(Throwable cause) {
        this.code = 5;
        super(cause);
    }

    public CodedException(String message, Throwable cause, int code) {
        this.code = code;
        super(message, cause);
    }

    // Called from the super constructor, so code is assigned first; code 0 skips the stack trace.
    @Override
    public synchronized Throwable fillInStackTrace() {
        return this.code == 0 ? this : super.fillInStackTrace();
    }

    public final int code;
}
