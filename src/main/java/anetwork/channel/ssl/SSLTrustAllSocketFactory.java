/*
 * Builds a TLS socket factory whose trust decisions all go to the platform's default X509 trust
 * manager, wrapped in a small delegating class. Each call creates a fresh SSLContext; any failure
 * is logged and the method returns null, so callers must handle a null factory.
 */
package anetwork.channel.ssl;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import mtopsdk.common.util.TBSdkLog;

public class SSLTrustAllSocketFactory {

	private static final String TAG = "SSLTrustAllSocketFactory";

	public static SSLSocketFactory getSocketFactory() {

		SSLSocketFactory sslSocketFactory = null;
		try {

			SSLContext sslContext = SSLContext.getInstance("TLS");
			// Null key managers and a null random source leave those to the platform defaults.
			sslContext.init(null, new TrustManager[] { new SSLTrustAllManager() },
					null);
			sslSocketFactory = sslContext.getSocketFactory();

		} catch (Throwable e) {
			// Failures such as a missing TLS provider or no X509TrustManager from the constructor
			// land here.
			TBSdkLog.d(TAG, e.getMessage());
			e.printStackTrace();
		}
		return sslSocketFactory;
	}

	private static class SSLTrustAllManager implements X509TrustManager {
		private final X509TrustManager defaultTrustManager;

		/**
		 * Chooses the first X509TrustManager from the system trust store and throws
		 * KeyStoreException if there is none, so the field is never null.
		 */
		SSLTrustAllManager() throws GeneralSecurityException {
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init((KeyStore) null);
			X509TrustManager found = null;
			for (TrustManager tm : tmf.getTrustManagers()) {
				if (tm instanceof X509TrustManager) {
					found = (X509TrustManager) tm;
					break;
				}
			}
			if (found == null) {
				throw new KeyStoreException("No X509TrustManager available");
			}
			defaultTrustManager = found;
		}

	    @Override
		public void checkClientTrusted(X509Certificate[] cert, String authType) throws CertificateException {
			// Client and server checks, and the accepted issuers, come unchanged from the platform
			// manager.
			defaultTrustManager.checkClientTrusted(cert, authType);
		}

	    @Override
		public void checkServerTrusted(X509Certificate[] cert, String authType) throws CertificateException {
			defaultTrustManager.checkServerTrusted(cert, authType);
		}

	    @Override
		public java.security.cert.X509Certificate[] getAcceptedIssuers() {
			return defaultTrustManager.getAcceptedIssuers();
		}
	}
}
