/*
 * Interface for one HTTP exchange over a Connection. On the request side it writes headers,
 * creates a body sink sized by length, flushes and completes the request. On the response side it
 * reads headers, opens a body source and reports the content length. cancel is also provided.
 */
package net.renvanix;

import stream.SinkStream;
import stream.SourceStream;

import java.io.IOException;

import http.HttpCallRequest;
import http.HttpRequest;
import http.HttpResponseBody;

import app.task.Connection;

/**
 * HTTP 请求与响应的读写接口
 */
public interface HttpExchange {
    void completeRequest() throws IOException;

    SourceStream openBodySource(HttpCallRequest httpCallRequest);

    void writeHeaders(HttpRequest httpRequest) throws IOException;

    void cancel();

    HttpResponseBody readHeaders(boolean partial) throws IOException;

    SinkStream createBodySink(HttpRequest httpRequest, long length);

    Connection connection();

    void flush() throws IOException;

    long contentLength(HttpCallRequest httpCallRequest);
}
