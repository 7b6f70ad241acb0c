/*
 * Shows one share task and lets the user share it to a social platform through ShareSDK's
 * OnekeyShare. The list header shows the task's name, title, share text up to the first "http",
 * icon and price, and the rows below it are the task's share types. onCreate fills the header
 * views before adding the header, and adds the header before setting the adapter. Tapping a row
 * whose money is not "0" maps the row's name to a ShareSDK platform name, stores the row name in
 * shareTypeName and calls shareTo. shareTo fills OnekeyShare from the task and routes the share
 * result to a ShareTaskResultCallback built with this activity. uploadLog posts a user id and
 * message to the log URL.
 */
package com.alvera.partner.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OneKeyShareCallback;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeDemo;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alvera.partner.R;
import com.alvera.partner.adapter.ShareTypeAdapter;
import com.alvera.partner.data.ApiUrls;
import com.alvera.partner.data.ShareTask;
import com.alvera.partner.data.ShareType;
import com.alvera.partner.data.UserDataStore;
import com.alvera.partner.http.HttpClient2;
import com.alvera.partner.http.RequestParams;
import com.alvera.partner.utils.AppHelper;
import com.alvera.partner.utils.ImageLoader;
import com.alvera.partner.utils.SplashImageCache;
import com.alvera.partner.viewpager.PullToRefreshView;

import java.util.ArrayList;

