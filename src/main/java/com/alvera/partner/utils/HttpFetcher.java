/*
 * Downloads a URL into a byte array with a new Apache HttpClient per call, routing through a fixed
 * HTTP proxy when the active network's extra info is "cmwap". fetch and close share the client,
 * stream and cancelled fields, so a close call from another thread stops a running fetch. Checked
 * exceptions leave both methods unchecked through rethrow.
 */
package com.alvera.partner.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.InputStream;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.ByteArrayBuffer;

public class HttpFetcher {
    private DefaultHttpClient client;
    private InputStream stream;
    private boolean cancelled = false;

    public byte[] fetch(Context context, String url) {
        try {
            cancelled = false;
            HttpGet httpGet = new HttpGet(url);
            client = new DefaultHttpClient();
            String currentNet = HttpFetcher.getNetworkType(context);
            // Any other network name, or null when there is no active network, connects directly.
            if (currentNet != null && currentNet.equals("cmwap")) {
                HttpHost proxy = new HttpHost("10.0.0.172", 80);
                client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
            }
            // Five seconds to connect, then up to sixty seconds of silence on a read before it
            // times out.
            HttpConnectionParams.setConnectionTimeout(client.getParams(), 5000);
            HttpConnectionParams.setSoTimeout(client.getParams(), 60000);
            HttpResponse response = client.execute(httpGet);
            ByteArrayBuffer bytebuffer = null;
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                stream = response.getEntity().getContent();
                if (stream != null) {
                    int totalSize = (int) response.getEntity().getContentLength();
                    bytebuffer = new ByteArrayBuffer(1024);
                    byte[] buffer = new byte[1024];
                    int read;
                    // The flag is tested after each read, so a chunk read once close has run is
                    // not appended.
                    while ((read = stream.read(buffer)) != -1 && !cancelled) {
                        bytebuffer.append(buffer, 0, read);
                    }
                }
                close();
            }
            // null means a non-200 status or no entity stream; an empty 200 body gives an empty
            // array.
            return bytebuffer == null ? null : bytebuffer.toByteArray();
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * client is set to null after shutdown, so a second close skips the shutdown and only closes
     * the stream again.
     */
    public synchronized void close() {
        try {
            if (client != null) {
                cancelled = true;
                client.getConnectionManager().shutdown();
                client = null;
            }
            if (stream != null) {
                stream.close();
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public static String getNetworkType(Context context) {
        String netType = null;
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo == null) {
                return netType;
            }
            int nType = networkInfo.getType();
            if (nType == ConnectivityManager.TYPE_WIFI) {
                netType = networkInfo.getTypeName();
            } else {
                netType = networkInfo.getExtraInfo();
            }
        }
        return netType;
    }

    // Passes checked exceptions on without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the original throwable is thrown unchanged; the return
        // type only lets callers write throw rethrow(e).
        throw (T) thrown;
    }
}
