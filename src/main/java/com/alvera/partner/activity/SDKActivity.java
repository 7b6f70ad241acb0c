/*
 * Shows one offer-wall category (name, intro, icon) and, when the sign button is pressed, starts a
 * floating-window service and opens the third-party offer wall chosen by the category's sdk
 * string, recording the choice in signType. The many listener methods receive point balances from
 * those walls. The common pattern is to spend or subtract the points on the wall's side and pass
 * the amount to reportIncome, which encrypts a log line with the user key and posts it to the log
 * URL. Some callbacks instead forward point counts to handler. onDestroy unregisters the score
 * receiver, stops the service, and uses signType to tear down the wall that was opened.
 */
package com.alvera.partner.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dm.android.DMOfferWall;
import cn.dm.android.listener.CheckPointListener;
import cn.dm.android.model.ErrorInfo;
import cn.dm.android.model.Point;
import cn.guomob.android.intwal.OpenIntegralWall;
import cn.waps.AppConnect;
import cn.waps.UpdatePointsNotifier;

import com.eadver.offer.scorewall.ScoreWallSDK;
import com.eadver.offer.sdk.YjfSDK;
import com.eadver.offer.sdk.widget.UpdateScordNotifier;
import com.alvera.partner.R;
import com.alvera.partner.data.ApiUrls;
import com.alvera.partner.data.Category;
import com.alvera.partner.data.Exchange;
import com.alvera.partner.data.Notification;
import com.alvera.partner.data.UserDataStore;
import com.alvera.partner.http.HttpClient2;
import com.alvera.partner.http.RequestParams;
import com.alvera.partner.utils.AppHelper;
import com.alvera.partner.utils.CryptoUtils;
import com.alvera.partner.utils.ImageLoader;

import gess.ixsd.tjfp.offers.OfferWall;

import java.util.LinkedHashMap;

import net.midi.wall.sdk.AdWall;
import net.midi.wall.sdk.IAdWallAwardPointsNotifier;
import net.midi.wall.sdk.IAdWallEarnPointsNotifier;
import net.midi.wall.sdk.IAdWallGetPointsNotifier;
import net.midi.wall.sdk.IAdWallShowAppsNotifier;
import net.midi.wall.sdk.IAdWallSpendPointsNotifier;
import net.youmi.android.AdManager;
import net.youmi.android.listener.Interface_ActivityListener;
import net.youmi.android.offers.OffersManager;
import net.youmi.android.offers.PointsChangeNotify;
import net.youmi.android.offers.PointsManager;

