/*
 * Lets the user pick up to four gallery images for one category and upload them together. The
 * Category arrives in the Intent under "cate" and fills the header. Each of the four pick buttons
 * opens the image picker with its slot number as the request code, and onActivityResult stores the
 * resolved path in the matching picN field and text view. The sign button runs UploadTask, which
 * uploads the four paths with the ad id from the category URL, then shows a toast with the outcome
 * and clears every slot whatever the result.
 */
package com.alvera.partner.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.alvera.partner.R;
import com.alvera.partner.data.ApiUrls;
import com.alvera.partner.data.Category;
import com.alvera.partner.data.ImageUploader;
import com.alvera.partner.utils.AppHelper;
import com.alvera.partner.utils.AsyncImageLoader;

public class UploadActivity extends BaseActivity implements View.OnClickListener {
	private ProgressDialog progressDialog;
	private Button backButton, signButton, pickButton1, pickButton2,
			pickButton3, pickButton4;
	private TextView titleText, titleInfoText, gameInfoText, pathText1,
			pathText2, pathText3, pathText4;

	ImageView titleIcon;
	private Category category;
	private AsyncImageLoader imageFetcher;
	private Handler handler = new UploadImageHandler(this);
	/**
	 * Each path is null until its slot is picked, and becomes null again after any upload.
	 */
	String pic1Path;
	String pic2Path;
	String pic3Path;
	String pic4Path;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload);
		Intent intent = getIntent();
		category = (Category) intent.getSerializableExtra("cate");
		backButton = (Button) findViewById(R.id.btn_title_back);
		backButton.setOnClickListener(this);
		signButton = (Button) findViewById(R.id.btn_sign);
		signButton.setOnClickListener(this);
		titleIcon = (ImageView) findViewById(R.id.titleicon);
		imageFetcher = new AsyncImageLoader(handler, this);
		// The icon is shown only if loadBitmap returns one right away; null leaves the view's
		// default image.
		Bitmap image = imageFetcher.loadBitmap(category.getCateIcon(), 0, true);
		if (image != null) {
			titleIcon.setImageBitmap(image);
		}
		titleText = (TextView) findViewById(R.id.title);
		titleInfoText = (TextView) findViewById(R.id.titleinfo);
		titleText.setText(category.getCateName());
		titleInfoText.setText(category.getCateIntro());
		gameInfoText = (TextView) findViewById(R.id.gameinfo);
		gameInfoText.setText(category.getInvite_content());
		pathText1 = (TextView) findViewById(R.id.info1);
		pathText2 = (TextView) findViewById(R.id.info2);
		pathText3 = (TextView) findViewById(R.id.info3);
		pathText4 = (TextView) findViewById(R.id.info4);
		pickButton1 = (Button) findViewById(R.id.btn1);
		pickButton2 = (Button) findViewById(R.id.btn2);
		pickButton3 = (Button) findViewById(R.id.btn3);
		pickButton4 = (Button) findViewById(R.id.btn4);
		pickButton1.setOnClickListener(this);
		pickButton2.setOnClickListener(this);
		pickButton3.setOnClickListener(this);
		pickButton4.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_back:
			finish();
			break;
		case R.id.btn_sign:
			// At least one slot must be filled, and any single one is enough; e.g. with only slot
			// 3 set, the upload still runs.
			if(pic1Path == null && pic2Path == null && pic3Path == null && pic4Path == null) {
				Toast.makeText(this, "请先选择图片~", Toast.LENGTH_SHORT).show();
			} else {
				// A new task starts on each tap. Its progress dialog cannot be cancelled, and it
				// stays up until the result arrives.
				new UploadTask().execute();
			}
			break;
		case R.id.btn1:
			pickImage(1);
			break;
		case R.id.btn2:
			pickImage(2);
			break;
		case R.id.btn3:
			pickImage(3);
			break;
		case R.id.btn4:
			pickImage(4);
			break;

		}

	}

	private void pickImage(int index) {
		Intent intent = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// The slot number is also the request code that onActivityResult switches on.
		startActivityForResult(intent, index);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick leaves the slot's previous path unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				pic1Path = getImagePath(data.getData());
				pathText1.setText(pic1Path);
				break;
			case 2:
				pic2Path = getImagePath(data.getData());
				pathText2.setText(pic2Path);
				break;
			case 3:
				pic3Path = getImagePath(data.getData());
				pathText3.setText(pic3Path);
				break;
			case 4:
				pic4Path = getImagePath(data.getData());
				pathText4.setText(pic4Path);
				break;

			}
		}

	}

	/**
	 * Resolves the content Uri to the file path in the media store's DATA column. It prefers the
	 * thumbnail path from AppHelper when that path is non-null and non-empty, so a photo that has
	 * a thumbnail yields the thumbnail's path.
	 */
	public String getImagePath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		startManagingCursor(cursor);
		int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		// Only the first row of the query is read.
		cursor.moveToFirst();
		String realPath = cursor.getString(columnIndex);
		String thumbPath = AppHelper.getThumbnailPath(this, realPath);
		if (thumbPath != null && !thumbPath.equals("")) {
			return thumbPath;
		}
		return realPath;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this, ApiUrls.umengAppKey, CrashApplication
				.getInstance().getChannel());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	class UploadTask extends AsyncTask<Integer, Integer, String> {

		@Override
		protected void onPreExecute() {
			// Indeterminate and not cancellable, so only onUploadResult closes it.
			progressDialog = ProgressDialog.show(UploadActivity.this, null,
					"正在上传...", true, false);
		}

		@Override
		protected String doInBackground(Integer... params) {
			return uploadImages(params);
		}

		@Override
		protected void onPostExecute(String result) {
			onUploadResult(result);
		}

		protected void onUploadResult(String result) {
			progressDialog.dismiss();
			// "200" means success, "1" means the task was already done and warns against uploading
			// again, and any other value counts as a failure.
			if(result.equals("200")) {
				Toast.makeText(UploadActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
			} else if(result.equals("1")) {
				Toast.makeText(UploadActivity.this, "已完成，请勿重复上传", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(UploadActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
			}
			// Slots are cleared after every outcome, failure included, so a retry needs the images
			// picked again.
			pathText1.setText("");
			pic1Path = null;
			pathText2.setText("");
			pic2Path = null;
			pathText3.setText("");
			pic3Path = null;
			pathText4.setText("");
			pic4Path = null;
		}

		protected String uploadImages(Integer... integers) {
			// The ad id is the adid query parameter of the category URL; e.g. a URL ending in
			// ?adid=7 gives "7". It is null when the parameter is absent.
			Uri uri = Uri.parse(category.getCateUrl());
			String adId = uri.getQueryParameter("adid");
			// The order matches the slot numbers, and unpicked slots stay null in the array.
			String[] paths = { pic1Path, pic2Path, pic3Path, pic4Path };
			return new ImageUploader(UploadActivity.this).uploadImages(adId, paths);
		}

	}

}
