/*
 * ProxySelector that answers every non-null URI with a one-element list holding Proxy.NO_PROXY, so
 * connections go direct. It rejects a null URI and ignores failed connections. A single shared
 * INSTANCE is built in the static initializer.
 */
package proxy;

import app.util2.AppUtils;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

public final class NoProxySelector extends ProxySelector {

    public static final NoProxySelector INSTANCE;

    @Override
    public final List select(URI uri) {
        if (uri == null) {
            throw new IllegalArgumentException("uri must not be null");
        }
        return AppUtils.singletonListOf(Proxy.NO_PROXY);
    }

    @Override
    public final void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
    }

    static {
        NoProxySelector inited = new NoProxySelector();
        INSTANCE = inited;
    }
}
