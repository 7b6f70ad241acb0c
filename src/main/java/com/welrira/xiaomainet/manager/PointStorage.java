/*
 * Keeps the user's point total in the point_name preferences file under points_value. Add, update
 * and reduce each offer the change to an optional PointInterceptor first and report the commit
 * result. Static helpers are used elsewhere: a double MD5 signature for upload payloads, an HTTP
 * POST that treats 200 as success, a stream reader, and screen scaling against a 720-pixel design
 * width.
 */
package com.welrira.xiaomainet.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;

import com.welrira.xiaomainet.util.TrustAllSocketFactory;

public class PointStorage {

    private Context context;
    /**
     * Lazily created, unsynchronized singleton that keeps the first context passed in for its
     * lifetime.
     */
    private static PointStorage instance;
    private PointInterceptor interceptor;

    private PointStorage(final Context context) {
        this.context = context;
    }

    public static PointStorage getInstance(final Context context) {
        if (instance == null) {
            instance = new PointStorage(context);
        }
        return instance;
    }

    public final int getPoints() {
        return context.getSharedPreferences("point_name", Context.MODE_PRIVATE).getInt("points_value", 0);
    }

    public final void setInterceptor(final PointInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    public final boolean addPoints(final int value) {
        // An interceptor returning true claims the change, so the method reports true and writes
        // nothing.
        if (interceptor != null && interceptor.interceptAdd(value)) {
            return true;
        }

        final SharedPreferences sp = context.getSharedPreferences("point_name", Context.MODE_PRIVATE);
        // A sum beyond Integer.MAX_VALUE wraps to a negative total.
        final int last = sp.getInt("points_value", 0);
        // commit writes synchronously, and its boolean becomes the method's result.
        final boolean committed = sp.edit().putInt("points_value", last + value).commit();
        logInfo("add point " + value + ",and now point is" + (last + value));
        return committed;
    }

    public final boolean updatePoints(final int value) {
        if (interceptor != null && interceptor.interceptUpdate(value)) {
            return true;
        }

        final SharedPreferences sp = context.getSharedPreferences("point_name", Context.MODE_PRIVATE);
        // Replaces the total outright with no floor, so a negative value is stored as given.
        final boolean committed = sp.edit().putInt("points_value", value).commit();
        logInfo("update point " + value + ",and now point is" + 0);
        return committed;
    }

    public final boolean reducePoints(final int value) {
        if (interceptor != null && interceptor.interceptReduce(value)) {
            return true;
        }

        final SharedPreferences sp = context.getSharedPreferences("point_name", Context.MODE_PRIVATE);
        // Floors at zero: a stored 5 minus 8 gives -3, which is stored as 0. A negative value
        // raises the total instead.
        final int last = sp.getInt("points_value", 0) - value;
        final int next = last < 0 ? 0 : last;
        final boolean committed = sp.edit().putInt("points_value", next).commit();
        logInfo("reduce point " + value + ",and now point is" + next);
        return committed;
    }

    private static void logInfo(final String info) {
        Log.i("JFQ_JS_" + PointManager.class.getSimpleName(), info);
    }

    /**
     * Signs a payload in four steps: take the MD5 hex of the data (32 chars), hash its first 27
     * chars with MD5 again, and return the first 27 chars of that second hex.
     */
    public static String hashKey(final String data) {
        String t = null;
        try {
            if (data != null) {
                t = md5Hex(md5Hex(data).substring(0, 27));
            } else {
                t = "invalid";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t.substring(0, 27);
    }

    public static String md5Hex(final String content) throws NoSuchAlgorithmException {
        String hex = "";
        final MessageDigest messageDigest = MessageDigest.getInstance("MD5");
        // getBytes uses the platform default charset, so non-ASCII data hashes according to that
        // charset.
        final byte[] digestedContent = messageDigest.digest(content.getBytes());

        for (int i = 0; i < digestedContent.length; i++) {
            // Adding 0x100 forces three hex digits, so dropping the first one keeps zero padding:
            // byte 0x0a gives 266, hex 10a, and 0a is appended. Sixteen bytes give 32 lowercase
            // chars.
            hex += Integer.toString((digestedContent[i] & 0xff) + 0x100, 16).substring(1);
        }

        return hex;
    }

    public static boolean postEntity(final HttpEntity entity, final String url) throws ClientProtocolException, IOException {
        boolean success = true;

        final HttpPost post = new HttpPost(url);
        post.setEntity(entity);

        // Builds a fresh client on every call.
        final HttpClient httpClient = TrustAllSocketFactory.createHttpClient();
        final HttpResponse response = httpClient.execute(post);
        final StatusLine status = response.getStatusLine();

        // Any status other than 200 counts as failure, while network errors propagate as
        // exceptions.
        if (status.getStatusCode() != HttpStatus.SC_OK) {
            success = false;
        }

        return success;
    }

    public static String readStream(final InputStream in) {
        if (in == null) {
            return null;
        }

        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        int b;
        try {
            // Copies byte by byte. An IOException midway is logged, and the bytes read so far are
            // returned, decoded with the default charset.
            while ((b = in.read()) != -1) {
                out.write(b);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out.toString();
    }

    public static int scaleToWidth(final Context context, final int baseWidth) {
        if (context == null) {
            return baseWidth;
        } else {
            final int[] screenSize = getScreenSize(context);
            // Scales a size laid out for a 720-pixel-wide screen: width 1080 with base 100 gives
            // 150, and integer division truncates.
            return screenSize[0] * baseWidth / 720;
        }
    }

    public static int[] getScreenSize(final Context context) {
        final int[] size = new int[2];
        final DisplayMetrics dm = new DisplayMetrics();
        getWindowManager(context).getDefaultDisplay().getMetrics(dm);
        size[0] = dm.widthPixels;
        size[1] = dm.heightPixels;
        return size;
    }

    /**
     * 返回WindowManager用于设置和检索不透明的，分层窗口的窗口管理器接口。
     *
     * @param context .
     * @return WindowManager，context 为 null 时返回 null
     */
    public static WindowManager getWindowManager(final Context context) {
        if (context == null) {
            return null;
        }

        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }
}
