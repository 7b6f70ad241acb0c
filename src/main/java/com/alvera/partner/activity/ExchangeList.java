/*
 * Runs a two-page exchange screen inside a ViewPager: page 0 lists exchange options under the
 * user's balance, and page 1 is a hall list of completed exchanges with a header row. onCreate
 * finds the views, builds both pages, places the tab cursor and starts loading the exchange list.
 * It then attaches adapters and listeners, and tab clicks are routed through selectTab. Picking an
 * exchange goes through checkAndExchange, which checks the bound account and the balance and then
 * confirms, asks for an amount, or opens Profile. submitExchange posts the request, and
 * ResultHandler later cancels progressDialog and refreshes the balance.
 */
package com.alvera.partner.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.alvera.partner.R;
import com.alvera.partner.adapter.ExchangeAdapter;
import com.alvera.partner.adapter.ImagePagerAdapter;
import com.alvera.partner.bitmap.display.ExchangeListView;
import com.alvera.partner.data.ApiUrls;
import com.alvera.partner.data.CompletedTask;
import com.alvera.partner.data.Exchange;
import com.alvera.partner.data.ExchangeItem;
import com.alvera.partner.data.Notification;
import com.alvera.partner.data.UserDataStore;
import com.alvera.partner.http.HttpClient2;
import com.alvera.partner.http.RequestParams;
import com.alvera.partner.utils.AppHelper;
import com.alvera.partner.utils.DialogHolder;
import com.alvera.partner.utils.TextHighlighter;
import com.alvera.partner.utils.Validator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 这个类是用来兑换的
 * 
 */

public class ExchangeList extends BaseActivity implements View.OnClickListener {

	/** 用来放置两个页面的 */
	private ViewPager vp_content;
	/** 标签1 */
	private TextView tv_exchange;
	/** 标签2 */
	private TextView tv_exchange_hall;
	/** 这个是两个标签的相对位置 */
	ImageView iv_cursor;
	/**
	 * Screen width divided by the number of pages, computed in initCursor.
	 */
	int tabWidth;
	/**
	 * Left shift that centres the cursor image inside one tab.
	 */
	int cursorOffset;
	int currentTab;

	/**
	 * This exact list object is handed to exchangeAdapter in initData, so new hall rows must be
	 * added to it; assigning a new list here would leave the adapter on the old one.
	 */
	List<CompletedTask> completedTasks;
	List<Exchange> exchanges;

	/**
	 * Reset to true at the start of every checkAndExchange call and cleared only for the jifenbao
	 * type, which needs an amount dialog before confirming.
	 */
	boolean directExchange = false;
	/**
	 * Index 0 holds the exchange page and index 1 the hall page, matching the tab indices used by
	 * selectTab and onClick.
	 */
	private List pageViews;
	UserDataStore userInfo;
	// 定义兑换页面func的些按钮
	private TextView balanceText;
	TextView linkText;
	/**
	 * Reset to the notification's exchange message whenever the user returns from the item list to
	 * the top-level list.
	 */
	TextView messageText;
	TextView emptyText;
	TextView hallEmptyText;

	// ----------------下面是与数据相关的定义
	private LayoutInflater inflater;
	private CrashApplication app;
	private AppHelper appHelper;
	private HttpClient2 httpClient;

	/**
	 * Shown while loadExchangeData runs, while contentScroll is hidden.
	 */
	RelativeLayout progressLayout;
	Button backButton;
	/**
	 * Replaced each time the jifenbao amount dialog opens, so it always refers to the field of the
	 * latest dialog.
	 */
	EditText amountInput;
	private TextView dialogContent;
	/**
	 * Never assigned in this class, yet submitExchange and ResultHandler both cancel it, so it
	 * must be set before either of them runs.
	 */
	ProgressDialog progressDialog;

	LinearLayout hallProgressLayout;
	ScrollView contentScroll;

