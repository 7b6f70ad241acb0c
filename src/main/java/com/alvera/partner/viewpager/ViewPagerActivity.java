/*
 * Hosts a four-page tabbed screen: a category download list with a rotating banner, a sign-in
 * category list, a completed-task hall and a share task list. onCreate wires views, inflates the
 * pages, starts the category and hall-text loads, registers the package and app-event receivers,
 * and starts the banner timer. Background AsyncTasks, HTTP callbacks and receivers report back
 * through the handlers and the shared fields, chiefly the static categoryList, which every
 * instance reads and the download adapter displays. The hall and share pages load lazily the first
 * time they are selected with an empty list. The exit dialog doubles as a prompt to download and
 * install reward apps that collectRewardInfo selects.
 */
package com.alvera.partner.viewpager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.alvera.partner.R;
import com.alvera.partner.activity.BaseActivity;
import com.alvera.partner.activity.BaseDismissDialogListener;
import com.alvera.partner.activity.CategorySortComparator;
import com.alvera.partner.activity.CrashApplication;
import com.alvera.partner.activity.DialogDismissListener;
import com.alvera.partner.activity.FreeActivity;
import com.alvera.partner.activity.HeadATabNOne;
import com.alvera.partner.activity.ImageGalleryAdapter;
import com.alvera.partner.activity.Main;
import com.alvera.partner.adapter.CategoryAdapter;
import com.alvera.partner.adapter.SignCategoryAdapter;
import com.alvera.partner.adapter.ExchangeAdapter;
import com.alvera.partner.adapter.ImagePagerAdapter;
import com.alvera.partner.adapter.ShareTaskAdapter;
import com.alvera.partner.backend.InstallReceiver;
import com.alvera.partner.data.ApiUrls;
import com.alvera.partner.data.AppSettings;
import com.alvera.partner.data.Category;
import com.alvera.partner.data.CategoryFetcher;
import com.alvera.partner.data.ClickLogDao;
import com.alvera.partner.data.CompletedTask;
import com.alvera.partner.data.RecordLoader;
import com.alvera.partner.data.SignInRepository;
import com.alvera.partner.data.UserDataStore;
import com.alvera.partner.downloads.DownloadManager;
import com.alvera.partner.http.HttpClient2;
import com.alvera.partner.utils.AppHelper;
import com.alvera.partner.utils.CategoryNavigator;
import com.alvera.partner.utils.CustomDialog;
import com.alvera.partner.utils.HttpFetcher;
import com.alvera.partner.utils.MarqueeTextView;
import com.alvera.partner.utils.WebDownloadListener;
import com.alvera.partner.view.GuideGallery;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ViewPagerActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    Button refreshButton;
    GuideGallery bannerGallery;
    LinearLayout hallProgress, signProgress, downloadProgress;
    MarqueeTextView exchangeInfoView;
    private MarqueeTextView notificationView;
    LinearLayout notificationLayout;
    View footerView;
    public View shareProgress;
    ProgressBar titleProgress;
    /**
     * Tab underline; its horizontal position is set by the matrix in initCursor and then moved by
     * animations in PageChangeListener.
     */
    private ImageView cursorImage;
    /**
     * Left margin that centers the cursor image inside one tab slot, computed in initCursor.
     */
    private int cursorOffset;
    private ViewPager contentPager;
    /**
     * Width of one tab slot: the screen width divided by pageCount.
     */
    private int pageWidth;
    private final int pageCount = 4;
    private TextView downloadTab, signTab;
    TextView signNumText;
    private TextView shareTab, hallTab;
    private RelativeLayout signLayout;
    ListView downloadListView, hallListView;
    ListView signListView, shareListView;
    TextView signEmptyText, shareEmptyText, hallEmptyView;
    LinearLayout hallContent;
    private LayoutInflater inflater;
    private CrashApplication appInstance;
    CategoryAdapter downloadAdapter;
    SignCategoryAdapter signAdapter;
    /**
     * Bitmap cache; initPages stores the placeholder banner image under the key
     * "background_non_load".
     */
    public HashMap imageCache = new HashMap();
    /**
     * Index of the page last selected; CategoryLoadTask.onPreExecute reads it to decide which page
     * shows a spinner.
     */
    int currentPage = 0;
    private HttpClient2 httpClient;
    static List banners;
    ArrayList shareTasks;
    /**
     * Static, so the list outlives this activity; initPages only creates it when it is null and
     * uses its size to choose the first load type.
     */
    public static List categoryList;
    List signCategories;
    List taskList;
    ShareTaskAdapter shareAdapter;
    ExchangeAdapter taskAdapter;
    InstallReceiver packageAddedReceiver;
    InstallReceiver appActionReceiver;
    private AppHelper appHelper;
    private DownloadManager downloadManager;
    AlertDialog rewardDialog, installDialog;
    UserDataStore userSettings;
    /**
     * rewardHtml holds the prompt text that collectRewardInfo builds; pendingUrl is public for
     * other classes to set.
     */
    public String rewardHtml = null, pendingUrl = null;
    private String  appNames = "";
    int bannerPosition = 0;
    /**
     * Index of the highlighted dot in pointLayout, updated only by updateBannerPoint.
     */
    private int currentPoint = 0;
    private LinearLayout pointLayout;
    private Thread timerThread = null;
    public boolean autoScroll = true;
    boolean refreshing = false;
    public BannerTimerTask bannerTask = null;
    String[] packageNames, packageUrls;
    /**
     * Starts at 1 on each instance, so initPages sends the type 1 reload only once.
     */
    int loadCount = 1;
    public static final Comparator  defaultComparator = new CategorySortComparator();
    public static final Comparator sortComparator = new CategoryDownSortComparator();
    /**
     * Final and assigned in the constructor, so BannerTimerTask always has a handler to post to.
     */
    final Handler bannerHandler;
    Timer bannerTimer = new Timer();
    private List pageViews;
    Handler downloadHandler, uiHandler = null;
    private Dialog exitDialog = null;
    private View exitDialogView;
    TextView exitContent;
    ProgressBar dialogProgress;
    Button confirmButton;
    private Button cancelButton;
    /**
     * Starts at 1 and is raised each time collectRewardInfo builds a reward prompt; onCreateDialog
     * only writes the plain exit message while it is still 1 or less.
     */
    private int signCount = 1;
    /**
     * hasTasks records whether the notification bar is shown; firstLoad suppresses the download
     * page spinner when cached categories are already displayed.
     */
    boolean hasTasks = false, needReload = true, firstLoad = false, hasCategories = false;
    private final int defaultTab = 1;
    /**
     * Passed to CategoryFetcher with each category request; onRefreshClick resets it to 1 before
     * reloading the download page.
     */
    int loadType = 1;
    private AdapterView.OnItemClickListener shareClickListener;
    private AbsListView.OnScrollListener scrollListener;
    String downloadUrls = "", signTimes = "";
    String appNamesJoined = "";

    /**
     * The handlers and listeners are built here, before onCreate, because initPages (called from
     * onCreate) already attaches shareClickListener and bindListeners attaches scrollListener;
     * building them later would attach null listeners.
     */
    public ViewPagerActivity() {
        downloadHandler = new DownloadHandler(this);
        bannerHandler = new BannerHandler(this);
        shareClickListener = new ShareTaskClickListener(this);
        scrollListener = new LoadMoreScrollListener(this);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: bindViews must run before initData because initPages uses
        // contentPager and the tab views; uiHandler is created only after the banner timer has
        // started.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpager);
        bindViews();
        initData();
        initAdapters();
        bindListeners();
        registerReceivers();
        startBannerTimer();
        uiHandler = new ViewPagerHandler(this);
        // Code -1 chooses the startup notification, which depends on new-user status and the
        // network type.
        hasTasks = updateNotification(-1);
    }

    private void bindViews() {
        refreshButton = (Button) findViewById(R.id.btn_refresh);
        titleProgress = (ProgressBar) findViewById(R.id.pb_title);
        downloadTab = (TextView) findViewById(R.id.tv_download);
        signTab = (TextView) findViewById(R.id.tv_sign);
        signNumText = (TextView) findViewById(R.id.tv_signNum);
        shareTab = (TextView) findViewById(R.id.tv_share);
        hallTab = (TextView) findViewById(R.id.tv_hall);
        signLayout = (RelativeLayout) findViewById(R.id.rl_sign);
        cursorImage = (ImageView) findViewById(R.id.iv_cursor);
        contentPager = (ViewPager)findViewById(R.id.vp_content);
    }

    /**
     * Lists and adapters are created before initPages, which attaches shareAdapter to the share
     * list; initCursor needs cursorImage from bindViews.
     */
    private void initData() {
        downloadManager = DownloadManager.getInstance(this);
        httpClient = new HttpClient2();
        appHelper = AppHelper.getInstance(this);
        inflater =LayoutInflater.from(this);
        appInstance = CrashApplication.getInstance();
        footerView = inflater.inflate(R.layout.view_footer_refresh, null);
        userSettings = new UserDataStore(this);
        pageViews = new ArrayList();
        shareTasks = new ArrayList();
        taskList = new ArrayList();
        shareAdapter = new ShareTaskAdapter(this, shareTasks);
        taskAdapter = new ExchangeAdapter(this, taskList);
        initPages();
        initCursor();
    }

    private void initAdapters() {
        // bannerGallery exists only after initPages has found it inside the download list header.
        bannerGallery.setAdapter(new ImageGalleryAdapter(this));
        hallListView.setAdapter(taskAdapter);
    }

    /**
     * Builds a bold column header row from the same layout as a hall row. Example: if the row
     * layout has five text columns, the fifth gets no header and is hidden. The header goes at
     * index 0 of hallContent, and the whole block starts hidden.
     */
    private void addHallHeader() {
        String[] headers={getString(R.string.nickname),getString(R.string.completed_tasks),
                getString(R.string.reward),getString(R.string.completed_time)};
        View headerRow = inflater.inflate(R.layout.item_hall, null);
        LinearLayout columns = (LinearLayout) headerRow.findViewById(R.id.ll_content);
        for (int i = 0; i < columns.getChildCount(); i++) {
            View child = columns.getChildAt(i);
            if (i >= headers.length) {
                child.setVisibility(View.GONE);
                continue;
            }
            TextView column = (TextView) child;
            column.setTextSize(16);
            column.getPaint().setFakeBoldText(true);
            column.setText(headers[i]);
        }

        hallContent.addView(headerRow, 0);
        hallContent.setVisibility(View.GONE);
    }

    private void initPages() {

        // Pages are inflated without a parent; ImagePagerAdapter receives them in pageViews and
        // places them inside the pager.
        View pageDownload = inflater.inflate(R.layout.vp_download, null);
        View pageSign = inflater.inflate(R.layout.vp_sign, null);
        View pageShare = inflater.inflate(R.layout.vp_share, null);
        View pageHall = inflater.inflate(R.layout.vp_hall, null);
        // Page order: download, sign, hall, share
        pageViews.add(pageDownload);
        pageViews.add(pageSign);
        pageViews.add(pageHall);
        pageViews.add(pageShare);
        hallProgress = (LinearLayout) pageHall.findViewById(R.id.ll_progress);
        hallListView = (ListView) pageHall.findViewById(R.id.lv_content);
        hallEmptyView = (TextView) pageHall.findViewById(R.id.tv_empty);
        hallContent = (LinearLayout) pageHall.findViewById(R.id.ll_content);
        addHallHeader();
        downloadProgress = (LinearLayout) pageDownload.findViewById(R.id.ll_progress);
        exchangeInfoView = (MarqueeTextView) pageDownload.findViewById(R.id.mtv_exchangeInfo);
        notificationView = (MarqueeTextView) pageDownload.findViewById(R.id.mtv_notification);
        notificationLayout = (LinearLayout) pageDownload.findViewById(R.id.ll_notification);
        downloadListView = (ListView) pageDownload.findViewById(R.id.lv_content);
        View headerView = inflater.inflate(R.layout.url_connection_image, null);
        pointLayout = (LinearLayout) headerView.findViewById(R.id.gallery_point_linear);
        // One dot per banner slot, three in all, with the first marked current to match the first
        // banner.
        for (int i = 0; i < 3; i++) {
            ImageView pointView = new ImageView(this);
            if (i == 0) {
                pointView.setBackgroundResource(R.drawable.feature_point_cur);
            } else {
                pointView.setBackgroundResource(R.drawable.feature_point);
            }
            pointLayout.addView(pointView);
        }
        // The banner gallery sits in a header of the download list, so it scrolls with the
        // categories.
        downloadListView.addHeaderView(headerView);
        bannerGallery = (GuideGallery) headerView.findViewById(R.id.image_wall_gallery);
        bannerGallery.setActivity(this);
        signProgress = (LinearLayout) pageSign.findViewById(R.id.progressbar_layout);
        signListView = (ListView) pageSign.findViewById(R.id.cate_list);
        signEmptyText = (TextView) pageSign.findViewById(R.id.listempty);
        shareProgress = pageShare.findViewById(R.id.progressbar_layout);
        shareListView = (ListView) pageShare.findViewById(R.id.cate_list);
        shareEmptyText = (TextView) pageShare.findViewById(R.id.tv_empty);
        shareListView.setAdapter(shareAdapter);
        shareListView.setOnItemClickListener(shareClickListener);

        // A placeholder bitmap for banners that have not loaded yet, shared through imageCache.
        Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.banner_guodu);
        imageCache.put("background_non_load", image);
        ImageView headImgView = new ImageView(this);
        headImgView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
              AbsListView.LayoutParams.WRAP_CONTENT));
        headImgView.setScaleType(ImageView.ScaleType.FIT_XY);
        headImgView.setVisibility(View.GONE);
        // A hidden full-width header image above the sign list; it starts GONE, so it takes no
        // space until it is shown.
        signListView.addHeaderView(headImgView);

        if (categoryList == null) {
            categoryList = new ArrayList();
        }
        // The download and sign adapters both hold live list references, so later changes to
        // categoryList or signCategories appear after notifyDataSetChanged.
        downloadAdapter = new CategoryAdapter(this, categoryList);
        signCategories = new ArrayList();
        signAdapter = new SignCategoryAdapter(this, signCategories);
        downloadAdapter.setCheckCallback(new CategoryCheckCallback(this));
        downloadListView.setAdapter(downloadAdapter);
        downloadListView.setOnItemClickListener(new CategoryDispatchClickListener(this));
        signListView.setOnItemClickListener(new CategoryClickListener(this));
        signListView.setAdapter(signAdapter);
        CategoryLoadTask categoryLoadTask = new CategoryLoadTask();
        // An empty static list means a first load with type 0. A list kept from an earlier
        // instance is shown at once (firstLoad hides the spinner) and refreshed in the background
        // with type 1.
        if (categoryList.size() == 0) {
            categoryLoadTask.execute(new Integer[] { Integer.valueOf(0) });
        } else {
            firstLoad = true;
            if (loadCount == 1) {
                new CategoryLoadTask().execute(new Integer[] { Integer.valueOf(1) });
                loadCount++;
            }
        }
        // The hall text request uses type 3, and its result fills the scrolling exchange marquee
        // on the download page.
        new HallTextTask().execute(new Integer[] { Integer.valueOf(3) });
        contentPager.setAdapter(new ImagePagerAdapter(pageViews));
        contentPager.setOnPageChangeListener(new PageChangeListener());
    }

    private void initCursor() {
        // The cursor bitmap is decoded only to read its width. Example: a 1080-pixel-wide screen
        // gives pageWidth 1080 / 4 = 270; a 90-pixel cursor gives cursorOffset (270 - 90) / 2 =
        // 90, centering it under the first tab.
        Bitmap bmpTabLine = BitmapFactory.decodeResource(getResources(), R.drawable.a);
        int imgWidth = bmpTabLine.getWidth();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        pageWidth = dm.widthPixels / pageCount;
        cursorOffset = (pageWidth - imgWidth) / 2;
        Matrix matrix = new Matrix();
        matrix.postTranslate(cursorOffset, 0);
        cursorImage.setImageMatrix(matrix);
    }

    private void bindListeners() {
        refreshButton.setOnClickListener(this);
        downloadTab.setOnClickListener(this);
        signLayout.setOnClickListener(this);
        shareTab.setOnClickListener(this);
        hallTab.setOnClickListener(this);
        downloadListView.setOnScrollListener(scrollListener);
        bannerGallery.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The sign tab is handled through its surrounding signLayout, so taps on the sign count
        // badge also switch pages. Share and hall map to pages 3 and 2, which matches the page
        // order in initPages.
        if (v == refreshButton) {
            onRefreshClick();
        } else if (v == downloadTab) {
            contentPager.setCurrentItem(0);
        } else if (v == signLayout) {
            contentPager.setCurrentItem(1);
        } else if (v == shareTab) {
            contentPager.setCurrentItem(3);
        } else if (v == hallTab) {
            contentPager.setCurrentItem(2);
        }
    }

    /**
     * Refreshes only the page currently shown. Case 2 is the hall page, which loadTaskData fills;
     * case 3 is the share page, which loadShareTasks fills.
     */
    private void onRefreshClick() {
        int currentItem = contentPager.getCurrentItem();
        switch (currentItem) {
            case 0:
                // The download page is not reloaded while any download is active; a toast is shown
                // instead, and the refresh button does nothing else.
                if (downloadManager.getActiveCount() > 0) {
                    Toast.makeText(this, getString(R.string.notify_downloading_refresh), Toast.LENGTH_SHORT).show();
                } else {
                    // These resets make onPreExecute show the full download page spinner and ask
                    // CategoryFetcher for type 1 again.
                    firstLoad = false;
                    needReload = true;
                    loadType = 1;
                    new CategoryLoadTask().execute(new Integer[] { Integer.valueOf(currentItem) });
                }
                break;
            case 1:
                new CategoryLoadTask().execute(new Integer[] { Integer.valueOf(currentItem) });
                break;
            case 2:
                loadTaskData();
                break;
            case 3:
                loadShareTasks();
                break;
        }
        // After any refresh, the notification switches to the count of installed apps already
        // marked with status "6", and is hidden when there are none.
        hasTasks = updateNotification(1);
    }

    /**
     * Colors one tab blue and the rest black; the indices follow the page order: 0 download, 1
     * sign, 2 hall, 3 share.
     */
    private void updateTabColors(int position) {
        int selectedColor = getResources().getColor(R.color.blue);
        int unselectedColor = getResources().getColor(R.color.black);
        if (position == 0) {
            downloadTab.setTextColor(selectedColor);
        } else {
            downloadTab.setTextColor(unselectedColor);
        }
        if (position == 1) {
            signTab.setTextColor(selectedColor);
        } else {
            signTab.setTextColor(unselectedColor);
        }
        if (position == 3) {
            shareTab.setTextColor(selectedColor);
        } else {
            shareTab.setTextColor(unselectedColor);
        }
        if (position == 2) {
            hallTab.setTextColor(selectedColor);
        } else {
            hallTab.setTextColor(unselectedColor);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the shared category type, and both lists redraw on return so that install and
        // download states changed elsewhere appear.
        CategoryNavigator.currentCateType = "";
        if (downloadAdapter != null) {
            downloadAdapter.notifyDataSetChanged();
        }
        if (signAdapter != null) {
            signAdapter.notifyDataSetChanged();
        }
    
        MobclickAgent.onResume(this, ApiUrls.umengAppKey, CrashApplication.getInstance().getChannel());
      
    }

    private void showRewardDialog()
    {

        // A second dialog is not stacked on one already showing. A new-user flag of "0" does
        // nothing; "1" starts RewardLoadTask and shows a fixed message whose wording depends on
        // the channel; any other value does nothing.
        if (rewardDialog == null || !rewardDialog.isShowing())
        {
            if (userSettings.getNewUser().equals("0"))
            {

            } else if (userSettings.getNewUser().equals("1"))
            {
                new RewardLoadTask().execute(new Integer[0]);
                String msg = "jifenbao".equals(CrashApplication.getInstance().getChannel()) ? "亲，您已经获得0.5元新手收入。再玩几个应用，您就可以兑换啦！"
                        : "亲，您已经获得0.5元新手收入。再玩几个应用，您就可以兑换话费啦！";
                rewardDialog = new AlertDialog.Builder(this).setTitle("提示").setMessage(msg)
                        .setNegativeButton("确定", null).show();
            }
        }
    }

    /**
     * Selects reward apps to suggest and builds rewardHtml. It runs only when the install dialog
     * is not showing, the parent Main activity's updateState is non-zero, categories are loaded
     * and the first-download flag is "1"; exitbutton3 clears that flag once a download starts.
     */
    final void collectRewardInfo() {
        downloadUrls = "";
        appNamesJoined = "";
        appNames = "";
        double totalAmount = 0.0;
        if ((installDialog == null || !installDialog.isShowing())) {
            int downloadedNum = 0;
            if (((Main) getParent()).updateState != 0) {
                if (categoryList == null || categoryList.size() == 0) {
                    return;
                }
                if (userSettings.getFirstDown().equals("1")) {
                    List tempList = new ArrayList();
                    tempList.addAll(categoryList);
                    // Sorting a copy leaves the order of categoryList, and so of the download
                    // page, unchanged.
                    Collections.sort(tempList, sortComparator);
                    for (int i = 0; i < tempList.size(); i++) {
                        Category category = (Category) tempList.get(i);
                        if (category.getCateType().equals("alvera")) {

                            // Candidates are "alvera" entries with a positive downsort whose
                            // package is not installed. Integer.valueOf throws if downsort is not
                            // numeric. At most getDownCount entries are taken.
                            if ((Integer.valueOf(category.getDownsort()) > 0) && !appHelper.isPackageInstalled(category.getCatePkgName())) {
                                if (downloadedNum < userSettings.getDownCount()) {
                                    Uri uri = Uri.parse(category.getCatedownurl());
                                    // signtimes comes from the first selected app only, because
                                    // later entries see a non-empty value.
                                    if (signTimes.equals("")) {
                                        signTimes = uri.getQueryParameter("signtimes");
                                    }
                                    // Double.valueOf throws when money or signamount is missing.
                                    // Example: entries with money 0.3, signamount 0.2 and money
                                    // 0.5, signamount 0 add up to 1.0.
                                    totalAmount += Double.valueOf(uri.getQueryParameter("money"))
                                            + Double.valueOf(uri.getQueryParameter("signamount"));
                                    appNames = appNames + category.getCateName() + ",";
                                    downloadUrls = downloadUrls + category.getCatedownurl() + "|";
                                    downloadedNum++;
                                }
                            }
                        }
                    }
                    // Drops the trailing comma. Example: "A,B," becomes "A,B".
                    if ((!appNames.equals("")) && (!appNames.equals(null))) appNamesJoined = appNames.substring(0, appNames.length() - 1);

                    if (downloadUrls != "") {
                        if (userSettings.getNewUser().equals("1")) {
                            // New users get 0.5 added, so the example total 1.0 becomes 1.5.
                            totalAmount += 0.5;
                        }
                        // Rounding to four decimal places removes floating-point noise. Example:
                        // 0.30000000000000004 becomes 0.3 before it goes into the text.
                        BigDecimal bd = new BigDecimal(totalAmount);
                        bd = bd.setScale(4, BigDecimal.ROUND_HALF_UP);
                        totalAmount = bd.doubleValue();
                        // downloadUrls keeps its trailing "|" here; exitbutton3 strips it before
                        // splitting.
                        rewardHtml = "安装" + "“" + appNamesJoined + "”" + "后体验" + signTimes + "秒即可" + "<font color='red'>" + "轻松获得" + totalAmount + "元奖励</font>" + "~~~";
                        signCount++;
                        showRewardDialog();
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Both receivers were registered in onCreate, so each has to be unregistered here.
        unregisterReceiver(packageAddedReceiver);
        unregisterReceiver(appActionReceiver);
        bannerTimer.cancel();
        timerThread.interrupt();
        // A tick that a drag on the banner paused waits on its task; with the refresh thread gone
        // nothing else wakes it, and the Timer's thread would wait on with this activity.
        synchronized (bannerTask) {
            bannerTask.running = true;
            bannerTask.notify();
        }
        super.onDestroy();
    }
  
	// Flags tasks that are ready to install or to experience and asks the handler to refresh
	public void markInstallable(List objects) {
		// Message 600 is sent before the scan, and message 400 follows only if at least one
		// category changed.
		uiHandler.sendMessage(uiHandler.obtainMessage(600));
		int size = objects.size();
		int count = 0;
		for (int i = 0; i < size; i++) {
			Category category = (Category) objects.get(i);
			if (category.getCateType().equals(CategoryNavigator.TYPE_ALVERA)) {
				ClickLogDao logDao = new ClickLogDao(this);
				// Installed apps that have a click log with status "6" get sort value "0". Apps
				// not installed but already downloaded get "1". Other categories keep their sort
				// value.
				if (appHelper.isPackageInstalled(category.getCatePkgName())) {
					if (logDao.hasLogWithStatus(category.getCatePkgName(), "6")) {
						category.setCateSort("0");
						count++;
					}
				} else if (AppHelper.isPackageDownloaded(category.getCatedownurl())) {
					category.setCateSort("1");
					count++;
				}
			}
		}
		if (count > 0) {
			uiHandler.sendMessage(uiHandler.obtainMessage(400));
		}
	}

    private void registerReceivers() {
        // Package-added broadcasts carry a "package:" data URI, so the filter has to declare that
        // scheme or it never matches.
        IntentFilter packageFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addDataScheme("package");
        packageAddedReceiver = new InstallRefreshReceiver(this);
        registerReceiver(packageAddedReceiver, packageFilter);
        // One receiver handles the four AppHelper actions; the check, sign, task and decompression
        // events all go to InstallEventReceiver.
        IntentFilter appActionFilter = new IntentFilter();
        appActionFilter.addAction(AppHelper.checkAction);
        appActionFilter.addAction(AppHelper.signAction);
        appActionFilter.addAction(AppHelper.tackAction);
        appActionFilter.addAction(AppHelper.decompressionAction);
        appActionReceiver = new InstallEventReceiver(this);
        registerReceiver(appActionReceiver, appActionFilter);
    }

    /**
     * Uses the dot row kept from initPages, which is there even while the download page is out of
     * the window. If either index is out of range, nothing changes and currentPoint keeps its old
     * value.
     */
    public void updateBannerPoint(int newPoint) {
        View oldPointView = pointLayout.getChildAt(currentPoint);
        View newPointView = pointLayout.getChildAt(newPoint);
        if ((oldPointView == null) || (newPointView == null)) return;
        oldPointView.setBackgroundResource(R.drawable.feature_point);
        newPointView.setBackgroundResource(R.drawable.feature_point_cur);
        currentPoint = newPoint;
    }

    public void startBannerTimer() {
        bannerTask = new BannerTimerTask();
        // The first tick comes after 5 seconds and then every 5 seconds; each tick asks
        // bannerHandler to show the next banner.
        bannerTimer.scheduleAtFixedRate(bannerTask, 5000L, 5000L);
        // timerThread has to be started here because onDestroy interrupts it.
        timerThread = new RefreshTimerThread(this);
        timerThread.start();
    }

    @Override
    public Dialog onCreateDialog(int id) {
        // Only id 1 builds a dialog; for any other id the previous exitDialog is returned, which
        // is null if id 1 was never built.
        switch (id) {

            case 1:
                exitDialogView = inflater.inflate(R.layout.exit_dialog_experience, null);
                exitContent = (TextView) exitDialogView.findViewById(R.id.exitcontent);
                cancelButton = (Button) exitDialogView.findViewById(R.id.cancel);
                confirmButton = (Button) exitDialogView.findViewById(R.id.confirm);
                // Once a reward prompt has been built (signCount above 1), the text from the
                // layout is left in place.
                if (signCount <= 1) {
                    exitContent.setText(getResources().getString(R.string.exit_message));
                }
                dialogProgress = (ProgressBar) exitDialogView.findViewById(R.id.progressBar);
                // Alpha 255 makes the dialog background fully opaque.
                exitDialogView.getBackground().setAlpha(255);
                CustomDialog.DialogBuilder builder = new CustomDialog.DialogBuilder(this);
                // The builder's own buttons have empty labels; the visible cancel and confirm
                // buttons are the ones inside exitDialogView, and exitbutton3 and exitbutton4
                // handle them.
                builder.setTitle( getResources()
                        .getString(R.string.txt_prompt)).setMessage("")
                        .setPositiveButton("", new BaseDismissDialogListener(this)).setNegativeButton( "",
                        new DialogDismissListener(this));

                exitDialog = builder.create(exitDialogView);
                exitDialog.setCanceledOnTouchOutside(true);
                break;

        }
        return exitDialog;
    }

    @Override
    public void exitbutton3(View v) {
        if (confirmButton.getText().equals(getResources().getString(R.string.btn_experience_now))) {
            dialogProgress.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
            confirmButton.setVisibility(View.GONE);
            // Requires a non-empty downloadUrls, because an empty string makes substring throw.
            // Example: "u1|u2|" becomes "u1|u2", which splits into ["u1", "u2"], and only "u1" is
            // logged and downloaded here.
            downloadUrls = downloadUrls.substring(0, downloadUrls.length() - 1);
            String downloadUrl = downloadUrls;
            if (downloadUrls.contains("|")) {
                packageUrls = downloadUrls.split("\\|");
                packageNames = appNamesJoined.split("\\,");
            }
            if (packageUrls != null && packageUrls.length > 0) {
                downloadUrl = packageUrls[0];
            }
            new ClickLogDao(this).logClick(downloadUrl);
            new WebDownloadListener().downloadIfMissing(downloadUrl, downloadHandler);
            // Clearing the first-download flag stops collectRewardInfo from building the prompt
            // again.
            userSettings.setFirstDown("0");
        } else if (confirmButton.getText().equals(getResources().getString(R.string.txt_install))) {
            Uri uri = Uri.parse(packageUrls != null && packageUrls.length > 0 ? packageUrls[0] : downloadUrls);
            // The downloaded file is found by its pgmd5 query parameter plus ".apk".
            String md5Name = uri.getQueryParameter("pgmd5") + ".apk";
            appHelper.installDownloadedApk(md5Name);

            if (packageUrls != null && packageUrls.length > 0) {
                // The remaining URLs start downloads 500 ms apart through the download adapter's
                // handler; index 0 is skipped because it was downloaded and installed above.
                for (int i = 1; i < packageUrls.length; i++) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    WebDownloadListener webDownloadListener = new WebDownloadListener();
                    webDownloadListener.initWithHandler(this, null, downloadAdapter.handler);
                    webDownloadListener.onDownloadStart(packageUrls[i], "", "", "1", 0);
                }
            }

            // After install the dialog is reset to a plain exit prompt, so the next time it opens
            // it offers cancel and confirm.
            dismissDialog(1);
            exitDialogView = null;
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(getResources().getString(R.string.btn_cancel));
            confirmButton.setText(getResources().getString(R.string.btn_confirm));
            exitContent.setText(Html.fromHtml(getResources().getString(R.string.exit_message)));
        } else {
            finish();
            exitApp();
        }
    }

    @Override
    public void exitbutton4(View v) {
        // Cancelling restores the plain exit labels and message, so a later showing does not offer
        // the download again.
        dismissDialog(1);
        exitDialogView = null;
        cancelButton.setText(getResources().getString(R.string.btn_cancel));
        confirmButton.setText(getResources().getString(R.string.btn_confirm));
        exitContent.setText(Html.fromHtml(getResources().getString(R.string.exit_message)));
    }

    /**
     * Static, so banner data set before this activity exists is still there in onItemClick.
     */
    public static void setBanners(List banners) {
        ViewPagerActivity.banners = banners;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == bannerGallery) {
            // The gallery position can exceed the banner count, so it is wrapped. Example:
            // position 7 with 3 banners selects index 1. A null or empty banner list fails here.
            AppSettings banner = (AppSettings) banners
                    .get(position % banners.size());
            Intent intent = null;
            // Code "freeflow" opens FreeActivity; any other banner opens HeadATabNOne with the
            // banner value as its "url" extra.
            if ("freeflow".equals(banner.getCode())) {
                intent = new Intent(this, FreeActivity.class);
            } else {
                intent = new Intent(this, HeadATabNOne.class);
                intent.putExtra("url", banner.getValue());
            }
            startActivity(intent);
        }
    }

    /**
     * Sets the notification text and tap target for code -1 (startup), 0 (downloaded, not yet
     * installed) or 1 (installed, waiting for experience). Returns whether the bar is visible; a
     * zero count in case 1 or any unknown code hides it.
     */
    final boolean updateNotification(int code) {
        boolean needShow = true;
        ClickLogDao dao = new ClickLogDao(this);
        switch (code) {
            case -1:
                if (userSettings.getNewUser().equals("1")) {
                    notificationView.setText(getResources().getString(R.string.notification_new_user));
                    notificationLayout.setOnClickListener(new NewUserTaskClickListener(this));
                } else if ("WIFI".equals(HttpFetcher.getNetworkType(this))) {
                    notificationView.setText(getResources().getString(R.string.notification_download));
                    notificationLayout.setOnClickListener(new TaskManageAllClickListener(this));
                } else {
                    needShow = false;
                }
                break;
            case 0:
                int installNum = 0;
                // Counts downloaded apps with no status "6" log. Unlike case 1, it shows the bar
                // even when the count is 0.
                for (Iterator iterator = categoryList.iterator(); iterator.hasNext();) {
                    Category category = (Category) iterator.next();
                    if ((AppHelper.isPackageDownloaded(category.getCatedownurl()))
                            && (!dao.hasLogWithStatus(category.getCatePkgName(), "6"))) {
                        installNum++;
                    }
                }
                notificationView.setText(getResources().getString(R.string.notification_install, new Object[] { Integer.valueOf(installNum) }));
                notificationLayout.setOnClickListener(new TaskManageTab1ClickListener(this));
                break;
            case 1:
                int experienceNum = 0;
                for (Iterator iterator = categoryList.iterator(); iterator.hasNext();) {
                    Category category = (Category) iterator.next();
                    if ((appHelper.isPackageInstalled(category.getCatePkgName()))
                            && (dao.hasLogWithStatus(
                            category.getCatePkgName(), "6"))) {
                        experienceNum++;
                    }
                }
                if (experienceNum != 0) {
                    notificationView.setText(getResources().getString(R.string.notification_experience, new Object[] { Integer.valueOf(experienceNum) }));
                    notificationLayout.setOnClickListener(new TaskManageTab2ClickListener(this));
                } else {
                    needShow = false;
                }
                break;
            default:
                needShow = false;
        }
        notificationLayout.setVisibility(needShow ? View.VISIBLE : View.GONE);
        return needShow;
    }

    private void loadShareTasks() {
        // LinkedHashMap keeps the parameters in insertion order when buildUrl adds them to
        // ApiUrls.hallDataUrl.
        LinkedHashMap map = new LinkedHashMap();
        map.put("sid", userSettings.getSessionId());
        map.put("user_id", userSettings.getUserId());
        map.put("pg", getPackageName());
        map.put("v", appHelper.getVersionCode());
        map.put("mk", CrashApplication.getInstance().getChannel());
        String uri = AppHelper.buildUrl(ApiUrls.hallDataUrl, map);
        // The list and empty text are hidden and the spinners shown while the request runs;
        // ShareTaskListCallback receives the response.
        shareListView.setVisibility(View.GONE);
        shareEmptyText.setVisibility(View.GONE);
        shareProgress.setVisibility(View.VISIBLE);
        titleProgress.setVisibility(View.VISIBLE);
        refreshButton.setVisibility(View.GONE);
        httpClient.get(uri, new ShareTaskListCallback(this));
    }

    private void loadTaskData() {
        // The completed-task URL is built from user id, session id, channel and version code;
        // CompletedTaskCallback receives the response.
        String url = CompletedTask.getRequestUrl("task", userSettings.getUserId(), userSettings.getSessionId(), appInstance.getChannel(), appHelper.getVersionCode());
        hallListView.setVisibility(View.GONE);
        hallProgress.setVisibility(View.VISIBLE);
        hallEmptyView.setVisibility(View.GONE);
        titleProgress.setVisibility(View.VISIBLE);
        refreshButton.setVisibility(View.GONE);
        httpClient.get(url, new CompletedTaskCallback(this));
    }

    class CategoryLoadTask extends AsyncTask {
        int requestType = -1;
        final ViewPagerActivity activity = ViewPagerActivity.this;

        @Override
        protected Object doInBackground(Object... args) {
            return loadCategories((Integer[]) args);
        }

        @Override
        protected void onPostExecute(Object result) {
            onCategoriesLoaded((List) result);
        }

        @Override
        protected void onPreExecute() {
            // The spinner depends on the page on screen, not on the request type: the download
            // page hides its list only when firstLoad is false, and the sign page always swaps its
            // list for a spinner.
            switch (currentPage) {
                case 0:
                    if (!firstLoad) {
                        downloadProgress.setVisibility(View.VISIBLE);
                        downloadListView.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    signEmptyText.setVisibility(View.GONE);
                    signProgress.setVisibility(View.VISIBLE);
                    signListView.setVisibility(View.GONE);
                    break;
            }
            titleProgress.setVisibility(View.VISIBLE);
            refreshButton.setVisibility(View.GONE);
        }

        protected void onCategoriesLoaded(List objs) {
            // The result list goes to CategorySortThread off the UI thread, while the title bar
            // spinner is cleared at once.
            new CategorySortThread(this, objs).start();
            titleProgress.setVisibility(View.GONE);
            refreshButton.setVisibility(View.VISIBLE);
        }

        protected List loadCategories(Integer[] args) {
            requestType = args[0].intValue();
            return new CategoryFetcher(ViewPagerActivity.this).fetchCategoriesPage(args[0].intValue(), "",loadType);
        }
    }

    class HallTextTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object... args) {
            return loadHallText((Integer[]) args);
        }

        @Override
        protected void onPostExecute(Object result) {
            showHallText((List) result);
        }

        protected void showHallText(List objs) {
            // Joins the records into one marquee line, with five spaces after each entry; an empty
            // result leaves the marquee blank.
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < objs.size(); i++) {
                String text = (String) objs.get(i);
                builder.append(text + "     ");
            }
            exchangeInfoView.setText(builder);
        }

        protected List loadHallText(Integer[] args) {
            return new RecordLoader(ViewPagerActivity.this).fetchList(args[0], "");
        }
    }

    /**
     * Each tick posts message 1 to bannerHandler with the next gallery position under the key
     * "pos". Setting running to false pauses the ticks until another thread sets it back and
     * notifies.
     */
    public class BannerTimerTask extends TimerTask {
        public volatile boolean running = true;

        @Override
        public void run() {
            // Block while the banner rotation is stopped
            synchronized (this) {
                while (!running) {
                    try {
                        Thread.sleep(100);
                        wait();
                    } catch (InterruptedException ie) {
                        // Clears the interrupt flag and goes back to the loop, so an interrupt
                        // alone does not end the pause while running is false.
                        Thread.interrupted();
                    }
                }
            }

            try {
                // Example: if the gallery shows item 4, the message asks for position 5.
                bannerPosition = bannerGallery.getSelectedItemPosition() + 1;
                Message msg = new Message();
                Bundle data = new Bundle();
                data.putInt("pos", bannerPosition);
                msg.setData(data);
                msg.what = 1;
                bannerHandler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class RewardLoadTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object... args) {
            return loadRewardData((Integer[]) args);
        }

        protected HashMap loadRewardData(Integer[] args) {
            // The argument 2 is passed unchanged to SignInRepository.getSignInResult.
            return new SignInRepository(ViewPagerActivity.this).getSignInResult(2);
        }
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int page) {
            updateTabColors(page);
            // The animation starts from the cursor's offset under the old page. currentPage is
            // updated only after this, so it still holds the previous page here.
            int currentCursorOffset = currentPage * pageWidth + cursorOffset;
            TranslateAnimation animation = new TranslateAnimation(currentCursorOffset, pageWidth
                    * page, 0, 0);
            currentPage = page;
            animation.setFillAfter(true);
            animation.setDuration(300);
            cursorImage.startAnimation(animation);
            // The share and hall pages load only when first selected with an empty list; later
            // updates come from the refresh button.
            if ((page == 3) && (shareTasks.size() == 0)) {
                loadShareTasks();
            } else if ((page == 2) && (taskList.size() == 0)) {
                loadTaskData();
            }
        }
    }
}
