/*
 * Builds the signed form body for tracking uploads and runs SstSendTask on one background thread.
 */
package com.welrira.xiaomainet.manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class SstUploader {

    /**
     * Has a single worker thread, so scheduled uploads run one after another and never
     * concurrently.
     */
    private static ScheduledExecutorService executor = Executors
            .newScheduledThreadPool(1);

    /**
     * Produces two form fields, UTF-8 URL-encoded: data holds the JSON text {"sst": [...]}, and t
     * holds PointStorage.hashKey of that same text. Checked exceptions are rethrown unchanged
     * through sneakyThrow.
     */
    public static HttpEntity buildEntity(final JSONArray data) {
        try {
            final JSONObject sstData = new JSONObject();
            sstData.put("sst", data);
            final List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("data", sstData.toString()));
            final String t = PointStorage.hashKey(sstData.toString());
            params.add(new BasicNameValuePair("t", t));
            return new UrlEncodedFormEntity(params, "UTF-8");
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static void schedule(final Context context, final int mode) {
        // With zero delay, the task runs as soon as the worker thread is free.
        executor.schedule(new SstSendTask(context, mode), 0,
                TimeUnit.SECONDS);
    }

    /**
     * The cast to T is erased, so the original throwable is thrown as-is without a checked
     * declaration; the return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable t) throws T {
        throw (T) t;
    }
}