public class SDKActivity extends Activity implements OnClickListener,
		CheckPointListener, UpdatePointsNotifier, com.dlnetwork.d,
		com.dlnetwork.f, UpdateScordNotifier,
		com.welrira.xiaomainet.manager.PointInterceptor, gess.ixsd.tjfp.offers.OfferWallListener,
		gess.ixsd.tjfp.offers.parameter.PointsQueryListener,
		IAdWallAwardPointsNotifier, IAdWallEarnPointsNotifier,
		IAdWallGetPointsNotifier, IAdWallShowAppsNotifier,
		IAdWallSpendPointsNotifier, Interface_ActivityListener,
		PointsChangeNotify {


	private Button backButton;
	private Button signButton;
	private ImageView iconView;
	private TextView topTitleView;
	private TextView titleView;
	private TextView infoView;
	private TextView gameInfoView;
	private Category category;
	private ImageLoader imageLoader;
	private Context context;
	private HttpClient2 httpClient;
	private UserDataStore userSession;
	TextView remindView;
	Notification notification;
	private HttpClient2 exchangeClient;
	/**
	 * Stays 0 until the sign button is pressed; each wall branch stores its own value from 1 to
	 * 10. onDestroy reads it to choose teardown, and onRestart logs it.
	 */
	private int signType = 0;
	/**
	 * Points waiting for a consume confirmation; onResponse reports them and then sets this back
	 * to zero.
	 */
	int pendingPoints = 0;
	/**
	 * Receives point counts as the message what value from onReceivePoints and onEarnPoints.
	 */
	Handler handler = new SpendPointsHandler(this);

	/**
	 * Registered in onCreate for the score action and unregistered in onDestroy, so the two calls
	 * must stay paired.
	 */
	BroadcastReceiver scoreReceiver = new PayResultReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sdk_details);
		exchangeClient = new HttpClient2();
		notification = Notification.getInstance();

		context = this;
		// This launch call runs on every creation, whichever wall the category later opens.
		OffersManager.getInstance(context).onAppLaunch();

		// The category must arrive in the "cate" extra; the view setup below dereferences it
		// throughout.
		category = (Category) getIntent().getSerializableExtra("cate");
		backButton = (Button) this.findViewById(R.id.btn_title_back);
		backButton.setOnClickListener(this);
		iconView = (ImageView) this.findViewById(R.id.titleicon);
		titleView = (TextView) this.findViewById(R.id.title);
		topTitleView = (TextView) findViewById(R.id.textview_top_title);
		infoView = (TextView) findViewById(R.id.titleinfo);
		signButton = (Button) findViewById(R.id.btn_sign);
		titleView.setText(category.getCateName());
		topTitleView.setText(category.getCateName());
		// A null or empty intro is replaced with "" so that Html.fromHtml always gets a string.
		infoView.setText(Html.fromHtml(TextUtils.isEmpty(category
				.getCateIntro()) ? "" : category.getCateIntro()));
		gameInfoView = (TextView) findViewById(R.id.gameinfo);
		remindView = (TextView) findViewById(R.id.remind);
		gameInfoView.setText(category.getCate_content());
		imageLoader = ImageLoader.getInstance(this);
		imageLoader.display(category.getCateIcon(), iconView);
		signButton.setOnClickListener(this);
		httpClient = new HttpClient2();
		userSession = new UserDataStore(this);
		// If the notification singleton already holds a user-info message, it is shown directly.
		// Otherwise the exchange endpoint is requested, and PointsRefreshCallback handles the
		// reply.
		if (!("".equals(notification.getUserInfoMsg()))) {
			remindView.setText(notification.getUserInfoMsg());
		} else {
			exchangeClient.get(Exchange.getRequestUrl(),
					new PointsRefreshCallback(this));
		}

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.alvera.partner.score.action");
		registerReceiver(scoreReceiver, filter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_back:
			finish();
			break;
		case R.id.btn_sign:
			String sdk = category.getCate_sdk();
			// The service is started on every sign press and stopped only in onDestroy.
			startService(new Intent(this, FloatWindowService.class));
			// Branches are tested in order and the first matching sdk string wins. Each branch
			// sets signType before it initialises and shows its wall.
			if (sdk.equals("")) {
				signType = 1;
				com.welrira.xiaomainet.manager.PointManager.register(context);
				com.welrira.xiaomainet.manager.PointManager
						.setInterceptor(this);
				com.welrira.xiaomainet.manager.PointManager.startJfqActivity(context);

			} else if (sdk.equals("baidu")) {
				signType = 2;
				com.baidu.mobads.appoffers.OffersManager.showOffers(this);
				com.baidu.mobads.appoffers.OffersManager
						.setAppSec(category.getCate_appid());
				com.baidu.mobads.appoffers.OffersManager
						.setAppSid(category.getCate_appid());
				// The whole balance is read and then subtracted before reporting, so the same
				// points are not reported again. For example, a balance of 30 is subtracted in
				// full and reported as income "30"; a balance of 0 is subtracted but nothing is
				// reported.
				int point = com.baidu.mobads.appoffers.OffersManager
						.getPoints(this);

				com.baidu.mobads.appoffers.OffersManager.subPoints(this, point);
				if (point > 0) {
					reportIncome("baidu", point + "");
				}

			} else if (sdk.equals("domob")) {
				signType = 3;
				String publishID = category.getCate_appkey();
				DMOfferWall offerWall = DMOfferWall.getInstance(this);
				DMOfferWall.init(this, publishID);
				offerWall.showOfferWall(SDKActivity.this);
				// The balance check goes through PointCheckListener; the consume result later
				// arrives in onResponse.
				offerWall.checkPoints(new PointCheckListener(this));
			} else if (sdk.equals("")) {
				signType = 4;
				YjfSDK.getInstance(SDKActivity.this, null).initInstance(
						category.getCate_appid(), category.getCate_appkey(),
						category.getCate_devid(), "sdk 4.0.0");
				ScoreWallSDK.getInstance(this).showScoreWall();
			} else if (sdk.equals("dianjoy")) {
				signType = 5;
				com.dlnetwork.a.a(this, category.getCate_appkey());
				com.dlnetwork.a.a(this);
				com.dlnetwork.a.a(this, this);
			} else if (sdk.equals("")) {
				signType = 6;
				AdManager.getInstance(this).init(category.getCate_appid(),
						category.getCate_appkey(), false);
				OffersManager.getInstance(context).showOffersWall(this);
				PointsManager.getInstance(context).registerNotify(this);
				// Queries the full balance, spends all of it, then reports it only if it was
				// positive.
				int points = PointsManager.getInstance(this).queryPoints();
				PointsManager.getInstance(this).spendPoints(points);
				if (points > 0) {
					reportIncome("", points + "");
				}
			} else if (sdk.equals("wapx")) {
				signType = 7;
				AppConnect.getInstance(category.getCate_appkey(), "default",
						this);
				AppConnect.getInstance(this).showOffers(this);
				// The balance from getPoints arrives later in getUpdatePoints, which spends and
				// reports it.
				AppConnect.getInstance(this).getPoints(this);
				AppConnect.getInstance(this).close();
			} else if (sdk.equals("miidi")) {
				signType = 8;
				AdWall.init(SDKActivity.this, category.getCate_appid(),
						category.getCate_appkey());
				AdWall.setUserActivity(SDKActivity.this,
						"net.midi.wall.sdk.MyWallActivity");
				AdWall.showAppOffers(this);
				AdWall.setEarnPointsListener(this);
				// 开启新线程主动去获取积分数。
				new Thread(new PointsFetchTask(this)).start();
			} else if (sdk.equals("winads")) {
				signType = 9;
				OfferWall.init(this);
				OfferWall.setUserId(this, "");
				OfferWall.setListener(this);
				OfferWall.showOffers(this);
			} else if (sdk.equals("")) {
				signType = 10;
				OpenIntegralWall.init(this);
				OpenIntegralWall.getInstance().show(userSession.getUserId());
			}

			break;
		}
	}

	@Override
	public boolean interceptAdd(int point) {
		// An added amount is reported only when reducePoints succeeds and the amount is positive.
		// Like the other two intercept methods, this one always returns false.
		if (com.welrira.xiaomainet.manager.PointManager.reducePoints(point)) {
			if (point > 0)
				reportIncome("", point + "");
		}
		return false;
	}

	@Override
	public boolean interceptReduce(int point) {
		return false;
	}

	@Override
	public boolean interceptUpdate(int point) {
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(scoreReceiver);
		stopService(new Intent(this, FloatWindowService.class));
		// Only types 1, 5 and 10 have teardown here; every other value, including 0 when sign was
		// never pressed, does nothing.
		switch (signType) {
		case 1:
			com.welrira.xiaomainet.manager.PointManager.unregister();
			break;
		case 5:
			com.dlnetwork.a.a(this, this);
			break;
		case 10:
			OpenIntegralWall.getInstance().onUnbind();
		default:
			break;
		}
	}

	@Override
	protected void onRestart() {
		Log.i("domob", "SDK_TYPE_WHAT:" + signType);
		super.onRestart();
	}

	/**
	 * Builds the log parameters in a LinkedHashMap so they are appended in a fixed order. For
	 * example, cate "baidu" and income "30" give action=sdk, cate=baidu, income=30 after the
	 * session entry. The line ends with CRLF and is encrypted with the user key. If encryption
	 * throws or returns null, nothing is posted.
	 */
	void reportIncome(String cate, String income) {
		AppHelper appHelper = AppHelper.getInstance(this);
		RequestParams requestParams = new RequestParams();

		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("", userSession.getSessionId());
		map.put("action", "sdk");
		map.put("cate", cate);
		map.put("income", income);
		String params = AppHelper.appendParams("", map);
		String logString = "" + params + "\r\n";
		String logEntity = null;
		byte[] encodedLog = null;
		try {
			encodedLog = CryptoUtils.encrypt(userSession.getUserKey(), "",
					logString.getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (encodedLog == null) {
			return;
		}
		// The encrypted bytes become a String using the platform's default charset before they are
		// sent as the logs field.
		logEntity = new String(encodedLog);
		requestParams.put("logs", logEntity);
		requestParams.put("userid", userSession.getUserId());
		requestParams.put("", userSession.getSessionId());
		requestParams.put("", appHelper.getVersionCode());

		String url = AppHelper.getServerPath(ApiUrls.logUrl);
		httpClient.post(url, requestParams, new ExchangeCallback(this));
	}

	@Override
	public void updateScoreFailed(int reason, int lastScore, String response) {

	}

	@Override
	public void updateScoreSuccess(int flag, int score, int newScore,
			String response) {
		// Only flag 3 has an effect: it reports a positive score and then consumes newScore
		// through the score wall.
		switch (flag) {
		case 0:
			break;
		case 1:
			break;
		case 2:
			break;
		case 3:
			if (score > 0)
				reportIncome("", score + "");
			ScoreWallSDK.getInstance(this).consumeScore(this, this, newScore);
			break;
		}

	}

	@Override
	public void a(String error) {

	}

	@Override
	public void b(String error) {

	}

	@Override
	public void a(long balance) {
		if (balance > 0)
			reportIncome("dianjoy", balance + "");
	}

	@Override
	public void a(String currencyName, long total) {
		if (total > 0)
			reportIncome("dianjoy", total + "");
		// Casting the long total to int narrows values above the int range.
		com.dlnetwork.a.a(this, (int) total, this);
	}

	@Override
	public void getUpdatePoints(String currencyName, int pointTotal) {
		// The report is sent right after spendPoints is called, without waiting for a spend
		// result; onSpendPoints does nothing.
		if (pointTotal > 0) {
			// 归零
			AppConnect.getInstance(this).spendPoints(pointTotal, this);
			reportIncome("wapx", pointTotal + "");
		}

	}

	@Override
	public void getUpdatePointsFailed(String error) {

	}

	@Override
	public void onSpendPoints(String currencyName, Integer total) {

	}

	@Override
	public void onFailSpendPoints() {

	}

	@Override
	public void onAwardPoints(String currencyName, Integer total) {

	}

	@Override
	public void onFailAwardPoints() {

	}

	@Override
	public void onFailReceivePoints() {

	}

	@Override
	public void onReceivePoints(String currencyName, Integer total) {
		// total is unboxed into the message's int what value, so a null total would throw here.
		handler.sendEmptyMessage(total);
	}

	@Override
	public void onDismissApps() {

	}

	@Override
	public void onShowApps() {

	}

	@Override
	public void onError(ErrorInfo errorInfo) {

	}

	@Override
	public void onResponse(Point point) {
		// Only consume_success reports anything. Clearing pendingPoints afterwards keeps a later
		// success from reporting the same points twice.
		switch (point.status) {
		case consume_success:
			if (pendingPoints > 0) {
				reportIncome("domob", pendingPoints + "");
				pendingPoints = 0;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityDestroy(Context context) {

	}

	@Override
	public void onPointBalanceChange(int points) {
		// A positive balance is spent in full, and it is reported only when spendPoints returns
		// true.
		if (points > 0) {
			if (PointsManager.getInstance(context).spendPoints(
							points)) {
				reportIncome("", String.valueOf(points));
			}
		}
	}

	@Override
	public void onEarnPoints(String appName, String currencyName, Integer points) {
		handler.sendEmptyMessage(points);

	}

	@Override
	public void onStatusChanged(int status) {
		// Each status change triggers a points query with this activity as the listener; positive
		// results come back through onPointsEarned.
		OfferWall.queryPoints(this, this, status);
	}

	@Override
	public void onPointsEarned(int points) {
		if (points > 0)
			reportIncome("winads", points + "");
	}

	@Override
	public void onQueryFailed(String error) {

	}

}
