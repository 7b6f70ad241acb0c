/*
 * Turns HTTP callback events into AppDetail.DetailCallback calls. Each lifecycle hook runs the
 * parent behaviour first and then forwards to the listener. A response with status "200" is parsed
 * into an AppDetail with its sign list filled in. Any other status sends status_message to the
 * listener's onError.
 */
package com.alvera.partner.data;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

import com.alvera.partner.http.HttpCallback2;

class AppDetailCallback extends HttpCallback2{
	private final AppDetail.DetailCallback listener;
	
	AppDetailCallback(AppDetail.DetailCallback listener){
		this.listener = listener;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		listener.onStart();
	}
	
	@Override
	public void onSuccess(String result) {
		try {
	       JSONObject jo = new JSONObject(result);
	       String code = jo.getString("status");
	       String msg = jo.getString("status_message");
           
           if (code.equals("200")) {
        	   // The sign array is parsed on its own from the "sign" field string, and setSign
        	   // overwrites whatever the bulk parse put there.
        	   AppDetail response = JSON.parseObject(result, AppDetail.class);
        	   response.setSign(JSON.parseArray(jo.getString("sign"), SignTask.class));
               listener.onSuccess(response);
           } else {
               listener.onError(msg);
           }
       } catch (Exception e) {
       	   onError(null, null);
       }
		// This runs on every path, after the listener has been notified.
		super.onSuccess(result);
	}
	
	@Override
	public void onFinish() {
		super.onFinish();
		listener.onFinish();
	}
	
	@Override
	public void onError(Throwable e, String strMsg) {
		super.onError(e, strMsg);
		listener.onError(strMsg);
	}
}
