/*
 * Shows the account's transaction records as a list. onCreate builds an empty-state view and
 * starts LoadTransactionsTask, which calls the repository and fetchBalance off the main thread and
 * stores the records in the shared transactions field. Back on the main thread, the task installs
 * a TransactionAdapter that reads rows straight from that field, or removes the adapter when there
 * are no rows. Each row's icon goes through ImageLoader, which keeps soft-referenced bitmaps and
 * feeds a single background thread whose downloads are posted back through the activity's Handler.
 */
package com.alvera.partner.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alvera.partner.R;
import com.alvera.partner.net.RemoteContent;
import com.alvera.partner.data.ApiUrls;
import com.alvera.partner.data.Transaction;
import com.alvera.partner.data.TransactionRepository;
import com.alvera.partner.data.UserDataStore;
import com.alvera.partner.utils.AppHelper;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class TransactionList extends BaseActivity {
	private ListView listView;
	public View listProgressBar;
	public View toolbarProgressBar;
	public View progressbarLayout;
	public Button refreshButton;
	public Button exitButton;
	/**
	 * Replaced on the worker thread by loadTransactions and read by TransactionAdapter on the main
	 * thread. The adapter keeps no copy, so getCount and getView always use whatever list the
	 * latest load stored.
	 */
	List<Transaction> transactions;

	/**
	 * Built during field initialisation on the main thread, so it is bound to the main looper.
	 * ImageLoader posts icon updates through it so that views are only touched on the UI thread.
	 */
	private Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transaction);
		listProgressBar = findViewById(R.id.list_progressBar);
		progressbarLayout = findViewById(R.id.progressbar_layout);
		refreshButton = (Button) findViewById(R.id.button_refresh);
		exitButton = (Button) findViewById(R.id.btn_exit);
		refreshButton.setOnClickListener(new TransactionReloadClickListener(
				this));
		exitButton.setOnClickListener(new TransactionFinishClickListener(this));
		toolbarProgressBar = findViewById(R.id.toolbar_progressBar);
		listView = (ListView) findViewById(R.id.tran_list);
		// 当数据为空时显示的tv
		TextView emptyView = new TextView(this);
		emptyView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setText("暂无明细！");
		emptyView.setVisibility(View.GONE);
		// 将显示为空的tv先加到listView的同级目录下
		((ViewGroup) listView.getParent()).addView(emptyView);
		// ListView shows this view in place of itself whenever it has no adapter or an empty one.
		// That works only because the view was attached to the list's parent just above.
		listView.setEmptyView(emptyView);
		// Starts as an empty list so the adapter has something to read before the first load
		// replaces it.
		this.transactions = new ArrayList<Transaction>();
		// The adapter later inflates its rows with this base context.
		new LoadTransactionsTask(getBaseContext()).execute();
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The interrupt lets the icon thread leave its wait once the activity is gone.
		stopImageThread();
	}

	/** Ends the icon thread of the shown adapter, which otherwise waits for more rows for good. */
	private void stopImageThread() {
		TransactionAdapter adapter = (TransactionAdapter) listView.getAdapter();
		// The thread is created lazily on the first icon request, so an adapter whose rows were
		// never drawn has no thread to stop.
		if (adapter != null && adapter.imageLoader.imageThread != null) {
			adapter.imageLoader.imageThread.interrupt();
		}
	}

	/**
	 * The list returned to onPostExecute is the same object stored in transactions, so the rows
	 * counted here are the ones the adapter reads.
	 */
	class LoadTransactionsTask extends AsyncTask<Integer, Integer, List> {
		final TransactionList transactionList = TransactionList.this;

		private Context context;
		public LoadTransactionsTask(Context context) {
			this.context = context;
		}
		
		@Override
		protected void onPreExecute() {
			// Hides the list and the refresh button while loading, so the button cannot start
			// another load until onTransactionsLoaded shows it again.
			listProgressBar.setVisibility(View.VISIBLE);
			progressbarLayout.setVisibility(View.VISIBLE);
			toolbarProgressBar.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			refreshButton.setVisibility(View.GONE);
		}

		@Override
		protected List doInBackground(Integer... params) {
			return loadTransactions(params);
		}

		@Override
		protected void onPostExecute(List result) {
			onTransactionsLoaded(result);
		}

		protected void onTransactionsLoaded(List result) {
			// An adapter is set only when rows exist, and an empty reload drops the old one (and
			// its icon thread). With no adapter, the ListView shows the empty view set in onCreate.
			stopImageThread();
			if (result.size() > 0) {
				AppHelper.log("onPostExecute:" + result.size());
				listView.setAdapter(new TransactionAdapter(this.context));
				listView.setOnItemClickListener(new TransactionItemClickListener(this));
			} else {
				listView.setAdapter(null);
			}
			// Restores the views hidden in onPreExecute, whichever branch ran.
			listProgressBar.setVisibility(View.GONE);
			progressbarLayout.setVisibility(View.GONE);
			toolbarProgressBar.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			refreshButton.setVisibility(View.VISIBLE);
		}

		protected List loadTransactions(Integer... params) {
			TransactionRepository repository = new TransactionRepository(
					TransactionList.this);
			// The shared field is replaced here, on the worker thread, before onPostExecute
			// creates the adapter that reads it.
			transactions = repository.getTransactions();
			UserDataStore data = new UserDataStore(TransactionList.this);
			// Nothing from this call is used on this screen; it only runs alongside the list fetch
			// on the worker thread.
			data.fetchBalance();
			return transactions;

		}
	}

	/**
	 * Rows are taken by position from the activity's transactions field, so the count follows that
	 * field even after it is replaced.
	 */
	public class TransactionAdapter extends BaseAdapter {

		private Context context;
		private ImageLoader imageLoader;

		public TransactionAdapter(Context context) {
			super();
			this.context = context;
			// Each adapter gets its own ImageLoader, with its own cache and thread, and shares
			// only the activity's main-thread Handler.
			imageLoader = new ImageLoader(handler);
		}

		public int getCount() {
			return transactions.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row view is reused as it is, and every field below is overwritten, so no
			// text or icon from an earlier row stays visible.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.transaction_item, null);
			}
			TextView name = (TextView) convertView.findViewById(R.id.Name);
			TextView intro = (TextView) convertView.findViewById(R.id.Intro);
			ImageView icon = (ImageView) convertView
					.findViewById(R.id.trancIcon);
			TextView time = (TextView) convertView.findViewById(R.id.Time);
			Transaction transaction = transactions.get(position);
			name.setText(transaction.getActionType());
			// A null or empty category shows only the amount. Otherwise the category comes first,
			// e.g. category A with amount 5 gives "A - " followed by 金额：5元.
			if (transaction.getCateType() == null
					|| transaction.getCateType().equals("")) {
				intro.setText("金额：" + transaction.getAmount() + "元");
			} else {
				intro.setText(transaction.getCateType() + " - " + "金额："
						+ transaction.getAmount() + "元");
			}
			// The tag holds the URL this view currently wants. ImageLoader reads it, and its
			// thread checks it again before and after downloading, so a recycled view that has
			// moved to another row does not get a stale icon.
			icon.setTag(transaction.getTransactionIcon());
			time.setText(transaction.getViewTime());
			// Decoded from resources on every getView call, and shown until a cached or downloaded
			// icon replaces it.
			Bitmap placeholder = BitmapFactory.decodeResource(
					context.getResources(), R.drawable.icon_wall_app);
			imageLoader.setImage(icon, placeholder);
			return convertView;
		}

	}

	/**
	 * setImage serves the icon from the soft-reference cache when the bitmap is still live.
	 * Otherwise it shows the given placeholder and queues the view and its URL for the worker
	 * thread, starting that thread on first use.
	 */
	public final class ImageLoader {
		// Written by the worker thread and read by the main thread.
		private Map cache = Collections.synchronizedMap(new HashMap());

		private ImageLoadThread imageThread;

		private Handler handler = null;

		public ImageLoader(Handler handler) {
			this.handler = handler;
		}

		public void setImage(ImageView imageView, Bitmap bitmap) {
			// The URL comes from the view's tag, so the tag must be set before this method is
			// called.
			String imageURL = (String) imageView.getTag();
			if (cache.containsKey(imageURL)) {
				Bitmap cachedImage = null;
				// Entries are SoftReferences, so a bitmap can be reclaimed under memory pressure.
				// A cleared entry is dropped, and the icon is fetched again below.
				SoftReference sr = (SoftReference) cache.get(imageURL);
				cachedImage = (Bitmap) sr.get();
				if (cachedImage != null) {
					imageView.setImageBitmap(cachedImage);
					return;
				} else {
					Log.e("TAG", "cache bitmap is null");
					cache.remove(imageURL);
				}
			}
			imageView.setImageBitmap(bitmap);
			// The first request creates the thread with that request already pending. Later
			// requests go through enqueue so that a parked thread is woken.
			if (imageThread == null) {
				imageThread = new ImageLoadThread(imageView, imageURL);
				imageThread.start();
			} else {
				imageThread.enqueue(imageView, imageURL);
			}
		}

		class ImageLoadThread extends Thread {
			/**
			 * Maps each URL to the view that wants it, in insertion order, so the oldest request
			 * is served first. Putting a URL that is already present keeps its old place but
			 * points it at the newer view.
			 */
			LinkedHashMap pending = new LinkedHashMap();
			/**
			 * Set just before wait, so enqueue calls notify only when the thread is parked.
			 */
			private boolean waiting;

			public ImageLoadThread(ImageView imageView, String imageURL) {
				pending.put(imageURL, imageView);
			}

			public void enqueue(ImageView imageView, String imageURL) {
				// pending and waiting are shared with the thread, so they are used under its lock,
				// which run holds from its empty check until it waits.
				synchronized (this) {
					pending.remove(imageView);
					pending.put(imageURL, imageView);
					if (waiting) {
						notify();
					}
				}
			}

			public void run() {
				// The loop ends when it is interrupted with nothing pending (stopImageThread), and
				// the thread then finishes.
				while (pending.size() > 0) {
					// Cleared at the start of each pass; the wait below sets it again.
					waiting = false;
					String imageURL;
					ImageView imageView;
					synchronized (this) {
						// Takes the oldest pending request under the lock, so enqueue cannot
						// change the map while the entry is being removed.
						imageURL = (String) pending.keySet().iterator().next();
						imageView = (ImageView) pending.remove(imageURL);
					}
					// Skips the download when the view's tag already names another URL, meaning
					// the row was recycled while the request waited.
					if (Objects.equals(imageView.getTag(), imageURL)) {
						Bitmap bitmap = RemoteContent.loadBitmap(
								TransactionList.this, imageURL);
						if (bitmap != null) {
							// Cached even if the view has moved on, so the next setImage for this
							// URL is served without a download.
							cache.put(imageURL, new SoftReference(bitmap));
							// Checked again after the download, which can take a while, before the
							// icon update is posted to the main thread.
							if (Objects.equals(imageURL, imageView.getTag())) {
								handler.post(new TransactionImageSetTask(
										this, imageView, bitmap));
							}
						}
					}
					// Only wait when no more images.
					synchronized (this) {
						try {
							// Looping on isEmpty sends a spurious wake-up back to waiting instead
							// of reading from an empty map.
							while (pending.isEmpty()) {
								waiting = true;
								wait();
							}
						} catch (InterruptedException ex) {
							ex.printStackTrace();
						}
					}
				}
			}
		}

	}

}
