/*
 * Handler for SPDY URLs that keeps its factory; openConnection returns null, so the handler never
 * produces a connection.
 */
package anetwork.channel.http;

import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * Spdy协议的URLStreamHandler，openConnection不提供连接
 */
class TaoURLStreamHandlerFactory$SpdyHandler extends URLStreamHandler {
	final TaoURLStreamHandlerFactory factory;

	TaoURLStreamHandlerFactory$SpdyHandler(TaoURLStreamHandlerFactory factory){
		this.factory = factory;
	}

	@Override
	protected URLConnection openConnection(URL url) {
		return null;
	}
}
