/*
 * Daily sign-in screen. Three AsyncTasks each call SignInRepository.getSignInResult on a worker
 * thread with a different code: 1 loads the status texts, 0 signs in and 2 claims the new-user
 * reward. Each task shows progress in onPreExecute and reads the returned HashMap on the UI thread
 * in onPostExecute. The status load starts from onCreate. The sign button starts a request only
 * while the stored signed flag is "0", and the reward button is shown only when the conditions
 * checked in onCreate hold.
 */
package com.alvera.partner.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.alvera.partner.R;
import com.alvera.partner.data.ApiUrls;
import com.alvera.partner.data.ClickLogDao;
import com.alvera.partner.data.SignInRepository;
import com.alvera.partner.data.UserDataStore;

import java.util.HashMap;

public class SignedActivity extends BaseActivity implements View.OnClickListener {

    private Button signButton, backButton, newUserButton;
    private TextView title1View, title2View, info1View, info2View;
    private View progressLayout, contentLayout;
    /**
     * Shared by SignInTask and NewUserRewardTask: each assigns it in onPreExecute and dismisses it
     * in onPostExecute. It is shown non-cancelable, which blocks taps on the screen while a
     * request runs.
     */
    private ProgressDialog progressDialog;
    private UserDataStore userInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign);

        userInfo = new UserDataStore(this);

        backButton = (Button) findViewById(R.id.btn_title_back);
        backButton.setOnClickListener(this);
        signButton = (Button) findViewById(R.id.btn_sign);
        signButton.setOnClickListener(this);
        progressLayout = findViewById(R.id.progressbar_layout);
        contentLayout = findViewById(R.id.LinearLayout_1);
        title1View = (TextView) findViewById(R.id.title1);
        title2View = (TextView) findViewById(R.id.title2);
        info1View = (TextView) findViewById(R.id.info1);
        info2View = (TextView) findViewById(R.id.info2);
        newUserButton = (Button)findViewById(R.id.btn_newuser);
        
        newUserButton.setOnClickListener(this);
        // This local shadows the userInfo field; onClick also builds its own store instead of
        // using the field.
        UserDataStore userInfo = new UserDataStore(this);
        ClickLogDao dao = new ClickLogDao(this);
        //仅在拥有新用户标记的情况下，且拥有至少一条操作记录的情况下才可领取注册奖励
        if(userInfo.getNewUser().equals("0") || !dao.hasLogs()){
        	newUserButton.setVisibility(View.GONE);
        }
        
        // The empty Integer array is needed for the cast in doInBackground; the request itself is
        // chosen by the status code inside each task.
        new LoadSignStatusTask().execute(new Integer[0]);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btn_title_back:
            finish();
            break;
        case R.id.btn_sign:
            // A fresh store is read on each tap, so the signed flag is checked at click time
            // rather than at creation.
            UserDataStore userInfo = new UserDataStore(this);
            if(userInfo.getSigned().equals("0")){
                new SignInTask().execute(new Integer[0]);
            }else{
                Toast.makeText(SignedActivity.this, "今日已签到", Toast.LENGTH_SHORT).show();
            }
            break;
        case R.id.btn_newuser:
            new NewUserRewardTask().execute(new Integer[0]);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the Umeng session with the app key and channel; paired with MobclickAgent.onPause
        // below.
        MobclickAgent.onResume(this, ApiUrls.umengAppKey, CrashApplication
                .getInstance().getChannel());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    // 加载签到信息
    class LoadSignStatusTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object... params) {

            // The raw varargs call passes the same Integer[] given to execute, so this cast holds.
            // Calling execute() with no arguments would pass an Object[] and throw
            // ClassCastException here.
            return loadStatus((Integer[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {

            showStatus((HashMap) result);
        }

        @Override
        protected void onPreExecute() {

            // The content stays hidden until showStatus has filled it.
            progressLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        }

        protected void showStatus(HashMap params) {

            // A missing key leaves that view's text from the layout unchanged.
            if (params.containsKey("title1")) {
                title1View.setText((CharSequence) params.get("title1"));
            }
            if (params.containsKey("title2")) {
                title2View.setText((CharSequence) params.get("title2"));
            }

            if (params.containsKey("info1")) {
                info1View.setText((CharSequence) params.get("info1"));
            }
            if (params.containsKey("info2")) {
                info2View.setText((CharSequence) params.get("info2"));
            }

            // Content is shown even if the map held none of the four keys.
            progressLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        }

        protected HashMap loadStatus(Integer... params) {
            SignInRepository repo = new SignInRepository(SignedActivity.this);
            // Code 1 is the status query; signIn uses 0 and requestNewUserReward uses 2.
            int status = 1;
            return repo.getSignInResult(status);
        }
    }

    // 签到按钮的点击事件
    class SignInTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object... params) {

            return signIn((Integer[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {

            showSignResult((HashMap) result);
        }

        @Override
        protected void onPreExecute() {

            // Indeterminate and non-cancelable, so it stays until showSignResult dismisses it.
            progressDialog = ProgressDialog.show(SignedActivity.this, null,
                    "正在签到...", true, false);
        }

        protected void showSignResult(HashMap params) {

            progressDialog.dismiss();
            // Only a "result" value equal to "success" counts as success; a missing key or any
            // other value shows the failure toast.
            if (params.containsKey("result")
                    && ((String) params.get("result")).equals("success")) {

                Toast.makeText(SignedActivity.this, "签到成功,已获取奖励,请稍后查看!",
                        Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(SignedActivity.this, "签到失败!", Toast.LENGTH_SHORT)
                        .show();
            }
        }

        protected HashMap signIn(Integer... params) {
            SignInRepository repo = new SignInRepository(SignedActivity.this);
            int status = 0;
            return repo.getSignInResult(status);
        }
    }

    class NewUserRewardTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object... params) {

            return requestNewUserReward((Integer[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {

            showNewUserResult((HashMap) result);
        }

        @Override
        protected void onPreExecute() {

            progressDialog = ProgressDialog.show(SignedActivity.this, null,
                    "正在发送...", true, false);
        }

        protected void showNewUserResult(HashMap params) {

            progressDialog.dismiss();
            if (params.containsKey("result")
                    && ((String) params.get("result")).equals("success")) {

                Toast.makeText(SignedActivity.this, "成功获取注册奖励0.5元!",
                        Toast.LENGTH_SHORT).show();
                // Hiding the button after success stops a second claim from this screen instance.
                newUserButton.setVisibility(View.GONE);
            } else {
                Toast.makeText(SignedActivity.this, "获取奖励失败!", Toast.LENGTH_SHORT)
                        .show();
            }
        }

        protected HashMap requestNewUserReward(Integer... params) {
            SignInRepository repo = new SignInRepository(SignedActivity.this);
            int status = 2;
            return repo.getSignInResult(status);
        }
    }
}
