package error;

import android.os.Parcel;

public final class CodedException extends RuntimeException {
    public CodedException(int code) {
        super();
        this.code = code;
        fillInStackTrace();
    }

    /**
     * Parcel errors always get code 10 and append the parcel's read position and total size.
     */
    public CodedException(String message, Parcel parcel) {
        // String concatenation turns a null message into "null".
        super(message + " Parcel: pos=" + parcel.dataPosition() + " size=" + parcel.dataSize());
        this.code = 10;
        fillInStackTrace();
    }

    public CodedException(String message, int code) {
        super(message);
        this.code = code;
        fillInStackTrace();
    }
    /**
     * Wrapping a cause always uses code 5.
     */
    public CodedException(Throwable cause) {
        super(cause);
        this.code = 5;
        fillInStackTrace();
    }

    public CodedException(String message, Throwable cause, int code) {
        super(message, cause);
        this.code = code;
        fillInStackTrace();
    }

    // Called from the super constructor before code is assigned, so each constructor calls it again; code 0 skips the stack trace.
    @Override
    public synchronized Throwable fillInStackTrace() {
        return this.code == 0 ? this : super.fillInStackTrace();
    }

    public final int code;
}
