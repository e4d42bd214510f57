/*
 * Receives a Response together with the Request that produced it.
 */
package app.net;

public interface ResponseCallback {
    void onResponse(Response response, Request request);
}
