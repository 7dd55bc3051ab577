/*
 * Handler for http URLs that keeps a reference to its factory; its openConnection returns null, so
 * it never produces a connection itself.
 */
package anetwork.channel.http;

import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * Http协议的URLStreamHandler，openConnection不提供连接
 */
class TaoURLStreamHandlerFactory$HttpHandler extends URLStreamHandler {
    URLConnection delegateConn = null;
    final TaoURLStreamHandlerFactory factory;

    TaoURLStreamHandlerFactory$HttpHandler(TaoURLStreamHandlerFactory factory){
        this.factory = factory;
    }

    @Override
    protected URLConnection openConnection(URL url) {
        return null;
    }
}
