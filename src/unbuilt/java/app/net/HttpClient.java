/*
 * Contract for sending a Request by GET or POST, either blocking for a Response or asynchronously
 * through a ResponseCallback, with cancellation.
 */
package app.net;

public interface HttpClient {
    void cancelRequest(Request request);

    Response get(Request request);

    void get(Request request, ResponseCallback responseCallback);

    Response post(Request request);

    void post(Request request, ResponseCallback responseCallback);
}
