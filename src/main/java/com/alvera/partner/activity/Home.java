package com.alvera.partner.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.alvera.partner.R;
import com.alvera.partner.backend.LogService;
import com.alvera.partner.data.ApiUrls;
import com.alvera.partner.data.Category;
import com.alvera.partner.data.Message;
import com.alvera.partner.data.MessageCache;
import com.alvera.partner.data.MessageDao;
import com.alvera.partner.data.PartnerLogDao;
import com.alvera.partner.data.UserDataStore;
import com.alvera.partner.net.RemoteContent;
import com.alvera.partner.utils.AppHelper;
import com.alvera.partner.utils.CategoryNavigator;
import com.alvera.partner.viewpager.PullToRefreshView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Message list screen with pull-to-refresh and load-more. It starts LogService on creation and
 * loads the first page in a LoadMessagesTask.
 */
public class Home extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    private Handler handler = new Handler();
    private boolean created = false;
    /**
     * Set by onRefresh and cleared in updateList. While it is true, loadMessages reloads page 0
     * whatever pageIndex or the task parameter is.
     */
    boolean refreshing = false;
    ProgressDialog progressDialog;
    public View progressBar;
    public View listProgressBar;
	MessageAdapter adapter;
	private PullToRefreshView pullRefreshView;
	/**
	 * Page number passed to MessageCache.getMessages. It starts at 0 and updateList increments it
	 * after each non-empty result, so the first page moves it to 1 and the next load-more asks for
	 * page 1.
	 */
	int pageIndex;
	int selectedPosition;
	Message selectedMessage;
    TextView balanceView;
    private TextView emptyView;
    private boolean hasMore;

    // 用来进行排序的两个常量
    public static final Comparator typeOrder = new MessageTypeComparator(); 
    /**
     * This is the comparator loadMessages sorts every result with.
     */
    public static final Comparator newestFirstOrder = new MessageTimeComparator(); 
	
    // Buttons and UI elements
    public Button refreshButton;
    public Button clearButton;
    ListView listView;
    public View toolbarProgressBar;
    
    // Messages
    List messages;
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);

        pageIndex = 0;
        hasMore = true;
        progressBar = findViewById(R.id.list_progressBar);
        listProgressBar = findViewById(R.id.progressbar_layout);
        UserDataStore store = new UserDataStore(this);
        progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("正在删除，请稍后...");
        balanceView = (TextView) findViewById(R.id.TextView_accountBalance);
        balanceView.setText(store.getLocalBalance());
        emptyView = (TextView)findViewById(R.id.tv_none);
        emptyView.setText("暂无消息！");
        // Refresh button
        refreshButton=(Button) findViewById(R.id.button_refresh);
        refreshButton.setOnClickListener(new HomeRefreshClickListener(this));
        clearButton = (Button)findViewById(R.id.button_clear);
        clearButton.setOnClickListener(new ClearMessagesClickListener(this));
        
        toolbarProgressBar = this.findViewById(R.id.toolbar_progressBar);
        
        // Notification list
        listView = (ListView) this.findViewById(R.id.suggestion_list);
        // Starts empty so the context menu and the delete-all path have a list before the first
        // page arrives.
        messages=new ArrayList();        
        adapter = new MessageAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new MessageItemClickListener(this));
        listView.setOnCreateContextMenuListener(new MessageContextMenuListener(this));
        listView.setOnItemLongClickListener(new MessageLongClickListener(this));

        // Load the first page of messages
        new LoadMessagesTask(getBaseContext()).execute(new Integer[]{0});
        
        pullRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);  
        pullRefreshView.setOnFooterRefreshListener(this);
        pullRefreshView.setOnHeaderRefreshListener(this);

        Intent i=new Intent();
        i.setClass(Home.this, LogService.class);
        startService(i);
        created = true;
    }
    
    @Override
    public void onResume(){
    	super.onResume();
        MobclickAgent.onResume(this, ApiUrls.umengAppKey, CrashApplication.getInstance().getChannel());
    }
    
    @Override
    public void onPause(){
    	super.onPause();
    	MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The icon loader thread waits for more rows until it is interrupted.
        if (adapter.imageLoader.loaderThread != null) {
            adapter.imageLoader.loaderThread.interrupt();
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int idx = item.getItemId();
        // selectedPosition must still index into messages. Item 1 deletes the message and item 2
        // opens it.
        Message msg = (Message)messages.get(selectedPosition);
        switch (idx) {
        case 1:
            MessageDao dao = new MessageDao(this);
            dao.removeMessage(msg);
            // Removed from storage first and then from the in-memory list, so the row disappears
            // only after the DAO call returns.
            messages.remove(selectedPosition);
            adapter.notifyDataSetInvalidated();
            break;

        case 2:
    		if(msg.getType().equals(CategoryNavigator.TYPE_INVITE)){
    			Intent intent = new Intent();
    			intent.setClass(Home.this, RecommendActivity.class);
    			Category cate = new Category();
    			cate.setInvite_apkurl(msg.getInvite_apkurl());
    			cate.setInvite_content(msg.getInvite_content());
    			// invite_sms is set on the Category class, not on cate, so it reaches
    			// RecommendActivity outside the "cate" extra and is shared by every Category.
    			Category.invite_sms = msg.getInvite_sms();
    			cate.setInvite_subtitle(msg.getInvite_subtitle());
    			cate.setInvite_title(msg.getInvite_title());
    			cate.setInvite_weburl(msg.getInvite_weburl());
    			intent.putExtra("cate", cate);
    			startActivity(intent);
        	}else if(msg.getType().equals("rank")){
        		startActivity(new Intent(Home.this,RankListActivity.class));
        	}else{
        		openMessage(msg);
        	}
            break;
        }

        // Returning false lets normal context-menu processing continue.
        return false;
    }
    
    /**
     * Load a page of messages in the background, then show them
     * with updateList().
     *
     */
	class LoadMessagesTask extends AsyncTask{

		private Context context;

		public LoadMessagesTask(Context context){
			this.context=context;
		}
		
        protected Object doInBackground(Object... params) {
            // params[0] selects the mode. 2 deletes all messages, and any other value (0, 1 or 6
            // are used) loads pageIndex, unless refreshing forces page 0.
            return this.loadMessages((Integer[])params);
		}

        protected void onPostExecute(Object result) {
	        this.updateList((List)result);
		}
		
        /**
         * Show the progress indicators while the first page loads.
         *
         */
        protected void onPreExecute() {
        	// Only the first page shows the full-screen progress indicators; later pages rely on
        	// the pull view's footer.
        	if(pageIndex == 0){
        		progressBar.setVisibility(View.VISIBLE);
        		listProgressBar.setVisibility(View.VISIBLE);
	        	toolbarProgressBar.setVisibility(View.VISIBLE);
	        	refreshButton.setVisibility(View.GONE);
        	}
        }
        
        /**
         * Data has been loaded, update the UI list with
         * the loaded list.
         * 
         * @param msgs
         */
        protected void updateList(List msgs) {
        	progressBar.setVisibility(View.GONE);
    		listProgressBar.setVisibility(View.GONE);
        	pullRefreshView.setVisibility(View.VISIBLE);
        	
	        toolbarProgressBar.setVisibility(View.GONE);
	        refreshButton.setVisibility(View.VISIBLE);
            // The adapter takes the result before the size check, so an empty result also empties
            // the visible list.
            adapter.setMessages(msgs);
            adapter.notifyDataSetChanged();
            pullRefreshView.resetHeader();
            refreshing = false;
            // An empty result hides the list and the pull view and shows "暂无消息！".
            if(msgs.size()<1){
	    		pullRefreshView.setVisibility(View.GONE);
	    		emptyView.setVisibility(View.VISIBLE);
	    		listView.setVisibility(View.GONE);
            }else{
            	// The progress dialog is dismissed only once a non-empty result arrives.
            	if(progressDialog.isShowing()){
            		progressDialog.dismiss();
            	}

            	// On the first page the activity's messages field is replaced by this result and
            	// shared with the adapter.
            	if(pageIndex == 0){
            		progressBar.setVisibility(View.GONE);
            		listProgressBar.setVisibility(View.GONE);
                	pullRefreshView.setVisibility(View.VISIBLE);
                	
        	        toolbarProgressBar.setVisibility(View.GONE);
        	        refreshButton.setVisibility(View.VISIBLE);
        	        if(msgs.size()>0){
        	        	UserDataStore store = new UserDataStore(Home.this);
        	            balanceView.setText(store.getLocalBalance());
        	    		emptyView.setVisibility(View.GONE);
        	    		listView.setVisibility(View.VISIBLE);
	                    messages = msgs; 
	                    adapter.setMessages(messages);
	                    adapter.notifyDataSetChanged();
	                    pageIndex++;
        	        }else{
        	    		pullRefreshView.setVisibility(View.GONE);
        	    		emptyView.setVisibility(View.VISIBLE);
        	    		listView.setVisibility(View.GONE);
        	        }
            	}else{
            		// Later pages update the balance and hand the result to the adapter without
            		// reassigning messages here.
            		if(msgs.size()>0){
            			UserDataStore store = new UserDataStore(Home.this);
        	            balanceView.setText(store.getLocalBalance());
        	            adapter.setMessages(msgs);
                        adapter.notifyDataSetChanged();
                        pageIndex++;
            		}
            	}
            	// Ends the load-more footer for every non-empty result, first page included.
            	pullRefreshView.resetFooter();
            }
		}
        
		/**
		 * Process the pending logs, then load a page of messages, or
		 * delete all messages when the parameter is 2. The result is sorted.
		 *
		 */
		protected List loadMessages(Integer... params){
            // Runs on the background thread before every load. Logs are scanned, printed,
            // uploaded, then stale ones deleted, in that order.
            PartnerLogDao logDao = new PartnerLogDao(getBaseContext());
            logDao.scanPendingLogs();
            logDao.printLogs();
            logDao.uploadLogs();
            logDao.deleteStaleLogs();
	    	// Unboxes params[0], so the array must be non-empty and its first element non-null.
	    	int mode = params[0];
	        MessageCache cache = new MessageCache(Home.this);
	        if(refreshing){
		        messages = cache.getMessages(0);
	        } else if(mode == 2){
	        	MessageDao dao = new MessageDao(Home.this);
	        	// Deletes every message currently held from storage, then starts a new empty list:
	        	// the adapter's list is left to the main thread. The task therefore returns an empty
	        	// list and updateList hands it to the adapter and shows the empty view.
	        	dao.removeMessages(messages);
	        	messages = new ArrayList();
	        } else {
	        	messages = cache.getMessages(pageIndex);
	        }
	        // Sorts in place. When messages is the list the adapter holds, its row order changes
	        // too.
	        Collections.sort(messages,newestFirstOrder);
	        
	        // Returns the field itself, not a copy.
	        return messages; 
	    }
	}

	/**
	 * Dispatches on the message type. Suggest and webview messages open OfferView with the URL
	 * wrapped in a Category under "category". Plain messages open MessageView with the message
	 * under "msg", and transactions open TransactionList. Other types do nothing.
	 */
	public void openMessage(Message msg) {
        // Figure out some action
        this.selectedMessage = msg;

        if (msg.getType().equals(Message.TYPE_ZQER_SUGGEST)) {
    		Intent intent = new Intent(this,OfferView.class);
    		Bundle bundle = new Bundle();
    		Category cate = new Category();
    		cate.setCateUrl(msg.getUrl());
    		bundle.putSerializable("category", cate);
    		intent.putExtras(bundle);
    		startActivity(intent);
        }
        else if (msg.getType().equals(Message.TYPE_WEBVIEW)) {
    		Intent intent = new Intent(this,OfferView.class);
    		Bundle bundle = new Bundle();
    		Category cate = new Category();
    		cate.setCateUrl(msg.getUrl());
    		bundle.putSerializable("category", cate);
    		intent.putExtras(bundle);
    		startActivity(intent);
        } else if (msg.getType().equals(Message.TYPE_MESSAGE)) {
            /*
             * Display the message in MessageView
             */
    		Intent intent = new Intent(this,MessageView.class);
    		Bundle bundle = new Bundle();
    		bundle.putSerializable("msg", msg);
    		intent.putExtras(bundle);
    		startActivity(intent);
        } else if(msg.getType().equals(Message.TYPE_TRANSACTION)) {
            startActivity(new Intent(this,TransactionList.class));
        } else if(msg.getType().equals(Message.TYPE_ZQER_CHECKIN)) {
            MessageDao dao = new MessageDao(this);
            dao.removeMessage(msg);
            // Parameter 1 takes the normal page path; pageIndex goes back to 0, so the list is
            // reloaded from its first page after the check-in message is deleted.
            pageIndex = 0;
            new LoadMessagesTask(this).execute(new Integer[]{1});
            Toast.makeText(this, "请到赚钱中心签到,谢谢！", Toast.LENGTH_SHORT).show();
        }

    }

	@Override
	public void onRefresh(PullToRefreshView view) {
		// Must be set before execute so that loadMessages sees it and reads page 0, which
		// updateList takes as the first page again.
		pageIndex = 0;
		refreshing = true;
		new LoadMessagesTask(Home.this).execute(new Integer[]{0});
	}

	@Override
	public void onLoadMore(PullToRefreshView view) {
		// 6 is not 2, so this loads pageIndex through the normal page path.
		if(hasMore)
			new LoadMessagesTask(Home.this).execute(new Integer[]{6});
		else {
			pullRefreshView.resetFooter();
			Toast.makeText(Home.this, "您没有更多的消息了", 3000).show();
		}
	}
	
    /**
     * Holds whatever list setMessages last received. getItem returns null and getItemId 0 for
     * every row, so listeners cannot get the message from the adapter.
     */
    public class MessageAdapter extends BaseAdapter {

        private Context context;
        private List messages;
        private ImageLoader imageLoader;
        
        public MessageAdapter(Context context) {
            this.context = context;
            imageLoader = new ImageLoader(handler);
            messages = new ArrayList();
        }
        
        public void setMessages(List messages) {
            this.messages = messages;
        }
        
        public int getCount() {
            return messages.size();
        }

        public Object getItem(int position) {
            return null;
        }


        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled; a layout is inflated only when no reusable view is passed in.
            if (convertView == null) {
                LayoutInflater layoutInflater = LayoutInflater
                        .from(context);
                convertView = layoutInflater.inflate(
                        R.layout.message_item, null);
            }

            TextView title = (TextView) convertView.findViewById(R.id.msgTitle);
            TextView subTitle = (TextView) convertView.findViewById(R.id.msgSubTitle);
            ImageView image = (ImageView) convertView.findViewById(R.id.msgIcon);
            TextView time = (TextView) convertView.findViewById(R.id.msgTime);
            Message msg = (Message)messages.get(position);
            title.setText(Html.fromHtml(msg.getTitle()));
            subTitle.setText(Html.fromHtml(msg.getSubTitle()));
            // The tag holds the icon URL. ImageLoader uses it as the cache key, and LoaderThread
            // compares it to spot rows that were reused for another message.
            image.setTag(msg.getIcon());
            time.setText(AppHelper.formatTime(msg.getTime()));
            // Download icons using imageloader
            Bitmap defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_wall_app);         
            imageLoader.display(image, defaultBitmap);

            return convertView;
        }

    }
    
    /**
     * Asynchronous image loader
     *
     */
    public final class ImageLoader {

        // Written by the loader thread and read by the main thread.
        private Map bitmapCache = Collections.synchronizedMap(new HashMap());
        private LoaderThread loaderThread;
        private Handler handler;
        
        /**
         * Save the user interface update handler
         * 
         * @param handler
         */
        public ImageLoader(Handler handler) {
            this.handler = handler;
        }
        
        /**
         * Display the image from it's URL on the ImageView, show the alternateBitmap
         * first, then the remotely fecthed image.
         * 
         * @param imageView
         * @param alternateBitmap
         */
        public void display(ImageView imageView, Bitmap alternateBitmap) {            
            // Check in the cache first
            String url = (String)imageView.getTag();            
            if (bitmapCache.containsKey(url)) {
                SoftReference bitmapCacheRef = (SoftReference)bitmapCache.get(url);
                Bitmap bitmap = (Bitmap)bitmapCacheRef.get();
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                    return;
                } else {
                    Log.e("TAG","cache bitmap is null");
                    bitmapCache.remove(url);
                }
            }
            // This image hasn't been downloaded yet
            imageView.setImageBitmap(alternateBitmap);
            // One background thread per loader, created on the first cache miss; later misses are
            // queued on it.
            if(loaderThread == null) {
                loaderThread = new LoaderThread(imageView, url);
                loaderThread.start();
            } else {
                loaderThread.enqueue(imageView, url);    
            }
        }
        
        /**
         * Image loader thread, use this thread to fetch images remotely and put each 
         * fetch operation into a Map. Run loader thread if there's non-empty operation
         * stack.
         *
         */
        class LoaderThread extends Thread {
            private boolean idle;
            /**
             * Keyed by URL in insertion order, so the oldest request is fetched first. A URL that
             * is already pending keeps its place and maps to the newest view.
             */
            LinkedHashMap pending;
            
            /**
             * Create the Thread and add it to the pending stack
             *  
             * @param imageView
             * @param url
             */
            public LoaderThread(ImageView imageView, String url) {
                pending = new LinkedHashMap();
                pending.put(url, imageView);
            }

            /**
             * Enqueue an image loading operation and notify the thread
             *  
             * @param imageView
             * @param url
             */
            public void enqueue(ImageView imageView, String url) {
                // pending and idle are shared with the thread, so they are used under its lock,
                // which run holds from its empty check until it waits.
                synchronized(this) {
                    // Remove it first to be reordered
                    pending.remove(imageView);
                    pending.put(url, imageView);
                    // The thread is woken only when it has marked itself idle and is waiting on
                    // itself.
                    if(idle) {
                        notify();
                    }
                }
            }

            /**
             * Fetch all pending operations from the stack
             */
            public void run() {
                while(pending.size() > 0) {
                    idle = false;
                    // Remove the oldest operation in the stack and fetch image
                    String url;
                    ImageView imageView;
                    synchronized(this) {
                        url = (String)pending.keySet().iterator().next();
                        imageView = (ImageView)pending.remove(url);
                    }
                    // The imageView could already be re-used, which means it now has new image to fetch
                    // so just ignore this operation
                    if (Objects.equals(imageView.getTag(), url)) {
                        Bitmap bitmap = RemoteContent.loadBitmap(Home.this,url);
                        if (bitmap != null) {
                            // Cached even if the row is reused during the download, so the next
                            // display of this URL hits the cache.
                            bitmapCache.put(url, new SoftReference(bitmap));
                            // Checked again after the network load, because the row may have been
                            // recycled while it ran. The bitmap is posted through the handler,
                            // which was created on the activity's thread.
                            if (Objects.equals(url, imageView.getTag())) {
                                ImageLoader.this.handler.post(new SetBitmapRunnable(this, imageView, bitmap));                                
                            } 
                        }
                    }
                    // Now let's wait for more operations. An interrupt (onDestroy) while nothing
                    // is pending ends the thread.
                    synchronized(this) {
                        try {
                            while (pending.isEmpty()) {
                                idle = true;
                                this.wait();
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                
            }
        }
    }

}
