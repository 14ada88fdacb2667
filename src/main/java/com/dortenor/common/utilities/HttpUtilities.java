package com.dortenor.common.utilities;

import android.util.Pair;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.List;
import java.util.UUID;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.config.SocketConfig;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;

/**
 * Sends the app's requests to the wallet servers. Each call opens a client for the calling
 * thread, which closeConnection() closes once the answer has been read.
 * <p>
 * When the system property {@value #SERVER_URL_PROPERTY} is set (e.g. "http://127.0.0.1:40123"),
 * it replaces the scheme, host and port of every URL, and path and query are kept; unset, the
 * URL is used as given. An https URL trusts the certificates of the given key store.
 */
public class HttpUtilities {

	public static final String SERVER_URL_PROPERTY = "tapandgo.server.url";

	private static final String TAG = "HttpUtilities";

	private static final Charset UTF_8 = Charset.forName("UTF-8");

	/** Milliseconds allowed to open the connection; past it a ConnectTimeoutException is thrown. */
	private static final int CONNECTION_TIMEOUT = 30000;

	/** Milliseconds allowed between data packets; past it a SocketTimeoutException is thrown. */
	private static final int SOCKET_TIMEOUT = 60000;

	private static final ThreadLocal<CloseableHttpClient> CLIENT = new ThreadLocal<CloseableHttpClient>();

	/**
	 * Loads the PKCS12 trust store, e.g. the raw resource server_cert, and closes the stream.
	 */
	public static KeyStore getKeyStore(InputStream inputStream, String password) throws IOException, GeneralSecurityException {
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try {
			keyStore.load(inputStream, password == null ? null : password.toCharArray());
		} finally {
			inputStream.close();
		}
		return keyStore;
	}

	/**
	 * Posts the pairs as a form (application/x-www-form-urlencoded); a pair with a null value is
	 * sent as its name alone.
	 */
	public static HttpResponse executeHttpPost(String url, List<? extends NameValuePair> params, KeyStore keyStore) throws IOException, GeneralSecurityException {
		HttpPost request = new HttpPost(serverUrl(url));
		request.setEntity(new UrlEncodedFormEntity(params, UTF_8));
		return execute(request, keyStore);
	}

	/**
	 * Puts the pairs as a form, the same way executeHttpPost posts them.
	 */
	public static HttpResponse executeHttpPut(String url, List<? extends NameValuePair> params, KeyStore keyStore) throws IOException, GeneralSecurityException {
		HttpPut request = new HttpPut(serverUrl(url));
		request.setEntity(new UrlEncodedFormEntity(params, UTF_8));
		return execute(request, keyStore);
	}

	/**
	 * Gets the URL, which already holds its query.
	 */
	public static HttpResponse executeHttpGet(String url, KeyStore keyStore) throws IOException, GeneralSecurityException {
		return execute(new HttpGet(serverUrl(url)), keyStore);
	}

	/**
	 * Posts the fields and the file (a File, may be null) as multipart/form-data. Fields with a
	 * null value are left out.
	 */
	public static HttpResponse executeHttpPostMultipart(String url, List<? extends Pair<String, ?>> fields, Pair<String, ?> file, KeyStore keyStore) throws IOException, GeneralSecurityException {
		String boundary = UUID.randomUUID().toString();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (Pair<String, ?> field : fields) {
			if (field.second != null) {
				writePart(body, boundary, "name=\"" + field.first + "\"", "text/plain; charset=UTF-8", String.valueOf(field.second).getBytes(UTF_8));
			}
		}
		if (file != null && file.second != null) {
			File content = (File) file.second;
			writePart(body, boundary, "name=\"" + file.first + "\"; filename=\"" + content.getName() + "\"", "application/octet-stream", Files.readAllBytes(content.toPath()));
		}
		body.write(("--" + boundary + "--\r\n").getBytes(UTF_8));
		ByteArrayEntity entity = new ByteArrayEntity(body.toByteArray());
		entity.setContentType("multipart/form-data; boundary=" + boundary);
		HttpPost request = new HttpPost(serverUrl(url));
		request.setEntity(entity);
		return execute(request, keyStore);
	}