	Notification notification;
	/**
	 * Receives the header row at index 0 in initHallHeader and starts hidden.
	 */
	LinearLayout hallContentLayout;
	ListView hallListView;
	com.alvera.partner.adapter.ExchangeAdapter exchangeAdapter;
	/**
	 * Its no-argument Handler constructor binds to the Looper of the thread that runs initData,
	 * which is the UI thread because that is where onCreate runs.
	 */
	ResultHandler resultHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.exchange_more);

		// The order matters: initData needs iv_cursor from findViews, initAdapters needs pageViews
		// and hallListView from initData, and bindListeners needs the list views that
		// initExchangePage finds.
		findViews();
		initData();
		initAdapters();
		bindListeners();
	}

	/** 定义各个组件 */
	private void findViews() {
		vp_content = (ViewPager) findViewById(R.id.vp_content);
		iv_cursor = (ImageView) findViewById(R.id.iv_cursor);
		tv_exchange = (TextView) findViewById(R.id.tv_exchange);
		tv_exchange_hall = (TextView) findViewById(R.id.tv_exchange_hall);
		backButton = (Button) findViewById(R.id.btn_backToExchanges);
	}

	private void initData() {
		userInfo = new UserDataStore(this);
		resultHandler = new ResultHandler();
		inflater = LayoutInflater.from(this);
		app = CrashApplication.getInstance();
		appHelper = AppHelper.getInstance(this);
		httpClient = new HttpClient2();
		pageViews = new ArrayList();
		notification = Notification.getInstance();
		completedTasks = new ArrayList<CompletedTask>();
		exchanges = new ArrayList<Exchange>();
		exchangeAdapter = new ExchangeAdapter(this, completedTasks, false);

		initExchangePage(); // 初始化兑换列表页面
		initCursor(); // 初始化游标
		// Runs last because it toggles contentScroll and progressLayout, which initExchangePage
		// has just looked up.
		loadExchangeData(); // 加载兑换列表数据
	}

	/** 初始化兑换列表页面前面的信息 */
	private void initExchangePage() {
		// 初始化兑换列表页面
		View funcPage = this.inflater.inflate(R.layout.vp_exchange, null);
		// 初始化兑换大厅所有的组件
		View hallPage = this.inflater.inflate(R.layout.vp_hall, null);
		// The order of these two adds fixes which page is tab 0 and which is tab 1.
		pageViews.add(funcPage);
		pageViews.add(hallPage);

		balanceText = (TextView) funcPage.findViewById(R.id.tv_more_balance);
		exchangeContentList = (ExchangeListView) funcPage
				.findViewById(R.id.elv_content);
		exchangeItemList = (ExchangeListView) funcPage
				.findViewById(R.id.elv_items);
		progressLayout = (RelativeLayout) funcPage
				.findViewById(R.id.rl_progress);
		emptyText = (TextView) funcPage.findViewById(R.id.tv_empty);
		contentScroll = (ScrollView) funcPage.findViewById(R.id.sv_content);
		linkText = (TextView) funcPage.findViewById(R.id.tv_test);
		messageText = (TextView) funcPage.findViewById(R.id.tv_msg);
		balanceText.setText(TextHighlighter.highlightKeyword("账户余额："
				+ userInfo.getLocalBalance() + "元", "元")); // 余额的显示
		linkText.setText(buildLinkText());
		// Without LinkMovementMethod, the clickable span built by buildLinkText would not receive
		// taps.
		linkText.setMovementMethod(LinkMovementMethod.getInstance());

		// 下面的代码目的是初始化兑换大厅页面显示的效果
		hallProgressLayout = (LinearLayout) hallPage
				.findViewById(R.id.ll_progress);
		hallListView = (ListView) hallPage.findViewById(R.id.lv_content);
		hallEmptyText = (TextView) hallPage.findViewById(R.id.tv_empty);
		hallContentLayout = (LinearLayout) hallPage
				.findViewById(R.id.ll_content);

		initHallHeader(); // 这个是初始化兑换大厅的表头
	}

	/** 兑换大厅的基本信息 */
	private void initHallHeader() {

		// Three column titles. Any extra child views in the item_hall row are hidden by the loop
		// below.
		String headers[] = { getString(R.string.nickname),
				getString(R.string.exchange_intro),
				getString(R.string.exchange_time) };

		View view = inflater.inflate(R.layout.item_hall, null);
		LinearLayout contentLayout = (LinearLayout) view
				.findViewById(R.id.ll_content);

		// Each child up to headers.length is cast to TextView and given a bold title. For example,
		// a row with 4 children shows titles in children 0 to 2 and sets child 3 to GONE.
		for (int i = 0; i < contentLayout.getChildCount(); i++) {

			View child = contentLayout.getChildAt(i);
			if (i >= headers.length) {
				child.setVisibility(View.GONE);
			} else {
				TextView dataTextView = (TextView) child;
				dataTextView.setTextSize(16);
				dataTextView.getPaint().setFakeBoldText(true);
				dataTextView.setText(headers[i]);
			}
		}

		// Inserted at index 0 so the header sits above anything else in the hall content layout.
		hallContentLayout.addView(view, 0);
		hallContentLayout.setVisibility(View.GONE);
	}

	/* 初始化游标 */
	private void initCursor() {
		// Only the bitmap's width is used here, to centre the cursor under a tab.
		Bitmap cursor = BitmapFactory.decodeResource(getResources(), R.drawable.a);
		int cursorWidth = cursor.getWidth();
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// initExchangePage must run before this, or pageViews is empty and the division fails. For
		// example, 720 px over two pages gives a tabWidth of 360, and a 60 px cursor gets an offset
		// of (360 - 60) / 2 = 150, which centres it in the tab.
		tabWidth = metrics.widthPixels / pageViews.size();
		cursorOffset = (tabWidth - cursorWidth) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(cursorOffset, 0);
		iv_cursor.setImageMatrix(matrix);

	}

	/** 这是一个适配器，管理ViewPage，既两个页面的翻转 */
	private void initAdapters() {
		vp_content.setAdapter(new ImagePagerAdapter(pageViews));
		// The hall list shares exchangeAdapter with completedTasks, so the list refreshes through
		// that adapter.
		hallListView.setAdapter(exchangeAdapter);
	}

	/**
	 * 初始化兑换列表func中的一些功能 
	 */
	private void bindListeners() {
		exchangeContentList.setOnItemClickListener(exchangeClickListener);
		exchangeItemList.setOnItemClickListener(detailClickListener);
		vp_content.setOnPageChangeListener(pageChangeListener);
		tv_exchange.setOnClickListener(this);
		tv_exchange_hall.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebuilt on every resume because the locally stored balance can change while another
		// screen, such as Profile, is in front.
		balanceText.setText(TextHighlighter.highlightKeyword("账户余额："
				+ userInfo.getLocalBalance() + "元", "元"));
		// Paired with MobclickAgent.onPause below, so time on this screen is counted between the
		// two calls.
		MobclickAgent.onResume(this, ApiUrls.umengAppKey, app.getChannel());
	}

	/** 统计使用 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 点击兑换页面。它是根据不同的兑换使用方式进行不同的处理操作
	 */

	final void checkAndExchange(Exchange exchange, ExchangeItem item)
	{
		// If the type matches none of the branches below, no account check is made and msg stays
		// null.
		String type = exchange.getExchangeType();
		String msg = null;

		directExchange = true;
		Intent profileIntent = new Intent(ExchangeList.this, Profile.class);

		// Both the jifenbao and alipay types need a bound alipay account. Of the two, only
		// jifenbao then clears directExchange.
		if ("exchange_jifenbao".equals(type) || "exchange_alipay".equals(type)) {
			if (userInfo.getAlipay() == null
					|| userInfo.getAlipay().trim().equals("")) {
				msg = "兑换集分宝或者支付宝前，请绑定支付宝...";
				profileIntent.putExtra("focus", "zhifubao");
			}
			if ("exchange_jifenbao".equals(type)) {
				directExchange = false; // 兑换集分宝时先弹出输入金额的界面
			}
		} else if ("exchange_huafei".equals(type)) {
			if (userInfo.getPhone() == null
					|| userInfo.getPhone().trim().equals("")) {
				msg = "兑换话费前，请绑定手机号码...";
				profileIntent.putExtra("focus", "phone");
			}
		} else if ("exchange_qq".equals(type)) {
			if (userInfo.getQq() == null || userInfo.getQq().trim().equals("")) {
				msg = "兑换Q币前，请绑定QQ号码...";
				profileIntent.putExtra("focus", "qq");
			}
		} else if ("exchange_qqfw".equals(type)) {
			if (userInfo.getQq() == null || userInfo.getQq().trim().equals("")) {
				msg = "兑换QQ服务前，请绑定QQ号码...";
				profileIntent.putExtra("focus", "qqfw");
			}
		} else if ("exchange_tenpay".equals(type)) {
			if (userInfo.getTenpay() == null
					|| userInfo.getTenpay().trim().equals("")) {
				msg = "兑换财付通前，请绑定财付通账号...";
				profileIntent.putExtra("focus", "tenpay");
			}
		} else if ("exchange_other".equals(type)) {
			if (userInfo.getPhone() == null
					|| userInfo.getPhone().trim().equals("")) {
				msg = "兑换数码产品前，请绑定手机号码...";
				profileIntent.putExtra("focus", "phone");
			}
		}

		// If an account is missing, the user sees a toast and lands on Profile, whose "focus"
		// extra names the field to fill; no balance check is made in that case. For example,
		// exchange_huafei with a blank phone sets focus to "phone".
		if (msg != null) {
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
			this.startActivity(profileIntent);
		} else {
			// Both values must be numeric strings, because Float.parseFloat throws
			// NumberFormatException otherwise. For example, a balance of "5.0" and an amount of
			// "10" give 5.0 < 10, so the insufficient-balance toast shows; equal values pass.
			float userBalance = Float.parseFloat(userInfo.getLocalBalance());
			float needAmt = Float.parseFloat(item.getAmount());
			if (userBalance < needAmt) {
				Toast.makeText(this,
						"抱歉，您的余额不足，无法兑换，赶紧去赚钱中心免费赚钱吧~",
						Toast.LENGTH_SHORT).show();
			} else
			{
				if (directExchange) {
					// Alipay confirms through DialogHolder's dialog, and the other direct types
					// through confirmExchange.
					if (type.equals("exchange_alipay")) {
						DialogHolder.createConfirmDialog(ExchangeList.this,
								new ExchangeConfirmClickListener(ExchangeList.this,
										exchange, item)).show();
					} else {
						confirmExchange(exchange, item);
					}
				} else {
					// 首先弹出一个输入框
					View dialogView = LayoutInflater.from(ExchangeList.this).inflate(R.layout.exchange_dialog,
							null);
					amountInput = (EditText) dialogView
							.findViewById(R.id.etLoginId); // 存储兑换后的金额
					// Pre-filled with the item's default amount, which the user may edit before
					// pressing the positive button.
					amountInput.setText(item.getAmount());
					// Overwrites the shared dialogMessage field, which confirmExchange also
					// writes.
					dialogMessage = "您的支付宝帐号是："
							+ userInfo.getAlipay() + "，请输入当前你要兑换的金额";
					dialogContent = ((TextView) dialogView
							.findViewById(R.id.content));
					dialogContent.setText(dialogMessage);
					AlertDialog.Builder builder = new AlertDialog.Builder(
							ExchangeList.this);
					builder
							.setTitle("集分宝兑换")
							.setView(dialogView)
							.setPositiveButton("确定",
									new ExchangeAmountDialogListener(ExchangeList.this,
											item, exchange))
							.setNegativeButton("取消",
									new CancelExchangeListener(ExchangeList.this))
							.create();
					builder.show();
				}
			}
		}
	}

	/**
	 * 兑换对话框中显示的提示文字
	 */
	private String dialogMessage = null;

	/**
	 * 确认是否进行兑换操作
	 */
	final void confirmExchange(Exchange exchange, ExchangeItem item) {

		// The huafei, alipay, qq, jifenbao and tenpay types quote item.getAmount() in yuan, while
		// qqfw and other quote item.getText(). For any other type, dialogMessage keeps whatever it
		// held before.
		String exchangeType = exchange.getExchangeType();

		if ("exchange_huafei".equals(exchangeType)) {
			dialogMessage = "您的手机号码是："
					+ userInfo.getPhone() + "，您确定要兑换"
					+ item.getAmount() + "元话费吗？(广东地区联通不支持10元充值)";
		} else if ("exchange_alipay".equals(exchangeType)) {
			dialogMessage = "您的支付宝是："
					+ userInfo.getAlipay() + "，您确定要兑换"
					+ item.getAmount() + "元支付宝吗？";
		}

		else if ("exchange_qq".equals(exchangeType)) {
			dialogMessage = "您的qq是：" + userInfo.getQq()
					+ "，您确定要兑换" + item.getAmount() + "元Q币吗？";
		} else if ("exchange_jifenbao".equals(exchangeType)) {
			dialogMessage = "您的支付宝是："
					+ userInfo.getAlipay() + "，您确定要兑换"
					+ item.getAmount() + "元集分宝吗？";
		}

		else if ("exchange_tenpay".equals(exchangeType)) {
			dialogMessage = "您的财付通是："
					+ userInfo.getTenpay() + "，您确定要兑换"
					+ item.getAmount() + "元财付通吗？";
		}

		else if ("exchange_qqfw".equals(exchangeType)) {
			dialogMessage = "您的qq是：" + userInfo.getQq()
					+ "，您确定要兑换" + item.getText() + "吗？";
		} else if ("exchange_other".equals(exchangeType)) {
			dialogMessage = "您的手机号码是："
					+ userInfo.getPhone() + "，您确定要兑换"
					+ item.getText() + "吗？";
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this); // 生成一个Buidler类

		// 构建AlertDialog类
		builder.setTitle("确定兑换？")
				.setMessage(dialogMessage)
				.setPositiveButton("确定", new ExchangeWithoutAmountListener(ExchangeList.this, exchange, item))
				.setNegativeButton("取消", new CancelExchangeDialogListener(this))
				.create();

		builder.show();
	}

	/**
	 * 提交兑换请求
	 */

	final void submitExchange(Exchange exchange, ExchangeItem item,
			String amount) {
		String exchangeType = exchange.getExchangeType();
		// A null amount means the amount dialog was not used, so the item's default amount is sent
		// instead.
		if (amount == null) { // 如果一直没有用户输入，则使用默认金额
			amount = item.getAmount();
		}

		/** 集分宝类型的兑换要检测邮箱或者电话号了 */
		if ("exchange_jifenbao".equals(exchangeType)
				|| "exchange_alipay".equals(exchangeType)) {

			String alipayAccount = userInfo.getAlipay();
			// The alipay account must pass either the email check or the phone check. If it passes
			// neither, the progress dialog is cancelled and no request is sent.
			if ((!Validator.isEmail(alipayAccount))
					&& (!Validator.isPhone(alipayAccount))) {
				// 如果集分宝应该是邮箱或者电话号码，不是的的话，提示用户更改，并且取消进度框
				progressDialog.cancel(); // 取消进度框
				Toast.makeText(this, "您的支付宝号格式不正确！请核对！", Toast.LENGTH_LONG)
						.show();
				return;

			}
		}

		// 邮箱或者电话号吗的话，则正式进行邮箱或者电话的兑换操作
		LinkedHashMap params = Exchange.getRequestParams(userInfo.getUserId(),
				userInfo.getSessionId(), app.getChannel(),
				appHelper.getVersionCode(), exchangeType,
				item.getCate(), amount);

		// The post is asynchronous; ExchangeSubmitCallback receives the response together with the
		// item.
		httpClient.post(
				AppHelper.getServerPath(ApiUrls.exchangeUrl), new RequestParams(
						params), new ExchangeSubmitCallback(this, item));
	}

	/**
	 * 放置兑换历史以及对应的链接
	 */
	private SpannableString buildLinkText() {

		String txt = getResources().getString(R.string.txt_exchange_more_txt);
		SpannableString ss = new SpannableString(txt);
		int position = 0;

		// Both spans start at position 0 and cover the whole string, so the entire text is one
		// grey link handled by NewsLinkSpan.
		ss.setSpan(new NewsLinkSpan(this), position, position + txt.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(Color.parseColor("#969696")),
				position, position + txt.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		return ss;
	}

	/**
	 * 切换两个标签，主要是实现点击标签（兑换列表和兑换大厅）切换到对应的页面
	 * 
	 * @param currentTabIndex
	 */
	final void selectTab(int currentTabIndex) {
		int cursorHighlightColor = getResources().getColor(R.color.blue);
		int cursorDark = getResources().getColor(R.color.black);

		// An index of 0 or 1 highlights exactly one tab; any other index leaves both dark.
		if (currentTabIndex == 0) {
			tv_exchange.setTextColor(cursorHighlightColor);
		} else {
			tv_exchange.setTextColor(cursorDark);
		}
		if (currentTabIndex == 1) {
			tv_exchange_hall.setTextColor(cursorHighlightColor);
		} else {
			tv_exchange_hall.setTextColor(cursorDark);
		}

		// 如果显示的页面不是要点中的页面，则切换页面
		if (vp_content.getCurrentItem() != currentTabIndex) {
			vp_content.setCurrentItem(currentTabIndex, true);
		}

	}

	/** 点击其中一个按钮，实现不同的功能 */
	@Override
	public void onClick(View v) {
		// Compared by reference against the stored views, so only these three views are handled.
		if (v == tv_exchange) {
			selectTab(0);
		} else if (v == tv_exchange_hall) {
			selectTab(1);
		} else if (v == backButton) {
			showExchangeList();
			messageText.setText(notification.getExchangeMsg());
			linkText.setVisibility(View.VISIBLE);
		}
	}

	/** 这个是显示兑换列表的listview */
	ExchangeListView exchangeContentList;

	/**
	 * 与具体兑换项对应的listview。它就是用来放置中间的一些兑换项。
	 */
	ExchangeListView exchangeItemList;

	/** 定义两个项目监听 */
	private ExchangeListView.OnItemClickListener exchangeClickListener = new ExchangeItemClickListener(
			this);

	/**
	 * Field initializers run before onCreate, so these listeners capture the activity reference
	 * before any views have been found.
	 */
	private ExchangeListView.OnItemClickListener detailClickListener = new ExchangeDetailClickListener(
			this);

	/** 页面变化响应事件，就是这个vp_content对应一个变化响应事件 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ExchangePageChangeListener(
			this);

	/** 兑换列表的加载数据 */
	private void loadExchangeData() {
		String url = Exchange.getRequestUrl();

		// The content stays hidden and the spinner shows until ExchangeListCallback handles the
		// response.
		contentScroll.setVisibility(View.GONE);
		progressLayout.setVisibility(View.VISIBLE);
		httpClient.get(url, new ExchangeListCallback(this));

	}

	/** 兑换大厅的加载数据 */
	final void loadHallData() {
		// The request is scoped to the current user's session under the "exchange" category. The
		// list is hidden and the hall spinner shown until CompletedTaskCallback runs.
		String url = CompletedTask.getRequestUrl("exchange",
				userInfo.getUserId(), userInfo.getSessionId(),
				app.getChannel(), appHelper.getVersionCode());
		hallListView.setVisibility(View.GONE);
		hallProgressLayout.setVisibility(View.VISIBLE);
		httpClient.get(url, new CompletedTaskCallback(this));

	}

	private void showExchangeList() {
		exchangeContentList.setVisibility(View.VISIBLE);
		exchangeItemList.setVisibility(View.GONE);
		// The back button's visibility marks whether the item list is showing; onKeyDown relies on
		// it.
		backButton.setVisibility(View.GONE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnFlag = false;
		// While the item list is shown, the key is consumed and the top-level list restored, as a
		// backButton click would do; otherwise the default key handling applies.
		if (backButton.getVisibility() == View.VISIBLE) {
			showExchangeList();
			messageText.setText(notification.getExchangeMsg());
			linkText.setVisibility(View.VISIBLE);
			returnFlag = true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return returnFlag;
	}

	/**
	 * Expects a message Bundle with a "result" string, and with "exchange_amount" as well when the
	 * result is "ok".
	 */
	class ResultHandler extends Handler {
		public ResultHandler() {
		}

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			Bundle data = msg.getData();
			String result = data.getString("result");

			// 发送成功后，才取消进度框
			progressDialog.cancel(); // 取消进度框

			if (result.equals("ok")) {
				// A fresh UserDataStore reads the balance stored after the exchange, and it is
				// used for the first-exchange flag as well.
				UserDataStore userInfo = new UserDataStore(ExchangeList.this);
				balanceText.setText(TextHighlighter.highlightKeyword("账户余额："
						+ userInfo.getLocalBalance() + "元", "元"));
				// An exchange_amount of "1" sets the user's first-exchange flag.
				if (data.getString("exchange_amount").equals("1")) {
					userInfo.setUserIsExchangeOne("1");
				}
			}

		}

	}
}
