/*
 * Makes Weibo API HTTP calls: request starts one new thread per call and reports through
 * RequestListener, while openUrl merges the token with the parameters, sends them as a query, a
 * urlencoded form or multipart, and returns the body of a 200 reply.
 */
package com.alvera.partner.weibo;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Runs one Weibo API call on a worker thread with the client's token. A "pic" parameter holding
 * a file path is sent as a multipart upload; without one the form is a plain POST.
 */
public class AsyncRequestRunner {

	public interface RequestListener {
		void onUploadComplete(String response);

		void onUploadError(WeiboException e);
	}

	private WeiboClient client;

	public AsyncRequestRunner(WeiboClient client) {
		this.client = client;
	}

	/**
	 * Returns at once; the listener is called on the new thread, so UI changes made from it must
	 * be posted to the main thread.
	 */
	public void request(Context context, final String url, final ParamList params, final String httpMethod,
			final RequestListener listener) {
		new Thread() {
			@Override
			public void run() {
				try {
					listener.onUploadComplete(openUrl(url, httpMethod, params));
				} catch (WeiboException e) {
					listener.onUploadError(e);
				}
			}
		}.start();
	}

	String openUrl(String url, String method, ParamList params) throws WeiboException {
		// The client's token is added only when both a client and a token exist, so a call made
		// before authorizing goes out without it.
		ParamList all = new ParamList();
		if (client != null && client.getAccessToken() != null) {
			all.put("access_token", client.getAccessToken().getToken());
		}
		all.putAll(params);
		// pic is taken out so it is never sent as a text field; its value is read as a local file
		// path.
		String pic = all.get("pic");
		all.remove("pic");
		try {
			HttpURLConnection conn;
			// Every method other than "GET" is sent as POST.
			if ("GET".equals(method)) {
				conn = (HttpURLConnection) new URL(url + "?" + encode(all)).openConnection();
			} else {
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				OutputStream out;
				if (pic != null) {
					String boundary = "----alvera" + System.currentTimeMillis();
					conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
					out = conn.getOutputStream();
					for (int i = 0; i < all.size(); i++) {
						// Null values are skipped here and in encode, so a key with no value is
						// never sent.
						if (all.valueAt(i) == null) continue;
						out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + all.keyAt(i)
								+ "\"\r\n\r\n" + all.valueAt(i) + "\r\n").getBytes("UTF-8"));
					}
					out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"pic\"; filename=\""
							+ new File(pic).getName() + "\"\r\nContent-Type: image/png\r\n\r\n").getBytes("UTF-8"));
					InputStream in = new FileInputStream(pic);
					copy(in, out);
					in.close();
					// The closing delimiter, with its two trailing dashes, follows the file bytes
					// after a CRLF, as multipart requires.
					out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
				} else {
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					out = conn.getOutputStream();
					out.write(encode(all).getBytes("UTF-8"));
				}
				out.close();
			}
			int code = conn.getResponseCode();
			// Status 400 and above read the error stream, which may be null, hence the check
			// below.
			InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (in != null) {
				copy(in, body);
				in.close();
			}
			String response = body.toString("UTF-8");
			// Any status other than 200, 201 and redirects included, is thrown with the body as
			// its message.
			if (code != HttpURLConnection.HTTP_OK) {
				throw new WeiboException(response);
			}
			return response;
		} catch (IOException e) {
			throw new WeiboException(e);
		}
	}

	private static String encode(ParamList params) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < params.size(); i++) {
			// Example: {a=1, b=null, c=x y} encodes to a=1&c=x+y.
			if (params.valueAt(i) == null) continue;
			if (sb.length() > 0) sb.append('&');
			sb.append(URLEncoder.encode(params.keyAt(i), "UTF-8")).append('=')
					.append(URLEncoder.encode(params.valueAt(i), "UTF-8"));
		}
		return sb.toString();
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		// Copying stops at the first read that returns -1 (end of stream) or 0.
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
	}
}