	/**
	 * Closes the calling thread's client and its connection; the answer can't be read after it.
	 */
	public static void closeConnection() {
		CloseableHttpClient client = CLIENT.get();
		CLIENT.remove();
		if (client != null) {
			try {
				client.close();
			} catch (IOException e) {
				Log.e(TAG, "closing the connection failed", e);
			}
		}
	}

	private static void writePart(ByteArrayOutputStream body, String boundary, String disposition, String contentType, byte[] content) throws IOException {
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; " + disposition
				+ "\r\nContent-Type: " + contentType + "\r\n\r\n").getBytes(UTF_8));
		body.write(content);
		body.write("\r\n".getBytes(UTF_8));
	}

	/**
	 * The URL with scheme, host and port taken from the server setting when it is set.
	 */
	private static String serverUrl(String url) {
		String server = System.getProperty(SERVER_URL_PROPERTY);
		int hostStart = url.indexOf("://");
		if (server == null || server.length() == 0 || hostStart < 0) {
			return url;
		}
		int pathStart = hostStart + 3;
		while (pathStart < url.length() && "/?#".indexOf(url.charAt(pathStart)) < 0) {
			pathStart++;
		}
		if (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		return server + url.substring(pathStart);
	}

	private static HttpResponse execute(HttpRequestBase request, KeyStore keyStore) throws IOException, GeneralSecurityException {
		closeConnection();
		SSLSocketFactory sslSocketFactory = null;
		if ("https".equalsIgnoreCase(request.getURI().getScheme())) {
			TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			trustManagerFactory.init(keyStore);
			SSLContext sslContext = SSLContext.getInstance("TLS");
			sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
			sslSocketFactory = sslContext.getSocketFactory();
		}
		ConnectionSocketFactory socketFactory = new TimeoutSocketFactory(sslSocketFactory);
		Registry<ConnectionSocketFactory> registry = RegistryBuilder.<ConnectionSocketFactory>create()
				.register("http", socketFactory).register("https", socketFactory).build();
		BasicHttpClientConnectionManager connectionManager = new BasicHttpClientConnectionManager(registry);
		// The socket timeout also bounds the TLS handshake, which runs before the request config applies.
		connectionManager.setSocketConfig(SocketConfig.custom().setSoTimeout(SOCKET_TIMEOUT).build());
		CloseableHttpClient client = HttpClients.custom().setConnectionManager(connectionManager).build();
		CLIENT.set(client);
		request.setConfig(RequestConfig.custom().setConnectTimeout(CONNECTION_TIMEOUT).setSocketTimeout(SOCKET_TIMEOUT).build());
		Log.d(TAG, request.getMethod() + " " + request.getURI());
		return client.execute(request);
	}

	/**
	 * Opens the socket (and TLS over it for https) and reports a connect or handshake that runs
	 * out of time as ConnectTimeoutException. httpclient's own socket factories fail under
	 * Robolectric, where android-all's older ConnectTimeoutException and hostname verifiers shadow theirs.
	 */
	private static class TimeoutSocketFactory implements ConnectionSocketFactory {

		private final SSLSocketFactory sslSocketFactory;

		TimeoutSocketFactory(SSLSocketFactory sslSocketFactory) {
			this.sslSocketFactory = sslSocketFactory;
		}

		@Override
		public Socket createSocket(HttpContext context) {
			return new Socket();
		}

		@Override
		public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host, InetSocketAddress remoteAddress,
				InetSocketAddress localAddress, HttpContext context) throws IOException {
			Socket sock = socket != null ? socket : createSocket(context);
			if (localAddress != null) {
				sock.bind(localAddress);
			}
			try {
				sock.connect(remoteAddress, connectTimeout);
				if (sslSocketFactory == null) {
					return sock;
				}
				SSLSocket sslSocket = (SSLSocket) sslSocketFactory.createSocket(sock, host.getHostName(), remoteAddress.getPort(), true);
				SSLParameters sslParameters = sslSocket.getSSLParameters();
				sslParameters.setEndpointIdentificationAlgorithm("HTTPS");
				sslSocket.setSSLParameters(sslParameters);
				sslSocket.startHandshake();
				return sslSocket;
			} catch (SocketTimeoutException e) {
				sock.close();
				throw new ConnectTimeoutException("Connect to " + host + " timed out");
			}
		}
	}
}
