/*
 * Shows one task category's detail screen: an icon and name, a strip of preview images, a numbered
 * list of earning tasks and two action buttons, where a button's current label decides what a tap
 * does. The category arrives as the serializable "cate" intent extra. onCreate builds the views
 * and the image strip, and onResume requests the app detail through detailCallback. Taps on the
 * sign and down buttons branch on their label to launch the app with an experience timer, install
 * a downloaded APK, start a download through WebDownloadListener with downloadHandler, or open the
 * upload or depth-experience screens. ReviewStatusTask writes a screenshot review's state onto the
 * sign button.
 */
package com.alvera.partner.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OneKeyShareCallback;

import com.umeng.analytics.MobclickAgent;
import com.alvera.partner.R;
import com.alvera.partner.data.AdTypeLoader;
import com.alvera.partner.data.AppConstants;
import com.alvera.partner.data.AppDetail;
import com.alvera.partner.data.Category;
import com.alvera.partner.data.CheckTime;
import com.alvera.partner.data.ClickLogDao;
import com.alvera.partner.data.SignTask;
import com.alvera.partner.downloads.DownloadManager;
import com.alvera.partner.http.RequestParams;
import com.alvera.partner.utils.AppHelper;
import com.alvera.partner.utils.AsyncImageLoader;
import com.alvera.partner.utils.CategoryNavigator;
import com.alvera.partner.utils.SplashImageCache;
import com.alvera.partner.utils.WebDownloadListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Listens for clicks on the back, sign and down buttons. The preview images get their own
 * GameImageClickListener, and the refresh button gets a GameInviteClickListener.
 */
public class GameActivity extends BaseActivity implements OnClickListener {

	private LinearLayout taskListLayout;
	private LinearLayout presentImageLayout;

	TextView sizeView;
	TextView editionView;
	private TextView nameView;
	private TextView titleView;
	TextView priceSumView;
	TextView appInfoView;
	TextView todoTitleView;
	TextView todoView;
	TextView infoView;

	ImageView iconView;

	private Button backButton;
	Button signButton;
	Button downButton;
	Category category;
	AppDetail appDetail;

	View progressLayout;
	View contentLayout;

	/**
	 * Fetched as the shared SplashImageCache instance in onCreate.
	 */
	private SplashImageCache imageCache;

	Handler uiHandler;

	public Button refreshButton;

	public View toolbarProgressBar;

	private DownloadManager downloadManager;
	private Context appContext;
	private AsyncImageLoader imageLoader;
	private AsyncImageLoader iconLoader;
	/**
	 * One ImageView per preview image URL, filled by addPresentImages in the same order as
	 * inviteSubtitles, so a list position matches the index given to the image loader.
	 */
	List<ImageView> galleryViews;

	Gallery gallery;

	/**
	 * Preview image URLs taken from the category's invite subtitle, which holds one URL or several
	 * separated by '|'.
	 */
	private String[] inviteSubtitles;
	ClickLogDao cacheStore;

	/**
	 * Passed to imageLoader, which loads the preview images.
	 */
	private Handler imageHandler = new GameImageHandler(this);

	/**
	 * Passed to AppDetail.getAppDetail on every request, so it receives each app-detail response.
	 */
	AppDetail.DetailCallback detailCallback = new GameDetailCallback(this);

	/**
	 * Passed to iconLoader, which loads the title icon.
	 */
	private Handler iconHandler = new GameBitmapHandler(this);

	private OneKeyShareCallback shareCallback = new GameShareCallback(this);

	AppHelper installHelper;

