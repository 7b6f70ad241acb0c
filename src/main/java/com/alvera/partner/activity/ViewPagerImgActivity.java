/*
 * Shows a category's images as swipeable pages with a page indicator. The intent carries the
 * Category under "cate" and the start page under "size". The category's invite subtitle is split
 * on '|' into one entry per page, and each entry is handed to an AsyncImageLoader as the page's
 * source. The adapter builds an ImageView for each page from the loader's bitmap or a default
 * picture, and page selection moves the indicator.
 */
package com.alvera.partner.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alvera.partner.R;
import com.alvera.partner.adapter.PageIndicatorView;
import com.alvera.partner.data.Category;
import com.alvera.partner.utils.AsyncImageLoader;

public class ViewPagerImgActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    ViewPager viewPager;
    PageIndicatorView pageIndicator;
    String subtitles[];
    int startPosition = 0;
    Category category;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewpagerimg);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        pageIndicator = (PageIndicatorView) findViewById(R.id.pageview);
        category = (Category) getIntent().getSerializableExtra("cate");
        // Defaults to page 0 when the extra is absent.
        startPosition = getIntent().getIntExtra("size", 0);
        // A subtitle with no '|' becomes one page, and "a|b|c" gives three; split drops trailing
        // empty strings, so "a|b|" gives two.
        if (category.getInvite_subtitle().contains("|"))
            subtitles = category.getInvite_subtitle().split("\\|");
        else
            subtitles = new String[] { category.getInvite_subtitle() };
        // Count and current page are set on the indicator before paging starts, so it matches the
        // first page shown.
        pageIndicator.setPageCount(subtitles.length);
        pageIndicator.setCurrentPage(startPosition);
        viewPager.setOnPageChangeListener(this);
        viewPager.setAdapter(new ImagePagerAdapter());
        // select the start page
        viewPager.setCurrentItem(startPosition);

    }

    public class ImagePagerAdapter extends PagerAdapter {
        final ViewPagerImgActivity activity = ViewPagerImgActivity.this;
        private Handler handler;
        private AsyncImageLoader imageLoader;

        public ImagePagerAdapter() {
            // The handler is built with this adapter, and the loader is built with that handler
            // and the activity.
            handler = new ViewPagerImageHandler(this);
            imageLoader = new AsyncImageLoader(handler, ViewPagerImgActivity.this);
        }

        @Override
        public int getCount() {
            // One page per subtitle entry, so the count is always at least 1.
            return subtitles.length;
        }

        /**
         * For the entry "-1" this returns a bare ImageView with no image or layout params.
         * Otherwise it shows the bitmap the loader returns at once, or the default gallery image
         * when that is null, and tags the view with its position.
         */
        public View createPageView(String url, int position) {
            ImageView imageView = new ImageView(ViewPagerImgActivity.this);
            if (!url.equals("-1")) {
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setPadding(5, 5, 5, 5);
                // Loads by subtitles[position], the same string instantiateItem passed in as url.
                Bitmap bitmap = imageLoader.loadBitmap(subtitles[position], position, true);
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    imageView.setImageResource(R.drawable.defaultgallery);
                }
                imageView.setTag(position);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            }
            return imageView;
        }

        @Override
        public Object instantiateItem(View view, int position) {
            // The page view itself is returned as the key object, which isViewFromObject then
            // compares by identity.
            View pageView = createPageView(subtitles[position], position);
            ((ViewPager) view).addView(pageView);
            return pageView;

        }

        @Override
        public void destroyItem(View view, int position, Object object) {
            ((ViewPager) view).removeView((View) object);

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            return view == object;
        }

        @Override
        public void finishUpdate(View view) {
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        /**
         * No adapter state is saved, and restoreState ignores what it is given.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View view) {
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the indicator in step with the page the user lands on.
        pageIndicator.setCurrentPage(position);
    }
}
