/*
 * Prints a value to sink and returns itself so calls can chain. kind 0 treats sink as a
 * PrintStream, and every other kind as a PrintWriter.
 */
package error;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.Serializable;

import app.util5.AppUtil;

public final class StreamAppender extends AppUtil {
    public StreamAppender(Object sink, int kind) {
        this.kind = kind;
        this.sink = sink;
    }

    @Override
    public final AppUtil withPayload(Serializable value) {
        switch(this.kind) {
            case 0:
                ((PrintStream)this.sink).print(value);
                break;
            default:
                ((PrintWriter)this.sink).print(value);
        }

        return this;
    }


    public final int kind;
    public final Object sink;
}
