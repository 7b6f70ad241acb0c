/*
 * Handles WebView download requests and apk downloads keyed by MD5. onDownloadStart logs the click
 * unless the mimetype is "0", passes URL, mimetype as mode and category to AppHelper, and clears
 * the current category type. downloadIfMissing looks for the pgmd5 value plus ".apk" in
 * AppHelper.storageDir. It reports -2 at once if the file is there; otherwise it starts a
 * DownloadManager request whose DownloadProgressCallback verifies and renames the file. init or
 * initWithHandler must run first to set context and category.
 */
package com.alvera.partner.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.webkit.DownloadListener;

import com.alvera.partner.data.Category;
import com.alvera.partner.data.ClickLogDao;
import com.alvera.partner.downloads.DownloadManager;

import java.io.File;

public class WebDownloadListener implements DownloadListener {
    private Context context = null;
    private Category category;
    private Handler handler;

    public void init(Context context, Category category) {
        this.context = context;
        this.category = category;
    }

    public void initWithHandler(Context context, Category category, Handler handler) {
        this.context = context;
        this.category = category;
        this.handler = handler;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
            String mimetype, long contentLength) {
        AppHelper.log("downloadListener:" + url);
        // The mimetype doubles as a mode flag: "0" skips the click log but still downloads.
        if (!mimetype.equals("0")) {
            ClickLogDao dao = new ClickLogDao(context);
            dao.logClick(url);
        }
        startDownload(url, mimetype);
        CategoryNavigator.currentCateType = "";
    }

    private void startDownload(String url, String mode) {
        AppHelper helper = AppHelper.initWithHandler(context, handler);
        helper.setMode(mode);
        helper.downloadPackage(url, category);
    }

    public void downloadIfMissing(final String url, final Handler handler) {
        Uri uri = Uri.parse(url);
        // A URL without pgmd5 gives null, so the file looked for is null.apk.
        final String md5Key = uri.getQueryParameter("pgmd5");
        try {
            File apkDir = new File(AppHelper.storageDir);
            apkDir.mkdirs();
            File apkFile = new File(apkDir, md5Key + ".apk");
            if (apkFile.exists()) {
                if (handler != null) {
                    Message msg = new Message();
                    msg.arg1 = -2;
                    msg.obj = url;
                    handler.sendMessage(msg);
                }
            } else {
                DownloadManager.getInstance(context).start(new DownloadManager.DownloadRequest(uri),
                        new DownloadProgressCallback(this, handler, url, md5Key, apkDir));
            }
        } catch (Exception e) {
        }
    }
}