public class ShareActivity extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private ListView listView;
    private TextView titleInfoView, gameInfoView, titleText;
    /**
     * Package-visible, and reassigned on every row tap to the money view inside the tapped row.
     */
    TextView moneyView;
    private TextView actionButton, titleView;
    private Button backButton;
    private ImageView moneyIcon, iconView;
    private PullToRefreshView refreshView;

    private View headerView;
    /**
     * The task's share_cate list; row N of the ListView maps to index N-1 here because the header
     * takes row 0.
     */
    private ArrayList shareTypes;
    private ShareTypeAdapter adapter;
    private ImageLoader imageLoader;
    private HttpClient2 httpClient;
    UserDataStore userInfo;
    ShareTask shareTask;
    ProgressDialog progressDialog;
    /** The share type tapped last: its done flag is kept under this name, where ShareTypeAdapter reads it. */
    String shareTypeName;

    private SplashImageCache splashImageCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_list);
        splashImageCache = SplashImageCache.getInstance();
        // The launching intent must carry a serialized ShareTask under "ShareTask"; without it the
        // next lines throw a NullPointerException.
        shareTask = (ShareTask) getIntent().getSerializableExtra("ShareTask");
        listView = (ListView) findViewById(R.id.ad_list);
        shareTypes = shareTask.getShare_cate();

        adapter = new ShareTypeAdapter(this, shareTypes);
        adapter.setShareTask(shareTask);
        // Must run before addHeaderView and bindData, because it inflates headerView and looks up
        // every view they use.
        initViews();
        // The header is added before setAdapter, which older ListView versions require for
        // addHeaderView.
        listView.addHeaderView(headerView);
        bindData();

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        userInfo = new UserDataStore(this);
        httpClient = new HttpClient2();
        ShareSDK.initSDK(this);
    }

    // 点击分享图标之后的动作
    @Override
    public void onItemClick(AdapterView parent, View view, int position,
            long id) {

        // 列表头部不是分享项
        if (position < 1) {
            return;
        }

        // Row 1 maps to shareTypes[0], row 2 to shareTypes[1], and so on.
        ShareType shareType = (ShareType) shareTypes.get(position - 1);
        moneyView = (TextView) view.findViewById(R.id.money);

        String shareName = shareType.getName();
        // A share type whose money string is exactly "0" starts no share and leaves shareTypeName
        // unchanged.
        if (shareType.getMoney().equals("0")) {
            return;
        }

        /**
         * 根据type判断该调用的接口
         **/
        String name = null;
        // Five row names are mapped. An unmatched name, or a WeChat client that fails isValid,
        // leaves name null, and shareTo is still called with that null.
        if (shareName.equals("share_qzone")) {
            name = QZone.NAME;
        } else if (shareName.equals("share_qq_weibo")) {
            name = TencentWeibo.NAME;
        } else if (shareName.equals("share_weixin")) {
            // The Wechat instance only supplies the isValid check; the share itself goes to
            // WechatMoments.
            Wechat wechat = new Wechat(this);
            if (wechat.isValid()) {
                name = WechatMoments.NAME;
            } else {
                Toast.makeText(this, "微信版本过低或没有安装微信！",
                        Toast.LENGTH_SHORT).show();
        }
        } else if (shareName.equals("share_sina_weibo")) {
            name = SinaWeibo.NAME;
        } else if (shareName.equals("share_renren")) {
            name = Renren.NAME;
        }
        shareTypeName = shareName;
        shareTo(name);
    }

    private void initViews() {
        // Inflated with no parent so it can be passed to listView.addHeaderView.
        headerView = getLayoutInflater().inflate(R.layout.sharetasktitle, null);
        titleView = (TextView) headerView.findViewById(R.id.title);
        actionButton = (TextView) headerView.findViewById(R.id.btn);
        titleInfoView = (TextView) headerView.findViewById(R.id.titleinfo);
        gameInfoView = (TextView) headerView.findViewById(R.id.gameinfo);
        iconView = (ImageView) headerView.findViewById(R.id.titleicon);
        refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        moneyIcon = (ImageView) findViewById(R.id.money_icon);
        backButton = (Button) findViewById(R.id.btn_title_back);
        titleText = (TextView) findViewById(R.id.textview_top_title);

        backButton.setOnClickListener(this);
        // Pull-down and pull-up are both switched off, so the refresh view only acts as a
        // container.
        refreshView.setPullDownEnabled(false);
        refreshView.setPullUpEnabled(false);

        refreshView.setVisibility(View.VISIBLE);
    }

    private void bindData() {

        // Task name, title and description go through Html.fromHtml, so HTML markup in them is
        // rendered rather than shown raw.
        titleView.setText(Html.fromHtml(shareTask.getName()));
        titleInfoView.setText(Html.fromHtml(shareTask.getTitle()));
        String info = shareTask.getShare_text();
        // 取第一个http之前的文字
        String desc = info.indexOf("http") < 0 ? info : info.substring(0, info.indexOf("http"));
        gameInfoView.setText(Html.fromHtml(desc));
        titleText.setText("分享赚钱");
        imageLoader = ImageLoader.getInstance(this);
        imageLoader.display(shareTask.getIcon(), iconView);
        moneyIcon.setVisibility(View.GONE);
        actionButton.setText(shareTask.getShare_price());
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
        case R.id.btn_title_back:
            finish();
            break;
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so posted tasks run on the UI
     * thread.
     */
    Handler handler = new Handler();

    /**
     * 分享至不同的platform
     * 
     * @param platform
     */
    private void shareTo(String platform) {
        // Every platform except WeChat Moments gets a progress dialog, including a null platform.
        // The dialog is posted, so it appears after the current click handling returns.
        if (!WechatMoments.NAME.equals(platform)) {
            handler.post(new ShareProgressDialogTask(this));
        }

        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare(this);
        // The share text also serves as the comment, and the share URL fills url, titleUrl,
        // siteUrl and address. The title comes from the task's comment field, not its name.
        oks.setText(shareTask.getShare_text());
        oks.setUrl(shareTask.getShare_url());
        oks.setTitleUrl(shareTask.getShare_url());
        oks.setSiteUrl(shareTask.getShare_url());
        oks.setAddress(shareTask.getShare_url());
        oks.setComment(shareTask.getShare_text());
        oks.setTitle(shareTask.getComment());
        // 设置图片网络地址
        oks.setImageUrl(shareTask.getShare_img());

        // 打开分享成功和失败的回调
        oks.setCallback(shareCallback);

        oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
        oks.setPlatform(platform);
        // With a platform set and silent mode on, OnekeyShare sends straight to that platform
        // instead of showing its platform chooser.
        oks.setSilent(true);
        oks.show();
    }

    /**
     * Initialized during construction, before onCreate, so the callback holds this activity from
     * the start.
     */
    private OneKeyShareCallback shareCallback = new ShareTaskResultCallback(this);

    /**
     * 上传客户端操作的信息至服务器的方法
     */
    final void uploadLog(String logMessage, String typeName) {
        // Sends the stored user id and the message. typeName goes only to ShareRequestCallback,
        // which handles the server's reply.
        RequestParams params = new RequestParams();
        params.put("userid", userInfo.getUserId());
        params.put("logs", logMessage);
        String logUrl = AppHelper.getServerPath(ApiUrls.logUrl);
        httpClient.post(logUrl, params, new ShareRequestCallback(this, typeName));
    }

}
