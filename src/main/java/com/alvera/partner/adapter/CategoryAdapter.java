/*
 * getView binds every row fresh from categories and picks the label by checking installed packages
 * and downloaded files at bind time, so notifyDataSetChanged refreshes the labels after a download
 * or an install. Each button gets a CategoryActionClickListener for its category and its URL as
 * tag. Download progress then reaches handler, which looks the button up by that tag in listView,
 * the last parent seen in getView.
 */
package com.alvera.partner.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvera.partner.R;
import com.alvera.partner.data.Category;
import com.alvera.partner.utils.AppHelper;
import com.alvera.partner.utils.ImageLoader;

import java.util.List;

/**
 * Task rows in category_item whose button follows the package: "打开" when installed, "安装" when
 * its APK is downloaded, else "下载". The button is tagged with the download URL, so that
 * {@link #handler} can show a download's progress on it.
 */
public class CategoryAdapter extends BaseAdapter {

	/** Told when a row's download has finished, so the screen can check its categories again. */
	public interface CheckCallback {
		void onCheck(List categories);
	}

	final Context context;
	final List categories;
	/**
	 * May stay null; the handler checks it before calling.
	 */
	CheckCallback checkCallback;
	/**
	 * Set from getView's parent and null until the first row is bound; until then the handler
	 * drops progress messages.
	 */
	ListView listView;
	private ImageLoader imageLoader;

	/** Download messages: arg1 percent, -2 done, -1 failed; obj the download URL. */
	public Handler handler = new CategoryProgressHandler(this);

	public CategoryAdapter(Context context, List categories) {
		this.context = context;
		this.categories = categories;
		this.imageLoader = ImageLoader.getInstance(context);
	}

	public void setCheckCallback(CheckCallback checkCallback) {
		this.checkCallback = checkCallback;
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public Object getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast requires the adapter to be used only on a ListView.
		listView = (ListView) parent;
		// Recycled rows keep their old state, so every view below is set on each bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.category_item, null);
		}
		Category category = (Category) categories.get(position);
		((TextView) convertView.findViewById(R.id.cateName)).setText(category.getCateName());
		((TextView) convertView.findViewById(R.id.cateIntro)).setText(Html.fromHtml(category.getCateIntro()));
		convertView.findViewById(R.id.click_me).setVisibility(View.GONE);
		ImageView icon = (ImageView) convertView.findViewById(R.id.cateIcon);
		// The logo is set first so a recycled row never shows another row's icon while the loader
		// fetches this one.
		icon.setImageResource(R.drawable.logo);
		if (category.getCateIcon() != null && category.getCateIcon().length() > 0) {
			imageLoader.display(category.getCateIcon(), icon);
		}

		Button button = (Button) convertView.findViewById(R.id.btn);
		// The handler finds the button with findViewWithTag(msg.obj), so the tag must equal the
		// URL it sends; with two rows sharing a URL, only the first is found.
		button.setTag(category.getCatedownurl());
		// Rows with nothing to download (groups, walls, web and invite tasks) show no button.
		button.setVisibility(TextUtils.isEmpty(category.getCatedownurl()) ? View.GONE : View.VISIBLE);
		// Checked in this order so an installed app shows open even while its APK is still on
		// disk.
		if (AppHelper.getInstance(context).isPackageInstalled(category.getCatePkgName())) {
			button.setText("打开");
		} else if (AppHelper.isPackageDownloaded(category.getCatedownurl())) {
			button.setText("安装");
		} else {
			button.setText("下载");
		}
		button.setOnClickListener(new CategoryActionClickListener(this, category));
		return convertView;
	}
}
