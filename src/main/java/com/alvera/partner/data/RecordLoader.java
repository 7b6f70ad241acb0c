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
	private NetworkChecker checkState;

	public RecordLoader(Context context) {
		this.context = context;
		checkState = NetworkChecker.getInstance();
	}

	/** 从网络获取最新的字符串列表. */
	public List fetchList(int start, String types) {
		List mDatas = new ArrayList();
		if (checkState.isNetworkAvailable(context)) {
			AppHelper.getInstance(context);
			UserDataStore udsHelper = new UserDataStore(context);
			String userId = udsHelper.getUserId();
			String sessionId = udsHelper.getSessionId();
			LinkedHashMap<String, String> asorted = new LinkedHashMap<String, String>();
			asorted.put("user_id", userId);
			asorted.put("sid", sessionId);
			String pullUrl = AppHelper.buildUrl(ApiUrls.bcastUrl, asorted);

			/** Get remote list data. */
			String result = null;
			if (checkState.isNetworkAvailable(context)) {
				result = RemoteContent.fetchRemoteContent(pullUrl);
			}
			if (result != null && result.length() > 0) {
				try {
					// Parse reponse data.
					JSONArray reponseList = new JSONArray(result);
					int len = reponseList.length();
					// Elements are added one at a time, so an error partway through keeps those
					// already added.
					for (int i = 0; i < len ; i++){
						mDatas.add(reponseList.getString(i));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return mDatas;
	}
}
