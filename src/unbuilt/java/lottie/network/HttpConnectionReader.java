/*
 * Wraps an HttpURLConnection to build a readable failure message from its status code, URL and
 * error body, and disconnects the connection on close.
 */
package lottie.network;

import logging.Logger;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

public final class HttpConnectionReader implements Closeable {
    public final HttpURLConnection connection;
    public HttpConnectionReader(HttpURLConnection connection) {
        this.connection = connection;
    }

    /**
     * Returns the error to display to the developer.
     * <p>
     * If the call failed for some reason, let the developer know.
     */
    public final String readErrorMessage() {
        boolean isSuccess;
        try {
            // Integer division groups codes by class: 204 / 100 is 2 and counts as success, while
            // 404 / 100 is 4. An IOException here counts as failure.
            isSuccess = connection.getResponseCode() / 100 == 2;
        } catch (IOException e) {
            isSuccess = false;
        }

        if (!isSuccess) {
            try {
                StringBuilder logBuilder = new StringBuilder();
                logBuilder.append("Unable to fetch ").append(connection.getURL()).append(". Failed with ")
                        .append(connection.getResponseCode()).append('\n');

                // Reads the whole error body line by line and ends each line with a newline; the
                // reader is closed even if reading fails.
                BufferedReader er = new BufferedReader(new InputStreamReader(connection.getErrorStream()));
                StringBuilder out = new StringBuilder();
                try {
                    String line;
                    while ((line = er.readLine()) != null) {
                        out.append(line).append('\n');
                    }
                } finally {
                    try {
                        er.close();
                    } catch (Exception e) {
                    }
                }

                logBuilder.append(out.toString());

                return logBuilder.toString();
            } catch (IOException e) {
                Logger.error("get error failed ", e);
                // Any IOException while building the message, including a second failing
                // getResponseCode call, yields only its message text.
                return e.getMessage();
            }
        }

        // Null means the response code was in the 2xx range.
        return null;
    }

    @Override
    public final void close() {
        connection.disconnect();
    }
}
