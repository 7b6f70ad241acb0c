/*
 * Fetches a list of strings synchronously from the network, sending the stored user id and session
 * id as URL parameters. Each element of the JSON array response is returned as a string. An empty
 * list comes back when offline or when the response is empty.
 */
package com.alvera.partner.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import com.alvera.partner.net.RemoteContent;
import com.alvera.partner.utils.AppHelper;
import com.alvera.partner.utils.NetworkChecker;

/** 数据的获取操作 */
public class RecordLoader {
	private Context context;
	private NetworkChecker networkChecker;

	public RecordLoader(Context context) {
		this.context = context;
		networkChecker = NetworkChecker.getInstance();
	}

	/** 从网络获取最新的字符串列表. */
	public List fetchList(int start, String types) {
		List list = new ArrayList();
		// The outer check skips reading UserDataStore when offline, and the inner one guards the
		// request itself.
		if (networkChecker.isNetworkAvailable(context)) {
			AppHelper.getInstance(context);
			UserDataStore userData = new UserDataStore(context);
			String userId = userData.getUserId();
			String sessionId = userData.getSessionId();
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			params.put("user_id", userId);
			params.put("sid", sessionId);
			String pullUrl = AppHelper.buildUrl(ApiUrls.bcastUrl, params);

			/** Get remote list data. */
			String result = null;
			if (networkChecker.isNetworkAvailable(context)) {
				result = RemoteContent.fetchRemoteContent(pullUrl);
			}
			if (result != null && result.length() > 0) {
				// The response must be a bare JSON array. An object or other text throws
				// JSONException, and the list stays empty.
				try {
					// Parse reponse data.
					JSONArray lines = new JSONArray(result);
					int len = lines.length();
					// Elements keep the server's order. If reading one fails, the elements added
					// before it stay in the list.
					for (int i = 0; i < len ; i++){
						list.add(lines.getString(i));
					}
				} catch (JSONException e) {
					// Failures are only printed. The caller cannot tell an error from an empty
					// result.
					e.printStackTrace();
				}
			}
		}
		return list;
	}
}
