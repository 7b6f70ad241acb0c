/*
 * Makes TLS sockets from its own SSLContext, initialised with the platform default key and trust
 * managers, and checks the host name on layered sockets. createHttpClient wires it in for https on
 * port 443 alongside plain http on port 80, behind a thread-safe connection manager. If setup
 * fails, it falls back to a default client.
 */
package com.welrira.xiaomainet.util;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpProtocolParams;

public final class TrustAllSocketFactory extends SSLSocketFactory {
	
	/**
	 * Supplies every socket this factory makes, in place of the superclass's context.
	 */
	private SSLContext sslContext = SSLContext.getInstance("TLS");

	private TrustAllSocketFactory(KeyStore truststore)
			throws KeyManagementException, KeyStoreException,
			NoSuchAlgorithmException, UnrecoverableKeyException {
		// The superclass constructor requires a truststore; sockets here still come from
		// sslContext, not from it.
		super(truststore);

		// platform default trust managers validate the server certificate
		sslContext.init(null, null, null);
	}

	@Override
	public final Socket createSocket(Socket socket, String host, int port,
			boolean autoClose) throws IOException {
		// Layers TLS over an already connected socket, then checks the host name with the verifier
		// set in createHttpClient. A mismatch throws SSLException, and the socket is not returned.
		Socket sslSocket = sslContext.getSocketFactory().createSocket(socket, host, port,
				autoClose);
		getHostnameVerifier().verify(host, (SSLSocket) sslSocket);
		return sslSocket;
	}

	@Override
	public final Socket createSocket() throws IOException {
		// Returns an unconnected TLS socket from the same context, which the HttpClient connection
		// layer then connects.
		return sslContext.getSocketFactory().createSocket();
	}

	public static HttpClient createHttpClient() {
		HttpClient client;

		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore
					.getDefaultType());
			// Loading with nulls initialises an empty keystore, which must happen before it is
			// used.
			trustStore.load(null, null);

			SSLSocketFactory sf = new TrustAllSocketFactory(trustStore);
			// Browser-compatible matching lets a wildcard name cover subdomains at any depth.
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

			BasicHttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));

			ThreadSafeClientConnManager ccm = new ThreadSafeClientConnManager(
					params, registry);
			client = new DefaultHttpClient(ccm, params);
		} catch (Exception e) {
			// Any setup failure falls back to a default client with the standard scheme registry
			// and parameters.
			client = new DefaultHttpClient();
		}

		return client;
	}
}
