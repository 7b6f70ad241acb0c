/*
 * Uploads local image files one at a time as multipart POST requests tagged with the user id, ad
 * id and image index. uploadImages walks the path array and calls uploadImage for each non-empty
 * path. uploadImage streams the file as the request body and reads back the first line of the
 * server reply.
 */
package com.alvera.partner.data;

import android.content.Context;

import com.alvera.partner.utils.NetworkChecker;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageUploader {
    private Context context;
    private NetworkChecker networkUtil;

    public ImageUploader(Context context) {
        this.context = context;
        this.networkUtil = NetworkChecker.getInstance();
    }

    /**
     * Returns the reply of the last upload attempted, or "" when the network is down or every path
     * is null or empty; earlier replies are overwritten. The index sent is the 1-based position in
     * the array, so for {"a.jpg", "", "c.jpg"} the two uploads carry imgindex 1 and 3.
     */
    public String uploadImages(String adid, String[] imagePath) {
        if (!this.networkUtil.isNetworkAvailable(this.context)) {
            return "";
        }
        UserDataStore userData = new UserDataStore(this.context);
        String reply = "";
        for (int i = 0; i < imagePath.length; i++) {
            if (!(imagePath[i] == null || "".equals(imagePath[i]))) {
                reply = uploadImage(userData.getUserId(), adid, imagePath[i], i + 1);
            }
        }
        return reply;
    }

    /**
     * Returns the first line of the reply, or "" if any step throws.
     */
    private String uploadImage(String userid, String adid, String imagePath, int position) {
        String reply = "";
        try {
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(new StringBuilder(String.valueOf(ApiUrls.uploadUrl)).append("?user_id=").append(userid).append("&adid=").append(adid).append("&imgindex=").append(position).toString()).openConnection();
            // Chunked mode with 128 KiB chunks lets the file be streamed without knowing the body
            // length in advance.
            httpURLConnection.setChunkedStreamingMode(128 * 1024);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
            httpURLConnection.setRequestProperty("Charset", "UTF-8");
            httpURLConnection.setRequestProperty("Content-Type", new StringBuilder("multipart/form-data;boundary=").append("******").toString());
            DataOutputStream dataOutputStream = new DataOutputStream(httpURLConnection.getOutputStream());
            dataOutputStream.writeBytes(new StringBuilder(String.valueOf("--")).append("******").append("\r\n").toString());
            // The filename part is the text after the last "/", so "/sdcard/a.jpg" gives "a.jpg".
            // A path with no "/" is sent whole, since lastIndexOf gives -1 and the substring
            // starts at 0.
            dataOutputStream.writeBytes("Content-Disposition: form-data;name=\"uploadedfile\";filename=\"" + imagePath.substring(imagePath.lastIndexOf("/") + 1) + "\"" + "\r\n");
            dataOutputStream.writeBytes("\r\n");
            FileInputStream fileInputStream = new FileInputStream(imagePath);
            byte[] buffer = new byte[8192];
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                dataOutputStream.write(buffer, 0, read);
            }
            fileInputStream.close();
            dataOutputStream.writeBytes("\r\n");
            // The closing boundary ends with "--" to mark that no more parts follow.
            dataOutputStream.writeBytes(new StringBuilder(String.valueOf("--")).append("******").append("--").append("\r\n").toString());
            dataOutputStream.flush();
            InputStream inputStream = httpURLConnection.getInputStream();
            reply = new BufferedReader(new InputStreamReader(inputStream, "utf-8")).readLine();
            dataOutputStream.close();
            inputStream.close();
            return reply;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return reply;
    }
}
