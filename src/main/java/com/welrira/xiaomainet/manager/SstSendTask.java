/*
 * Uploads cached tracking records from LocalCacheManager to ProxyConfig.baseUrl in batches of up
 * to 10. Each batch is wrapped by SstUploader.buildEntity and posted through
 * PointStorage.postEntity. It is deleted from the cache up to its last id only when the post
 * returns 200. Mode 0 keeps sending until enough batches cover the count taken at the start, a
 * positive mode sends one batch, and a negative mode sends nothing.
 */
package com.welrira.xiaomainet.manager;

import android.content.Context;

import org.apache.http.HttpEntity;

import com.welrira.xiaomainet.storage.LocalCacheManager;
import com.welrira.xiaomainet.tracking.SstBatch;
import com.welrira.xiaomainet.util.JfqLog;
import com.welrira.xiaomainet.util.ProxyConfig;

final class SstSendTask implements Runnable {

    /**
     * Defaults to -1; only values of 0 or more lead to an upload.
     */
    private int mode = -1;

    SstSendTask(final Context context, final int mode) {
        this.mode = mode;
    }

    @Override
    public final void run() {
        try {
            final int totalCount = LocalCacheManager.getInstance().count();
            if (totalCount > 0) {
                if (mode >= 0) {
                    if (mode == 0) {
                        int sent = 0;
                        // Runs ceil(totalCount/10) times with totalCount fixed at entry: 25
                        // records give sent values 10, 20, 30 and three batches. A failed batch is
                        // not deleted, and the loop still moves on.
                        do {
                            final SstBatch batch = LocalCacheManager.getInstance().loadBatch(10);
                            final HttpEntity sstEntity = SstUploader.buildEntity(batch.getMessages());
                            if (PointStorage.postEntity(sstEntity, ProxyConfig.baseUrl)) {
                                JfqLog.info(SstUploader.class.getSimpleName(), "to:" + batch.getLastId() + ",count:" + batch.getMessages().length() + ",send success");
                                // Deleting only after success leaves failed records in the cache.
                                LocalCacheManager.getInstance().deleteUpTo(batch.getLastId());
                            } else {
                                JfqLog.info(SstUploader.class.getSimpleName(), "to:" + batch.getLastId() + ",count:" + batch.getMessages().length() + ",send fail");
                            }
                            sent += 10;
                        } while (sent < totalCount);
                    } else {
                        final SstBatch batch = LocalCacheManager.getInstance().loadBatch(10);
                        final HttpEntity sstEntity = SstUploader.buildEntity(batch.getMessages());
                        if (PointStorage.postEntity(sstEntity, ProxyConfig.baseUrl)) {
                            JfqLog.info(SstUploader.class.getSimpleName(), "to:" + batch.getLastId() + ",count:" + batch.getMessages().length() + ",send success");
                            LocalCacheManager.getInstance().deleteUpTo(batch.getLastId());
                        } else {
                            JfqLog.info(SstUploader.class.getSimpleName(), "to:" + batch.getLastId() + ",count:" + batch.getMessages().length() + ",send fail");
                        }
                    }
                }
            } else {
                JfqLog.info(SstUploader.class.getSimpleName(), "sst in db totalCount is 0");
            }
        } catch (final Exception e) {
            JfqLog.error(SstUploader.class.getSimpleName(), "send sst to proxy occur error, and Exception is " + e.getMessage());
        }
    }
}
