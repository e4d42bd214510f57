/*
 * Base for operators that wrap a single upstream Stream, which subclasses subscribe to in
 * subscribeActual.
 */
package app.reactive;

import streams.Stream;

public abstract class UpstreamObservable extends Stream {
    public final Stream upstream;

    public UpstreamObservable(Stream upstream) {
        super();
        this.upstream = upstream;
    }
}