	/**
	 * Handed to each WebDownloadListener started from onClick.
	 */
	public Handler downloadHandler = new GameProgressHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game);
		sizeView = (TextView) findViewById(R.id.tv_app_size);
		editionView = (TextView) findViewById(R.id.tv_app_edition);
		nameView = (TextView) findViewById(R.id.tv_app_name);
		titleView = (TextView) findViewById(R.id.textview_top_title);
		priceSumView = (TextView) findViewById(R.id.tv_price_sum);
		todoTitleView = (TextView) findViewById(R.id.tv_todo_title);
		todoView = (TextView) findViewById(R.id.tv_todo);
		infoView = (TextView) findViewById(R.id.tv_info);
		appInfoView = (TextView) findViewById(R.id.tv_app_info);
		taskListLayout = (LinearLayout) findViewById(R.id.llt_task_list);
		presentImageLayout = (LinearLayout) findViewById(R.id.llt_present_image);
		backButton = (Button) findViewById(R.id.btn_title_back);
		signButton = (Button) findViewById(R.id.btn_sign);
		downButton = (Button) findViewById(R.id.btn_down);
		downButton.setEnabled(true);
		refreshButton = (Button) findViewById(R.id.button_refresh);
		iconView = (ImageView) findViewById(R.id.titleicon);
		gallery = (Gallery) findViewById(R.id.gallery);

		progressLayout = findViewById(R.id.progressbar_layout);
		toolbarProgressBar = findViewById(R.id.toolbar_progressBar);
		contentLayout = findViewById(R.id.LinearLayout_1);
		imageCache = SplashImageCache.getInstance();

		uiHandler = new Handler();
		galleryViews = new ArrayList<ImageView>();
		installHelper = AppHelper.getInstance(this);
		cacheStore = new ClickLogDao(this);
		// The "cate" extra must be present, because almost every step below reads category.
		category = (Category) getIntent().getSerializableExtra("cate");
		signButton.setOnClickListener(this);
		downButton.setOnClickListener(this);
		downloadManager = DownloadManager.getInstance(this);

		appContext = getApplicationContext();

		// addPresentImages below uses imageLoader and appContext, so both must be set before it is
		// called.
		imageLoader = new AsyncImageLoader(imageHandler, appContext);
		backButton.setOnClickListener(this);
		addPresentImages(category);
		refreshButton.setOnClickListener(new GameInviteClickListener(this));

		iconLoader = new AsyncImageLoader(iconHandler, this);
		// A non-null result is shown at once. On null the icon view keeps its layout image for
		// now.
		Bitmap bitmap = iconLoader.loadBitmap(category.getCateIcon(), 0, true);
		if (bitmap != null) {
			iconView.setImageBitmap(bitmap);
		}

		nameView.setText(category.getCateName());
		titleView.setText(category.getCateName());

		// onResume requests the app detail for every type. Shoot and web types then get their review
		// state from ReviewStatusTask (see GameDetailCallback); every other type hides the refresh
		// button.
		if (!isReviewType()) {
			refreshButton.setVisibility(View.GONE);
		}
		// Runs last so that a download already running for this package relabels the buttons after
		// they have been set up.
		checkPendingDownload();
	}

	/**
	 * True when the category's invite title equals the shoot or web type constant. In those cases
	 * the refresh button stays visible and a sign tap with an unmatched label opens the upload
	 * screen.
	 */
	boolean isReviewType() {
		return CategoryNavigator.TYPE_APP_SHOOT.equals(category.getInvite_title())
				|| CategoryNavigator.TYPE_WEB.equals(category.getInvite_title());
	}

	/**
	 * Builds one preview ImageView per URL and adds it to presentImageLayout. For example, "a|b"
	 * yields two views with indices 0 and 1. A URL that is not yet loaded shows the default
	 * gallery image.
	 */
	private void addPresentImages(Category category) {
		final String inviteSubtitle = category.getInvite_subtitle();
		if (inviteSubtitle.contains("|")) {
			// split takes a regex, so the pipe must be escaped. An unescaped "|" would split
			// between every character.
			inviteSubtitles = inviteSubtitle.split("\\|");
		} else {
			inviteSubtitles = new String[] { inviteSubtitle };
		}
		int i = 0;
		for (String url : inviteSubtitles) {
			ImageView view = new ImageView(appContext);
			galleryViews.add(view);
			// The index i is passed to both the loader and the click listener, which ties each
			// image to its position.
			Bitmap bitmap = imageLoader.loadBitmap(url, i, true);
			view.setTag(view);
			view.setOnClickListener(new GameImageClickListener(this, i));
			if (bitmap != null) {
				view.setImageBitmap(bitmap);
			} else {
				view.setImageResource(R.drawable.defaultgallery);
			}
			view.setScaleType(ScaleType.FIT_XY);
			view.setLayoutParams(new Gallery.LayoutParams(appContext
					.getResources().getDimensionPixelSize(
							R.dimen.image_show_app_detail_width), appContext
					.getResources().getDimensionPixelSize(
							R.dimen.image_show_app_detail_height)));
			// Only the first image gets right padding, which separates it from the next one.
			if (i == 0) {
				view.setPadding(
						0,
						0,
						getResources().getDimensionPixelSize(
								R.dimen.dialog_title_logo_left_margin), 0);
			}
			presentImageLayout.addView(view);
			i++;
		}
	}

	/**
	 * Asks for this ad's detail, using the base, session and client parameters plus adid and
	 * mk=web. The result arrives later through detailCallback.
	 */
	private void requestAppDetail() {
		AppDetail.getAppDetail(getApplicationContext(),
				RequestParams.create(getApplicationContext())
						.addBaseParams()
						.addSessionParams()
						.addClientParams()
						.put("adid", category.getAdid())
						.put("mk", "web"), detailCallback);
	}

	/**
	 * 显示驱动的任务列表
	 * 
	 * @param list
	 */
	void showTaskList(List list) {
		// Rebuilds the list from scratch. The caller's list is changed too, because the experience
		// task is appended to it.
		taskListLayout.removeAllViews();
		int itemHeight = getResources().getDimensionPixelSize(
				R.dimen.item_app_detail_height);
		// Builds an extra task from the app detail's experience text, point and status and adds it
		// as the last item. That lets case 2 below tell it apart by position.
		SignTask task = new SignTask();
		task.setIntro(appDetail.getExperience_text());
		task.setPoint(appDetail.getExperience_point());
		task.setStatus(appDetail.getExperience_status());
		list.add(task);
		int index = 0;
		for (Object item : list) {

			View view = LayoutInflater.from(getApplicationContext()).inflate(
					R.layout.item_app_detail, null);
			view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
					itemHeight));
			TextView tv_number = (TextView) view.findViewById(R.id.tv_number);
			TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
			TextView tv_info = (TextView) view.findViewById(R.id.tv_info);

			// index is incremented before use, so it is the 1-based position of the current item.
			// Case 2 compares it with list.size() to spot the last, appended item.
			index++;
			// The status string must parse as an integer. Statuses 0 and 1 show the points with a
			// yuan suffix in orange or white-on-orange. Status 2 shows an error string, except on
			// the last row, which shows the experience message instead. Status 3 shows that
			// message as well. Any other value leaves the layout defaults.
			switch (Integer.parseInt(((SignTask) item).getStatus())) {
			case 0:
				tv_number
						.setBackgroundResource(R.drawable.icon_app_detail_y);
				tv_number.setTextColor(getResources().getColor(R.color.orange));
				tv_price.setBackgroundResource(R.drawable.bg_app_detail);
				tv_price.setTextColor(getResources().getColor(R.color.orange));
				tv_price.setText(((SignTask) item).getPoint()
						+ "元");
				break;
			case 1:
				tv_number.setBackgroundResource(R.drawable.icon_app_detail_y_y);
				tv_price.setBackgroundResource(R.drawable.color_orange_bg);
				tv_price.setTextColor(getResources().getColor(R.color.white));
				tv_price.setText(((SignTask) item).getPoint()
						+ "元");
				break;
			case 2:
				if (list.size() != index) {
					tv_number
							.setBackgroundResource(R.drawable.icon_app_detail_y_g);
					tv_price.setBackgroundResource(R.drawable.color_grey_bg);
					tv_price.setTextColor(getResources().getColor(R.color.white));
					tv_price.setText(R.string.app_detail_error);
				} else {
					tv_number
							.setBackgroundResource(R.drawable.icon_app_detail_y);
					tv_number.setTextColor(getResources()
							.getColor(R.color.orange));
					tv_price.setBackgroundResource(R.drawable.bg_app_detail);
					tv_price.setTextColor(getResources()
							.getColor(R.color.orange));
					tv_price.setText(appDetail.getExperience_status_message());
				}
				break;
			case 3:
				tv_number
						.setBackgroundResource(R.drawable.icon_app_detail_y);
				tv_number.setTextColor(getResources().getColor(R.color.orange));
				tv_price.setBackgroundResource(R.drawable.bg_app_detail);
				tv_price.setTextColor(getResources().getColor(R.color.orange));
				tv_price.setText(appDetail.getExperience_status_message());
				break;
			}

			// The install row is added before the first task's row, so it comes first on screen
			// and carries the number "1".
			if (index == 1) {
				// install status
				View installRow = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.item_app_detail, null);
				installRow.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
						itemHeight));
				TextView installNumber = (TextView) installRow
						.findViewById(R.id.tv_number);
				TextView installPrice = (TextView) installRow
						.findViewById(R.id.tv_price);
				TextView installInfo = (TextView) installRow.findViewById(R.id.tv_info);
				// Install status2 uses a similar scheme on a separate row. Statuses 0 and 1 append
				// the yuan suffix to status_message2, and status 2 shows status_message2 on grey.
				switch (Integer.parseInt(appDetail.getInstall().getStatus2())) {
				case 0:
					installNumber
							.setBackgroundResource(R.drawable.icon_app_detail_y);
					installNumber.setTextColor(getResources().getColor(
							R.color.orange));
					installPrice.setBackgroundResource(R.drawable.bg_app_detail);
					installPrice.setTextColor(getResources().getColor(
							R.color.orange));
					installPrice.setText(appDetail.getInstall().getStatus_message2()
							+ "元");
					break;
				case 1:
					installNumber
							.setBackgroundResource(R.drawable.icon_app_detail_y_y);
					installPrice.setBackgroundResource(R.drawable.color_orange_bg);
					installPrice
							.setTextColor(getResources().getColor(R.color.white));
					installPrice.setText(appDetail.getInstall().getStatus_message2()
							+ "元");
					break;
				case 2:
					installNumber
							.setBackgroundResource(R.drawable.icon_app_detail_y_g);
					installPrice.setBackgroundResource(R.drawable.color_grey_bg);
					installPrice
							.setTextColor(getResources().getColor(R.color.white));
					installPrice.setText(appDetail.getInstall().getStatus_message2());
					break;
				}
				
				installNumber.setText("1");
				// The intro is trimmed, converted to half-width and then cleaned, in that order.
				installInfo.setText(cleanText(toHalfWidth(appDetail.getInstall().getIntro().trim())));
				installRow.setBackgroundColor(getResources().getColor(R.color.white));
				taskListLayout.addView(installRow);

			}

			// Rows alternate from the install row. Index 1 is shown as number 2 on grey, index 2
			// as number 3 on white, and so on.
			if ((index + 1) % 2 == 0) {
				view.setBackgroundColor(getResources().getColor(
						R.color.app_detail_gray));
			} else {
				view.setBackgroundColor(getResources().getColor(R.color.white));
			}

			// Task rows are numbered from 2 because the install row holds number 1.
			tv_number.setText(String.valueOf(index + 1));
			tv_info.setText(cleanText(toHalfWidth(((SignTask) item).getIntro().trim())));
			taskListLayout.addView(view);
		}

	}
	
	/**
	* @方法说明：全角转换为半角<br>
	* @param input
	* @return
	 */
	@SuppressWarnings("null")
	public static String toHalfWidth(String input) {  
		// Works on a char copy. The ideographic space U+3000 becomes an ASCII space, and
		// full-width forms strictly between U+FF00 and U+FF5F move down by 65248 (0xFEE0) to their
		// ASCII equivalents. For example, '！' U+FF01 becomes '!' U+0021, and 'Ａ' U+FF21 becomes
		// 'A'.
		char[] c = input.toCharArray();  
		for (int i = 0; i < c.length; i++) {  
			if (c[i] == '\u3000') {  
				c[i] = ' ';  
			} else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {  
				c[i] = (char) (c[i] - 65248);  
			}}  
		return new String(c);  
	} 
	/**
	* @方法说明：清除【】!! ::全角替换半角，去除『』
	 */
	public static String cleanText(String str){
		// Callers run toHalfWidth first, so '！' and '：' are usually already ASCII by now. 【】 and
		// 『』 lie outside the shifted range, so only this method handles them.
		str = str.replaceAll("【", "[").replaceAll("】", "]").replaceAll("！", "!").replaceAll("：", ":");
		String regEx="[『』]"; // 要去除的字符串 
		// Strips every 『 and 』 and then trims the surrounding whitespace.
		return Pattern.compile(regEx).matcher(str).replaceAll("").trim();
	}

	/**
	 * Looks up a download for the category's package, where -1 means there is none. When one
	 * exists with a listener list, both buttons read "waiting for download" and a
	 * GameDownloadCallback is attached so it is notified as well.
	 */
	private void checkPendingDownload() {
		long downloadId = downloadManager.getDownloadId(category.getCatePkgName());
		if (downloadId != -1) {
			List list = downloadManager.getListeners(downloadId);
			if (list != null) {
				downButton.setText("等待下载");
				signButton.setText("等待下载");
				list.add(new GameDownloadCallback(this));
			}
		}
	}

	@Override
	public void onClick(final View v) {
		// Every branch below reads appDetail, so a sign or down tap relies on the detail having
		// arrived after onResume's request.
		AppHelper appHelper = AppHelper.getInstance(this);
		switch (v.getId()) {
		case R.id.btn_title_back:
			finish();
			break;
		case R.id.btn_sign:
			// The branch depends on the sign button's current label: sign in, install to earn,
			// download or failed, not enough experience, or else a review type.
			if (signButton.getText().equals("签到")) {
				Uri uri = Uri.parse(category.getCatedownurl());
				// AppHelper.installTask is false for sign-in. In the install branches it is true only
				// when install status2 is "0".
				AppHelper.installTask = false;
				// The required seconds come from the review_time query parameter of the download
				// URL and must be numeric.
				int requiredSeconds = Integer.parseInt(uri
						.getQueryParameter("review_time"));
				CheckTime checkTime = new CheckTime(appContext);
				// The stored per-package value is the time already counted. With none stored, the
				// detail's notice text is shown. Otherwise the remainder is shown: review_time 180
				// and a stored "60" give "还需体验120秒".
				String time = checkTime.getValueFromSp(category.getCatePkgName());
				if (TextUtils.isEmpty(time)) {
					showExperienceToast(this, appDetail.getNotice_text());
				} else {
					showExperienceToast(
							this,
							"还需体验"
									+ (requiredSeconds - Integer.parseInt(time)) + "秒");
				}
				// Launches the app first and then starts the timer that counts the experience
				// against the download URL.
				appHelper.launchApp(category.getCatePkgName());
				appHelper.startExperienceTimer(category.getCatedownurl(), this);
			} else if (signButton.getText().equals("安装赚钱")) {
				String url = category.getCatedownurl();
				if (!appDetail.getInstall().getStatus2()
						.equals("0")) {
					AppHelper.installTask = false;
				} else {
					AppHelper.installTask = true;
				}
				if (url != null && !url.equals("")) {
					Uri uri = Uri.parse(url);
					ClickLogDao clickLog = new ClickLogDao(GameActivity.this);
					LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
					map.put("pkgname", category.getCatePkgName());
					// Records the click URL only when no URL is yet stored for this package name,
					// so repeat taps keep the first record.
					String storedUrl = clickLog.findUrl(map);
					if (null == storedUrl || storedUrl.equals("")) {
						clickLog.recordClick(url);
					}
					String name = uri.getQueryParameter("pgmd5");
					// The APK file name is the pgmd5 query parameter plus ".apk". When the URL is
					// null or empty, nothing is recorded or installed.
					appHelper.installDownloadedApk(name + ".apk");
				}
			} else if (signButton.getText().equals("下载")
					|| signButton.getText().equals("失败")) {
				WebDownloadListener downloadListener = new WebDownloadListener();
				downloadListener.initWithHandler(this, category, downloadHandler);
				// Starts the download with an empty user agent, content disposition and MIME type.
				// The label then changes to "waiting for download", which the down button ignores
				// on later taps.
				downloadListener.onDownloadStart(category.getCatedownurl(), "", "", "1", 0);
				signButton.setText("等待下载");
			} else if (((Button) v).getText().equals("体验不够")) {
				Uri uri = Uri.parse(category.getCatedownurl());
				int requiredSeconds;
				if (!appDetail.getInstall().getStatus2()
						.equals("0")) {

					AppHelper.installTask = false;
					// When install status2 is not "0", the time needed comes from review_time.
					// Otherwise it comes from signtimes, and AppHelper.installTask is set to true.
					requiredSeconds = Integer.parseInt(uri
							.getQueryParameter("review_time"));
				} else {
					AppHelper.installTask = true;
					requiredSeconds = Integer.parseInt(uri
							.getQueryParameter("signtimes"));
				}
				CheckTime checkTime = new CheckTime(appContext);
				String time = checkTime.getValueFromSp(category.getCatePkgName());
				if (TextUtils.isEmpty(time)) {
					showExperienceToast(this, appDetail.getNotice_text());
				} else {
					showExperienceToast(
							this,
							"还需体验"
									+ (requiredSeconds - Integer.parseInt(time)) + "秒");
				}
				appHelper.launchApp(category.getCatePkgName());
				appHelper.startExperienceTimer(category.getCatedownurl(), this);
			} else if (isReviewType()) {
				// Screenshot tasks: any other label (review pending or failed) opens the upload.
				Intent intent = new Intent(this, UploadActivity.class);
				intent.putExtra("cate", category);
				startActivity(intent);
			}
			break;
		case R.id.btn_down:
			// Each branch of the down button ends with its own break. Only a label that matches
			// none of them falls through to the depth-experience check below.
			if (downButton.getText().equals("安装赚钱")) {
				String url = category.getCatedownurl();
				if (!appDetail.getInstall().getStatus2()
						.equals("0")) {
					AppHelper.installTask = false;
				} else {
					AppHelper.installTask = true;
				}
				if (url != null && !url.equals("")) {
					Uri uri = Uri.parse(url);
					ClickLogDao clickLog = new ClickLogDao(GameActivity.this);
					LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
					map.put("pkgname", category.getCatePkgName());
					String storedUrl = clickLog.findUrl(map);
					if (null == storedUrl || storedUrl.equals("")) {
						clickLog.recordClick(url);
					}
					String name = uri.getQueryParameter("pgmd5");
					appHelper.installDownloadedApk(name + ".apk");
				}
				break;
			} else if (downButton.getText().equals("下载")
					|| downButton.getText().equals("失败")) {
				WebDownloadListener downloadListener = new WebDownloadListener();
				downloadListener.initWithHandler(this, category, downloadHandler);
				downloadListener.onDownloadStart(category.getCatedownurl(), "", "", "1", 0);
				downButton.setText("等待下载");
				break;
			} else if (((Button) v).getText().equals("体验不够")) {
				Uri uri = Uri.parse(category.getCatedownurl());
				int requiredSeconds;
				if (!appDetail.getInstall().getStatus2()
						.equals("0")) {

					AppHelper.installTask = false;
					requiredSeconds = Integer.parseInt(uri
							.getQueryParameter("review_time"));
				} else {
					AppHelper.installTask = true;
					requiredSeconds = Integer.parseInt(uri
							.getQueryParameter("signtimes"));
				}
				CheckTime checkTime = new CheckTime(appContext);
				String time = checkTime.getValueFromSp(category.getCatePkgName());
				if (TextUtils.isEmpty(time)) {
					showExperienceToast(this, appDetail.getNotice_text());
				} else {
					showExperienceToast(
							this,
							"还需体验"
									+ (requiredSeconds - Integer.parseInt(time)) + "秒");
				}
				appHelper.launchApp(category.getCatePkgName());
				appHelper.startExperienceTimer(category.getCatedownurl(), this);
				break;
			} else if (downButton.getText().equals("等待下载")
					|| downButton.getText().toString().endsWith("%")) {
				// the download is still running
				break;
			}
			// Opens the depth-experience screen only when the experience status is "0" to "3". It
			// passes the detail, the category name and its adid as cateId.
			if (appDetail.getExperience_status().equals("0") || appDetail.getExperience_status().equals("1") || appDetail.getExperience_status().equals("2") || appDetail.getExperience_status().equals("3")) {
				// 查看更多
				Intent intent = new Intent(getApplicationContext(),
						DepthExperienceActivity.class);
				intent.putExtra("appDetail", appDetail).putExtra("cateName",
						category.getCateName()).putExtra("cateId", category.getAdid());
				startActivity(intent);
			}
			break;
		}
	}

	/**
	 * Shows a long toast with a custom view: a yellow "特别提示" (special notice) heading above the
	 * message in white. Both dialog buttons are hidden, and the toast is placed at the bottom
	 * centre, raised by 250 pixels.
	 */
	public static void showExperienceToast(Context context, String str) {
		Toast toast = new Toast(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.exit_dialog_experience, null);
		layout.getBackground().setAlpha(255);
		TextView content = (TextView) layout.findViewById(R.id.content);
		TextView exitcontent = (TextView) layout
				.findViewById(R.id.exitcontent);
		// The message is inserted into HTML markup as it is, so any tags it contains are rendered
		// too.
		exitcontent
				.setText(Html.fromHtml("<font color='white'>" + str + "</font>"));
		content.setText(Html.fromHtml("<font color='yellow'>特别提示</font>"));
		Button cancelButton = (Button) layout.findViewById(R.id.confirm);
		Button confirmButton = (Button) layout.findViewById(R.id.cancel);
		cancelButton.setVisibility(View.GONE);
		confirmButton.setVisibility(View.GONE);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, 250);
		toast.setView(layout);
		if (null != toast) {
			toast.show();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The detail is requested on every resume, so task states refresh after returning from
		// the launched app or the installer.
		requestAppDetail();
		// Reports the resume to the analytics agent with the app key and this install's channel.
		// onPause reports the matching pause.
		MobclickAgent.onResume(this, AppConstants.ANALYTICS_KEY, CrashApplication.getInstance().getChannel());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Fetches the screenshot review state off the main thread. The content stays hidden behind the
	 * progress layout until the result arrives.
	 */
	class ReviewStatusTask extends AsyncTask<Integer, Integer, String> {

		@Override
		protected String doInBackground(Integer... params) {
			return fetchReviewStatus(params);
		}

		@Override
		protected void onPreExecute() {
			progressLayout.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);
		}

		@Override
		protected void onPostExecute(String result) {
			showReviewStatus(result);
		}

		/**
		 * "0" means the review is pending. "1" or "-2" means the task already counts, so a toast
		 * is shown and the button is disabled. "2" asks for a new upload. Any other value leaves
		 * the label, and the content is shown again in every case.
		 */
		protected void showReviewStatus(String reviewStatus) {
			if (reviewStatus.equals("0")) {
				signButton.setText("正在审核..");
			} else if (reviewStatus.equals("1") || reviewStatus.equals("-2")) {
				Toast.makeText(GameActivity.this, "您已安装过此游戏，重复安装不会获取奖励！",
						Toast.LENGTH_SHORT).show();
				signButton.setText("任务完成！");
				signButton.setEnabled(false);
			} else if (reviewStatus.equals("2")) {
				signButton.setText("审核失败， 请重新上传..");
			}

			progressLayout.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);
		}

		/**
		 * The adid and the package (the pgname query parameter) are read from the download URL.
		 * Both stay empty strings when the URL is null or empty.
		 */
		protected String fetchReviewStatus(Integer... params) {
			AdTypeLoader adTypeLoader = new AdTypeLoader(GameActivity.this);
			String downloadUrl = category.getCatedownurl();
			Uri uri;
			String adid = "";
			String pkgname = "";
			if (downloadUrl != null && !downloadUrl.equals("")) {
				uri = Uri.parse(downloadUrl);

				adid = uri.getQueryParameter("adid");
				pkgname = uri.getQueryParameter("pgname");
			}
			return adTypeLoader.getAdType(adid, pkgname);
		}

	}
	
}
