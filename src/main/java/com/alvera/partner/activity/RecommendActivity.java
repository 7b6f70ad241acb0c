/*
 * Shows an invitation page and offers several ways to spread an invite: sharing the splash image
 * or a QR-code image through ShareSDK's one-key share panel, copying the APK or web URL to the
 * clipboard, or opening AuthorizeActivity. The Category passed as the "cate" extra supplies the
 * titles, texts, URLs and QR code address. onCreate starts an InviteTask that fetches invitation
 * text in the background and stores it in the static Category.invite_sms, which shareImage reads,
 * so a share made before it finishes uses whatever that field held. The QR dialog is built in
 * onCreateDialog, where a QrCodeTask loads the image from a cached file or downloads and caches
 * it; the dialog's buttons route back to onClick.
 */
package com.alvera.partner.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OneKeyShareCallback;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeDemo;

import com.umeng.analytics.MobclickAgent;
import com.alvera.partner.R;
import com.alvera.partner.data.ApiUrls;
import com.alvera.partner.data.Category;
import com.alvera.partner.data.MessageRepository;
import com.alvera.partner.utils.AppHelper;
import com.alvera.partner.utils.BitmapLoader;
import com.alvera.partner.utils.SplashImageCache;
import com.alvera.partner.utils.StorageChecker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class RecommendActivity extends BaseActivity implements View.OnClickListener {

	private Category category;
	private Button backButton;
	private RelativeLayout  
							shareLayout,
							webShareLayout,
							qrShareLayout,
							apkShareLayout;
	private Button sinaButton;
	/**
	 * Id of the managed QR dialog: showDialog builds it once through onCreateDialog and reuses it,
	 * while dismissDialog only hides it.
	 */
	private final int qrDialogId = 0;
	private SplashImageCache shareUtils;
	private TextView titleView;
	private TextView shareForView;
	private TextView shareStepView;
	private TextView rulesTitleView;
	private TextView shareTitleView;
	Handler handler;
	/**
	 * Fixed cache file for the QR image, written by QrCodeTask and shared by the dialog's share
	 * button.
	 */
	private final String qrCodePath = AppHelper.storageDir+"/qrcode";
    private OneKeyShareCallback shareCallback = new RecommendShareCallback(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend);
		// The SDK is initialized here and again in shareImage, and stopped in onDestroy.
		ShareSDK.initSDK(this);
		
		// Every text below is read from this object, so the extra must be present; message and
		// step are set only when non-null, leaving the layout's text otherwise.
		category = (Category) getIntent().getSerializableExtra("cate");
		shareUtils = SplashImageCache.getInstance();
		handler = new Handler();
		
		backButton = (Button)findViewById(R.id.btn_title_back);
		shareLayout = (RelativeLayout)findViewById(R.id.btn_share);
		webShareLayout = (RelativeLayout)findViewById(R.id.btn_shareweb);
		apkShareLayout = (RelativeLayout)findViewById(R.id.btn_shareapk);
		qrShareLayout = (RelativeLayout)findViewById(R.id.btn_shareqrcode);
		sinaButton = (Button) findViewById(R.id.btn_shareSina);
		backButton.setOnClickListener(this);
		webShareLayout.setOnClickListener(this);
		apkShareLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		sinaButton.setOnClickListener(this);
		qrShareLayout.setOnClickListener(this);
		
		titleView = (TextView) findViewById(R.id.title);
		InviteTask inviteTask = new InviteTask();
		shareForView = (TextView) findViewById(R.id.sharefor);
		shareStepView = (TextView) findViewById(R.id.shareStep);
		rulesTitleView = (TextView) findViewById(R.id.rules_title);
		shareTitleView = (TextView) findViewById(R.id.share_title);
		rulesTitleView.getPaint().setFakeBoldText(true);
		shareTitleView.getPaint().setFakeBoldText(true);
		// Builds whose package name differs hide the invite message view.
		if(!"com.alvera.partner".equals(getPackageName())){
			shareForView.setVisibility(View.GONE);
		}
		// The task's result only replaces Category.invite_sms; it updates no view on this screen.
		inviteTask.execute();
		titleView.setText(Html.fromHtml(category.getInvite_title()));
		if(category.getInvite_msg()!=null){
			shareForView.setText(Html.fromHtml(category.getInvite_msg()));
		}
		if(category.getInvite_step()!=null){
			shareStepView.setText(Html.fromHtml(category.getInvite_step()));
		}
	}
	
	
	// the one-argument form, which every host calls (Robolectric's showDialog calls no other)
	@Override
	public Dialog onCreateDialog(int id) {
		Dialog  dialog = null;
		switch (id) {
		case qrDialogId:
			dialog = new Dialog(this, R.style.Dialog);
			LinearLayout qrDialogView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_qrcode, null);
			dialog.setContentView(qrDialogView);
			dialog.setCanceledOnTouchOutside(true);
			Button cancelButton = (Button) qrDialogView.findViewById(R.id.cancel);
			Button shareButton = (Button) qrDialogView.findViewById(R.id.share);
			cancelButton.setOnClickListener(this);
			shareButton.setOnClickListener(this);
			ImageView qrImageView = (ImageView) qrDialogView.findViewById(R.id.qrcode);
			// Because the managed dialog is created once, the image is loaded only the first time
			// the dialog is shown.
			new QrCodeTask(qrImageView).execute();
			break;

		default:
			break;
		}
		return dialog;
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_back:
			finish();
			break;
		
		case R.id.btn_share:
			// Shares the splash image at the path SplashImageCache returns.
			shareImage(shareUtils.getSplashPath(this));
			break;
		case R.id.btn_shareqrcode:
			showDialog(qrDialogId);
			break;
		case R.id.btn_shareapk:
			// setText on this clipboard manager replaces whatever text the clipboard held.
			ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			 // 将文本内容放到系统剪贴板里。
	        cmb.setText(category.getInvite_apkurl());
			Toast.makeText(RecommendActivity.this, "APK下载地址已复制", Toast.LENGTH_SHORT).show();
			break;
		case R.id.btn_shareweb:
			ClipboardManager ucmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			// 将文本内容放到系统剪贴板里。
	        ucmb.setText(category.getInvite_weburl());
	        Log.e("----->", category.getInvite_weburl());
			Toast.makeText(RecommendActivity.this, "推广网址已复制", Toast.LENGTH_SHORT).show();
			break;
		case R.id.btn_shareSina:
			// The category is handed on so AuthorizeActivity gets the same invite data.
			Intent authorize = new Intent(RecommendActivity.this,AuthorizeActivity.class);
			authorize.putExtra("cate", category);
			startActivity(authorize);
			break;
		case R.id.cancel:
			dismissDialog(qrDialogId);
			break;
		case R.id.share:
			// The dialog is hidden before the share panel opens with the cached QR file path.
			dismissDialog(qrDialogId);
			shareImage(qrCodePath);
			break;
		default:
			break;
		}
		
	}
	
	
	private void shareImage(String imagePath) {
		ShareSDK.initSDK(this);
		
		 final OnekeyShare oks = new OnekeyShare(this);

	        // Text and comment both come from the static invite_sms, which InviteTask may have
	        // replaced with the server text.
	        oks.setText(Category.invite_sms);

	        oks.setComment(Category.invite_sms);
	        oks.setTitle(Category.invite_comment);
	        oks.setImagePath(imagePath);
	        oks.setCallback(shareCallback);
	        oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
	        oks.show();
	}


	private class QrCodeTask extends AsyncTask<Void, Void, Bitmap>{

		private ImageView imageView;

		public QrCodeTask(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			// A cached file is decoded directly; only when no file exists is the image downloaded
			// from the category's QR address.
			File qrCodeFile = new File(qrCodePath);
			Bitmap bitmap = null;
			if(!qrCodeFile.exists()){
				bitmap = BitmapLoader.loadBitmap(category.getInvite_qrcode());
				//写文件
				if(StorageChecker.isStorageAvailable()&&bitmap!=null){
					try {
						qrCodeFile.createNewFile();
						OutputStream outStream = new FileOutputStream(qrCodeFile);
						// PNG is lossless, so the quality value of 100 does not affect the output.
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
						outStream.flush();
						outStream.close();
					} catch (FileNotFoundException e) {
						Log.w("ImageFileCache", "FileNotFoundException");
					} catch (IOException e) {
						Log.w("ImageFileCache", "IOException");
					}
				}
			}else{
				// decodeFile returns null for a file it cannot decode, which showQrCode then
				// skips.
				bitmap = BitmapFactory.decodeFile(qrCodeFile.getAbsolutePath());
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			showQrCode(result);
		}

		protected void showQrCode(Bitmap bitmap) {
			// A null bitmap leaves the ImageView as it was inflated.
			if(bitmap!=null){
				imageView.setImageBitmap(bitmap);
			}
			super.onPostExecute(bitmap);
		}
		
		
	}
	
	class  InviteTask extends AsyncTask<Integer, Integer,String>{

		@Override
		protected String doInBackground(Integer... params) {
			return loadInviteText(params);
		}

		protected String loadInviteText(Integer... params) {
			return new MessageRepository(RecommendActivity.this).fetchMessage();
		}

		@Override
		protected void onPostExecute(String result) {
			onTextLoaded(result);
			
		}


		/** The server's invitation text, with this user's invite code, is what the share and the SMS send. */
		protected void onTextLoaded(String result) {
			// A null or empty result keeps the previous invite_sms.
			if (result != null && result.length() > 0) {
				Category.invite_sms = result;
			}
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(RecommendActivity.this, ApiUrls.umengAppKey, CrashApplication.getInstance().getChannel());		
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(RecommendActivity.this);
	}
	
	 @Override
	    protected void onDestroy() {
	        // Pairs with the initSDK calls in onCreate and shareImage.
	        ShareSDK.stopSDK(this);
	        super.onDestroy();
	    }


}
