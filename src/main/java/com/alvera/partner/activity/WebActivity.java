/*
 * Detail screen for a category: the icon, name, intro and invite text come from the Category
 * passed as "cate". Its buttons open the category URL in a browser, copy the URL to the clipboard,
 * or ask for an email address to which the URL is mailed through FeedbackSender on a background
 * task. Analytics sessions start on resume and end on pause. The action and refresh buttons are
 * hidden as soon as the screen is created.
 */
package com.alvera.partner.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.alvera.partner.R;
import com.alvera.partner.data.ApiUrls;
import com.alvera.partner.data.Category;
import com.alvera.partner.data.FeedbackSender;
import com.alvera.partner.utils.AsyncImageLoader;

public class WebActivity extends BaseActivity implements View.OnClickListener {

    private Button backButton;


    private TextView topTitleView;
    private TextView titleView;
    private TextView titleInfoView;
    private TextView gameInfoView;
    public Button refreshButton;

    private Category category;

    ImageView titleIcon;
    private AsyncImageLoader imageLoader;
    public View progressView;
    private ProgressDialog progressDialog;
    private Button actionButton;
    private Button signButton;
    private Button sendButton;
    private Button copyButton;
    /**
     * Created with the field, so it exists before onCreate builds the image loader around it.
     */
    private Handler handler = new WebImageHandler(this);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.webshoot);
        category = (Category) getIntent().getSerializableExtra("cate");
        backButton = (Button)findViewById( R.id.btn_title_back );
        backButton.setOnClickListener(this);
        
        copyButton=(Button)findViewById(R.id.btn_copy);
        copyButton.setOnClickListener(this);
        
        sendButton=(Button)findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);
        signButton=(Button)findViewById(R.id.btn_sign);
        signButton.setOnClickListener(this);
        titleIcon = (ImageView)findViewById(R.id.titleicon);
        refreshButton = (Button)findViewById(R.id.button_refresh);
        progressView = findViewById(R.id.toolbar_progressBar);
        imageLoader = new AsyncImageLoader(handler, this);
        // Only a bitmap the loader returns at once is set here; on null the icon keeps what its
        // layout gives it.
        Bitmap bitmap = imageLoader.loadBitmap(category.getCateIcon(), 0, true);
        if(bitmap!=null)
        {
            titleIcon.setImageBitmap(bitmap);
        }
        titleView = (TextView) findViewById(R.id.title);
        topTitleView = (TextView)findViewById( R.id.textview_top_title );
        titleInfoView = (TextView) findViewById(R.id.titleinfo);
        titleView.setText(category.getCateName());
        topTitleView.setText(category.getCateName());
        titleInfoView.setText(category.getCateIntro());
        gameInfoView = (TextView)findViewById(R.id.gameinfo);
        
        gameInfoView.setText(category.getInvite_content());
        actionButton=(Button)findViewById(R.id.btn);
        actionButton.setOnClickListener(this);
        // Both buttons start out gone, and nothing in this class makes them visible again.
        actionButton.setVisibility(View.GONE);
        refreshButton.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) 
        {

        case R.id.btn_title_back:
            finish();
            break;
        case R.id.btn_sign:
            // Shows the intro as a toast, then tries the stock browser by explicit class name. If
            // that start throws, for example because no such activity exists, it retries with a
            // plain VIEW intent that any app handling the URL can answer.
            Toast.makeText(this, category.getCateIntro(), Toast.LENGTH_SHORT).show();
            try {  
                  
                Intent viewIntent =  new Intent();  
                viewIntent.setAction(Intent.ACTION_VIEW);  
                Uri contentUrl = Uri.parse(category.getCateUrl());   
                viewIntent.setData(contentUrl);  
                viewIntent.setClassName("com.android.browser",  
                        "com.android.browser.BrowserActivity");  
                startActivity(viewIntent);  
            } catch(Exception e){  
                Intent viewIntent =  new Intent();  
                viewIntent.setAction(Intent.ACTION_VIEW);  
                Uri contentUrl = Uri.parse(category.getCateUrl());   
                viewIntent.setData(contentUrl);  
                startActivity(viewIntent);
            }  
            break;
        case R.id.btn_send:
            final EditText emailInput = new EditText(WebActivity.this); 
            AlertDialog.Builder builder = new AlertDialog.Builder(WebActivity.this); 
            // A null listener on the cancel button means it only closes the dialog.
            builder.setTitle("邮件地址").setIcon(android.R.drawable.ic_dialog_info).setMessage("请填写您的邮箱地址，我们会通过服务器发到您的邮箱。您可以在邮件中点击链接完成任务!").setView(emailInput).setNegativeButton("取消", null); 
            // The input box goes to WebSearchClickListener together with this activity, and the
            // send button runs that listener.
            builder.setPositiveButton("发送", new WebSearchClickListener(this,emailInput)); 
            builder.show(); 
            
        
            break;
        case R.id.btn_copy:
            Toast.makeText(this, "地址已复制！", Toast.LENGTH_SHORT).show();
            // This is the older text-only clipboard service; setText replaces whatever text was
            // there.
            ClipboardManager clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
            clipboard.setText(category.getCateUrl());
        
            break;
             
        default: 
            break;
        } 
    }
    
    
    /**
     * Mail-sending task. onPreExecute shows a spinner that cannot be cancelled; doInBackground
     * passes the first string argument and the category URL to FeedbackSender; onPostExecute
     * closes the spinner and shows a toast for the result. It must be run with at least one
     * string, or param[0] throws.
     */
    class EmailSendTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            return sendEmail(params);
        }

        @Override
        protected void onPostExecute(String result) {
            showResult(result);
        }

        @Override
        protected void onPreExecute() {
            // Null title, indeterminate, and not cancelable, so the user waits until showResult
            // dismisses it.
            progressDialog = ProgressDialog.show(WebActivity.this, null, "正在发送...", true, false);
        }

        protected void showResult(String result) {
            progressDialog.dismiss();
            // Only the exact string "success" counts as success, and any other text means failure;
            // a null result would throw here.
            if (result.equals("success")) {
                Toast.makeText(WebActivity.this, "发送成功，请到邮箱查看!", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(WebActivity.this, "发送失败，请检查网络和邮箱地址!", Toast.LENGTH_SHORT).show();
            }
        }

        protected String sendEmail(String... param) {
            FeedbackSender sender = new FeedbackSender(WebActivity.this);
            return sender.sendFeedback(param[0], category.getCateUrl());
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // The session is reported with the app key and the channel from CrashApplication; onPause
        // closes it.
        MobclickAgent.onResume(this, ApiUrls.umengAppKey, CrashApplication.getInstance().getChannel());
       
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
	
}
