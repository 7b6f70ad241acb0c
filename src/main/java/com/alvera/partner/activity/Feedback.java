/*
 * Collects a contact and a feedback text and posts them as a UTF-8 form to the feedback URL,
 * together with the stored user id, session id and version code. SubmitTask builds and sends the
 * request off the main thread. When a CrashInfos directory exists on external storage, it also
 * attaches the contents of CrashLog.log from that directory. It reports the outcome to
 * FeedbackHandler as a Message whose "result" is "ok", "error" or "fail". The handler runs on the
 * UI thread, shows a toast and, on success, removes the crash directory through deletePath and
 * deleteDirectory. crashDir is written by the task and read later by the handler.
 */
package com.alvera.partner.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.alvera.partner.R;
import com.alvera.partner.data.ApiUrls;
import com.alvera.partner.data.UserDataStore;
import com.alvera.partner.utils.AppHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class Feedback extends BaseActivity {
	
	// 联系方式
	private EditText contactInput;
	// 反馈内容
	EditText contentInput;
	
	/**
	 * Created in onCreate on the main thread, so the messages SubmitTask sends to it are handled
	 * on that thread.
	 */
	public FeedbackHandler feedbackHandler;
	
	// 本地崩溃日志路径
	private String crashLogPath = null;
	
	// 删除错误信息目录标示
	private boolean deleteOk = false;
	/**
	 * Path last examined by deletePath; overwritten on every call.
	 */
	private File targetFile = null;
	/**
	 * Set by SubmitTask whenever external storage is mounted, even if the directory does not
	 * exist; stays null otherwise, which the success branch of FeedbackHandler checks.
	 */
	private File crashDir = null;
	
	// Progress Dialog
	ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_feedback);
		
		// 取消按钮事件
		Button cancelButton = (Button) findViewById(R.id.btn_title_back);  	
		cancelButton.setOnClickListener(new FeedbackCloseListener(this));
		
		feedbackHandler = new FeedbackHandler();
		
		// 初始化数据
		UserDataStore userStorage = new UserDataStore(this);
		
		contactInput = (EditText) this.findViewById(R.id.EditText_Feedback_Contact);
		contentInput = (EditText) findViewById(R.id.EditText_Feedback_Content);		
		// Prefills the contact field with the phone number from UserDataStore; the user can still
		// edit it before submitting.
		contactInput.setText(userStorage.getPhone());
		
		
		Button okButton = (Button)this.findViewById(R.id.Button_OK);
		okButton.setOnClickListener(new FeedbackSubmitListener(this));
		
		Button clearButton = (Button)this.findViewById(R.id.Button_Cancel);
		clearButton.setOnClickListener(new FeedbackEmptyListener(this));
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reports the session start to Umeng analytics with the app key and install channel;
		// paired with MobclickAgent.onPause below.
		MobclickAgent.onResume(this, ApiUrls.umengAppKey, CrashApplication.getInstance().getChannel());
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	*   删除文件或目录 filePath 文件路径
	*/
	public boolean deletePath(String filePath) {
		// Reset first so a missing path returns false rather than a result left over from an
		// earlier call.
		deleteOk = false;
		targetFile = new File(filePath);
        
		if (!targetFile.exists()) {
        	return deleteOk;
    	} else {
	        // Regular files go to deleteFile and anything else to the recursive deleteDirectory;
	        // either result is returned unchanged.
	        if (targetFile.isFile()) {
	            return deleteFile(filePath);
	        } else {
	            return deleteDirectory(filePath);
	        }
    	}
	}
	
	/**
	*  删除目录及其下所有文件  filePath 文件路径
	*/
	public boolean deleteDirectory(String filePath) {
	    if (!filePath.endsWith(File.separator)) {
	    	filePath += File.separator;
	    }
	    
	    File dirFile = new File(filePath);
	    // Fails without deleting anything when the path is missing or is not a directory.
	    if (!dirFile.exists() || !dirFile.isDirectory()) {
	    	return false;
	    }
	    
	    // Starts true so an empty directory goes straight to deleting itself.
	    deleteOk = true;
	    File[] files = dirFile.listFiles();
	    // Deletes children depth first and stops at the first failure; deleteOk is shared with the
	    // recursive calls, but each call's own return value is what gets stored here.
	    for (int i = 0; i < files.length; i++) {
	        if (files[i].isFile()) {
	            deleteOk = new File(files[i].getAbsolutePath()).delete();
	            if (!deleteOk) {
	            	break;
	            }
	        } else {
	        	deleteOk = deleteDirectory(files[i].getAbsolutePath());
	            if (!deleteOk) {
	            	break;
	            }
	        }
	    }
	     
	    // The directory itself is removed only after every child was removed, since File.delete
	    // fails on a non-empty directory.
	    if (deleteOk && dirFile.delete()) {
	    	return true;
	    }
	    
	    return false;
	}
	
	class FeedbackHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// 获取返回结果
			String result = msg.getData().getString("result");
			
			// 隐藏弹出框
			progressDialog.cancel();
			
			// Values come from sendFeedback: "ok" for HTTP 200, "error" for 403, and the default
			// "fail" for any other status or an exception.
			if (result.equals("ok")) {
				Toast.makeText(Feedback.this, "\u606d\u559c\uff0c\u53cd\u9988\u4fe1\u606f\u63d0\u4ea4\u6210\u529f\uff01", Toast.LENGTH_SHORT).show();
				
				// 未挂载存储卡时没有错误信息目录
				if(crashDir != null && deletePath(crashDir.getAbsolutePath())) {
					// Closes only when the crash directory existed and was fully deleted; if
					// storage was unmounted or the directory was absent, the null check or
					// deletePath yields false and the screen stays open after the toast.
					finish();
				}
			} else if (result.equals("error")) {
				Toast.makeText(Feedback.this, "\u62b1\u6b49\uff0c\u53cd\u9988\u4fe1\u606f\u63d0\u4ea4\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u8f93\u5165\u4fe1\u606f\u6709\u6548\u6027\uff01",
						Toast.LENGTH_SHORT).show();
				// A 403 closes the screen after the toast, while the network-error branch below
				// leaves it open so the user can submit again.
				finish();
			} else {
				Toast.makeText(Feedback.this, getResources().getString(R.string.toast_network_error), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Runs the submission off the main thread; the outcome reaches the UI through feedbackHandler,
	 * not through onPostExecute.
	 */
	class SubmitTask extends AsyncTask {
		private Context context;
		
		public SubmitTask(Context context) {
			this.context = context; 
		}

		@Override
		protected Object doInBackground(Object... params) {
			// The cast requires execute to be called with a String array; sendFeedback does not
			// read the values.
			return sendFeedback((String[]) params);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Object result) {
			// Only forwards to the base onPostExecute; everything the user sees is driven by
			// FeedbackHandler.
			showResult((String) result);
		}

		protected void showResult(String result) {
			super.onPostExecute(result);
		}

		protected String sendFeedback(String... params) {
			// 构造消息
			Message msg = new Message();

			// 设置消息内容
			Bundle data = new Bundle();
			// Default outcome, kept when an exception is thrown or the status is neither 200 nor
			// 403.
			data.putString("result", "fail");

			// 定义Http请求
			HttpPost post = new HttpPost(ApiUrls.feedbackUrl);

			AppHelper appHelper = AppHelper.getInstance(Feedback.this);
			appHelper.getDeviceId();
			
			UserDataStore dataStore = new UserDataStore(Feedback.this);

			// 添加必要参数
			List postParams = new ArrayList();

			// 获取联系方式
			postParams.add(new BasicNameValuePair("contact", contactInput
					.getText().toString()));
			// 添加反馈信息
			postParams.add(new BasicNameValuePair("content", contentInput.getText()
					.toString()));
			// 添加用户ID
			postParams.add(new BasicNameValuePair("user_id", dataStore.getUserId()));
			// 添加用户Session ID
			postParams.add(new BasicNameValuePair("sid", dataStore.getSessionId()));
			// 添加应用版本
			postParams.add(new BasicNameValuePair("v", appHelper.getVersionCode()));
						
			// 加载文件内容
			StringBuffer buffer = new StringBuffer();
						
			// 检查SD卡是否挂载
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				try {
					// The directory reference is stored so the handler can delete it after a
					// successful submit.
					crashDir = new File(Environment.getExternalStorageDirectory() + "/CrashInfos");

					if (crashDir.exists()) {
						crashLogPath = crashDir.getAbsolutePath() + "/" + "CrashLog.log";

						InputStreamReader inputReader = new InputStreamReader(new FileInputStream(crashLogPath), "utf-8");
						BufferedReader bufferReader = new BufferedReader(inputReader);
						String line = "";
						// readLine drops line breaks, so a log with the lines "a" and "b" is sent
						// as "ab".
						while ((line = bufferReader.readLine()) != null) {
							buffer.append(line);
						}

						inputReader.close();

						// 添加错误信息
						postParams.add(new BasicNameValuePair("txt", buffer.toString()));
					}
				} catch (Exception e) {
					// Any failure while reading, such as a missing CrashLog.log, only leaves out
					// the "txt" parameter; the feedback itself is still sent.
					e.printStackTrace();
				}
			}
			
			try {
				// Parameters are form-encoded as UTF-8 so non-ASCII contact and feedback text is
				// carried intact.
				post.setEntity(new UrlEncodedFormEntity(postParams, HTTP.UTF_8));

				HttpResponse response = new DefaultHttpClient().execute(post);

				// 检查反馈提交情况
				int statusCode = response.getStatusLine().getStatusCode();

				// 提交成功
				if (statusCode == 200) {
					// 设置提交成功
					AppHelper.log("feedback success");
					data.putString("result", "ok");
				} else if (statusCode == 403) {
					// 验证错误
					// 设置消息内容
					AppHelper.log("feedback failed");
					data.putString("result", "error");
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// 把结果发送到主UI线程
			msg.setData(data);
			// Sent on every path, including after exceptions, so the handler receives exactly one
			// result per run.
			Feedback.this.feedbackHandler.sendMessage(msg);
			return "";
		}
	}
}
