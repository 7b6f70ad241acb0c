/*
 * Shows an app's experience task and lets the user upload two screenshots for it. onCreate binds
 * the views, then fills them from the launching Intent's "appDetail", "cateName" and "cateId"
 * extras and starts async loads of the icon and sample pictures. Tapping either image slot opens
 * the gallery with request code 100 or 200. onActivityResult compresses the picked image to JPEG
 * and keeps its bytes in pic1Stream or pic2Stream. The upload button sends one multipart POST, and
 * only once both streams are set.
 */
package com.alvera.partner.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvera.partner.R;
import com.alvera.partner.data.ApiUrls;
import com.alvera.partner.data.AppDetail;
import com.alvera.partner.http.HttpRequest;
import com.alvera.partner.http.HttpRequestBuilder;
import com.alvera.partner.utils.AppHelper;
import com.alvera.partner.utils.AsyncImageLoader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class DepthExperienceActivity extends BaseActivity implements View.OnClickListener{

	ImageView 			titleIcon;
	ImageView 			upload1View;
	TextView			experience01View;
	ImageView 			upload2View;
	TextView			experience02View;
	TextView			uploadButton;
	TextView			titleView;
	TextView			appEditionView;
	TextView			experienceView;
	TextView			priceSumView;
	TextView			appSizeView;
	TextView			appNameView;

	/**
	 * Null until a gallery pick returns for request code 100 (pic1Stream) or 200 (pic2Stream); a
	 * later pick for the same slot replaces it.
	 */
	ByteArrayOutputStream pic1Stream;
	ByteArrayOutputStream pic2Stream;

	/**
	 * Sent as the "adid" form field of the upload.
	 */
	String cateId;
	private AsyncImageLoader loaderIcon;
	private AsyncImageLoader loaderPicture;
	/**
	 * Given to the two AsyncImageLoader instances built in loadIntentData; both handlers are
	 * constructed with this activity.
	 */
	private Handler handlerIcon = new BitmapHandler(this);
	private Handler handlerPicture = new DepthExperienceHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_depth_experience);
		// findViews must run first, because loadIntentData writes into the view fields; otherwise
		// the resulting exception is swallowed by its catch and the screen stays unfilled.
		findViews();
        loadIntentData();
	}

	/**
	 * Binds the view fields and click listeners.
	 */
	private void findViews() {
		titleIcon = (ImageView) findViewById(R.id.titleicon);
		upload1View = (ImageView) findViewById(R.id.iv_upload1);
		upload2View = (ImageView) findViewById(R.id.iv_upload2);

		titleView = (TextView) findViewById(R.id.tv_title);
		appSizeView = (TextView) findViewById(R.id.tv_app_size);
		appEditionView = (TextView) findViewById(R.id.tv_app_edition);
		appNameView = (TextView) findViewById(R.id.tv_app_name);
		priceSumView = (TextView) findViewById(R.id.tv_price_sum);
		experienceView = (TextView) findViewById(R.id.tv_experience);
		experience01View = (TextView) findViewById(R.id.tv_experience_01);
		experience02View = (TextView) findViewById(R.id.tv_experience_02);
		uploadButton = (TextView) findViewById(R.id.tv_upload_image);
		findViewById(R.id.btn_title_back).setOnClickListener(this);
		upload1View.setOnClickListener(this);
		upload2View.setOnClickListener(this);
		uploadButton.setOnClickListener(this);
	}

    private void loadIntentData(){
        // Any exception, such as a missing "appDetail" extra or a null status, is only printed,
        // and every view after the failing step keeps its layout default.
        try {
            Bitmap iconBitmap;
            AppDetail appDetail = (AppDetail) getIntent().getSerializableExtra("appDetail");
            String title = getIntent().getStringExtra("cateName");
            cateId = getIntent().getStringExtra("cateId");
            appSizeView.setText(getString(R.string.app_detail_size, appDetail.getPgsize()));
            appEditionView.setText(getString(R.string.app_detail_edition, appDetail.getPgversion()));
            experienceView.setText(appDetail.getExperience_intro());
            // Only the first two captions are shown; extra entries are ignored, and with fewer
            // than two the second label is left untouched.
            for(int i = 0; i < appDetail.getExperience_pic().length; i++ ) {
                switch (i) {
                    case 0:
                        experience01View.setText(appDetail.getExperience_pic()[i]);
                        break;
                    case 1:
                        experience02View.setText(appDetail.getExperience_pic()[i]);
                        break;
                    default:
                        break;
                }
            }
            appNameView.setText(title);
            priceSumView.setText(appDetail.getExperience_point());
            titleView.setText(title);

            // Statuses "0" and "3" leave the button enabled with a text_color background and white
            // text. "1" and "2" gray it out and disable it. Any other value keeps the layout's
            // look.
            if (appDetail.getExperience_status().equals("0")) {
                uploadButton.setText(appDetail.getExperience_status_message());
                uploadButton.setBackgroundColor(getResources().getColor(R.color.text_color));
                uploadButton.setTextColor(getResources().getColor(R.color.white));
            } else if (appDetail.getExperience_status().equals("1")) {
                uploadButton.setBackgroundColor(getResources().getColor(R.color.app_detail_gray));
                uploadButton.setText(appDetail.getExperience_status_message());
                uploadButton.setTextColor(getResources().getColor(R.color.black));
                uploadButton.setEnabled(false);
            } else if (appDetail.getExperience_status().equals("2")) {
                uploadButton.setBackgroundColor(getResources().getColor(R.color.app_detail_gray));
                uploadButton.setTextColor(getResources().getColor(R.color.black));
                uploadButton.setText(appDetail.getExperience_status_message());
                uploadButton.setEnabled(false);
            } else if (appDetail.getExperience_status().equals("3")) {
                uploadButton.setText(appDetail.getExperience_status_message());
                uploadButton.setTextColor(getResources().getColor(R.color.white));
                uploadButton.setBackgroundColor(getResources().getColor(R.color.text_color));
            }

            // The icon loader gets the activity as context, the picture loader the application
            // context. A bitmap is drawn here only when loadBitmap returns it directly.
            loaderIcon = new AsyncImageLoader(handlerIcon, this);
            loaderPicture = new AsyncImageLoader(handlerPicture, getApplicationContext());
            iconBitmap = loaderIcon.loadBitmap(appDetail.getIcon(), 0, true);
            if (iconBitmap != null) {
                titleIcon.setImageBitmap(iconBitmap);
            }

            loadExperiencePics(appDetail);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * The loop index is passed to loadBitmap with each URL, so a result can be matched to its
	 * slot; only slots 0 and 1 are drawn. A null list throws, and loadIntentData's catch handles
	 * it.
	 */
	private void loadExperiencePics(AppDetail appDetail){
		String[] experiencePics = appDetail.getExperience_pic_list();
		Bitmap picture;
        int i = 0;
		for (String picUrl: experiencePics){
			picture = loaderPicture.loadBitmap(picUrl, i, true);
			if (picture != null){
				switch (i) {
					case 0:
						upload1View.setBackgroundDrawable(new BitmapDrawable(picture));
						break;
					case 1:
						upload2View.setBackgroundDrawable(new BitmapDrawable(picture));
						break;
					default:
						break;
				}
			}
			i++;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// data is null when the pick is cancelled, so getData throws; the generic catch handles it
		// and no stream is stored.
		try {
			Uri uri = data.getData();

			Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Example: a large image encodes at 80, then 70, 60 and so on. The quality > 10 test
			// stops the loop after the pass at 10, at most seven re-encodes, even if the bytes are
			// still over the limit.
			int quality = 80;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			// Integer division makes the loop run only from 1,025,024 bytes up (length / 1024 >=
			// 1001); a 1,024,999-byte JPEG passes as "1000".
			// Re-encode at a lower quality while the JPEG is larger than about 1000 KB
			while ((baos.toByteArray().length / 1024) > 1000 && quality > 10) {
				baos.reset();
				quality -= 10;
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			}
			// The stored stream holds the final compressed JPEG, while the slot shows the full
			// decoded bitmap. Unknown request codes drop both.
			switch (requestCode) {
				case 100:
					pic1Stream = baos;
					upload1View.setBackgroundDrawable(new BitmapDrawable(bitmap));
					break;
				case 200:
					pic2Stream = baos;
					upload2View.setBackgroundDrawable(new BitmapDrawable(bitmap));
					break;
				default:
					break;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_title_back:
				finish();
				break;
			case R.id.iv_upload1:
				pickImage(100);
				break;
			case R.id.iv_upload2:
				pickImage(200);
				break;
			case R.id.tv_upload_image:
				// Both slots must be filled; if either is missing, only a toast is shown.
				if (pic1Stream != null && pic2Stream != null){
					showLoading();
					ByteArrayInputStream inputStream1 = new ByteArrayInputStream(pic1Stream.toByteArray());
					ByteArrayInputStream inputStream2 = new ByteArrayInputStream(pic2Stream.toByteArray());
					HttpRequestBuilder builder = new HttpRequestBuilder(this.getApplicationContext());
					// The form carries the builder's base and common params, "adid", and the two
					// JPEG parts "pic1" and "pic2" with fixed file names; the response goes to a
					// DepthExperienceCallback built with this activity.
					new HttpRequest().post(AppHelper.getServerUrl(ApiUrls.experienceUploadUrl),
							builder.addBaseParams().addCommonParams().add("adid", cateId)
							.addFile("pic1", inputStream1, "h.jpg").addFile("pic2", inputStream2, "a.jpg"),
							new DepthExperienceCallback(this));
				} else {
					Toast.makeText(getApplicationContext(), "\u4e0a\u4f20\u622a\u56fe\u4e0d\u53ef\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * The request code comes back to onActivityResult and picks the slot. If starting the picker
	 * throws, for example when no app handles ACTION_PICK, a long toast is shown instead.
	 */
	private void pickImage(int requestCode) {
		try {
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode);
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "\u6ca1\u6709\u627e\u5230\u7cfb\u7edf\u76f8\u518c\uff01", Toast.LENGTH_LONG).show();
		}
	}
}
