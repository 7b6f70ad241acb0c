/*
 * Wraps one AdapterView or ScrollView with a pull-down header and a pull-up footer, firing a
 * callback when either is dragged past its full size. All movement changes only the header's top
 * margin, which shifts the whole column: -headerHeight is rest, 0 shows the header, and
 * -(headerHeight + footerHeight) shows the footer. onInterceptTouchEvent picks whether a drag
 * starts a pull and its direction; onTouchEvent moves the margin and, on release, starts a refresh
 * or snaps back. While either end is REFRESHING no new pull starts, so the owner must call
 * resetHeader or resetFooter when done.
 */
package com.alvera.partner.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alvera.partner.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PullToRefreshView extends LinearLayout {

	// refresh states
	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;
	// pull state
	private static final int PULL_UP_STATE = 0;
	/**
	 * pullDirection starts at 0, which is PULL_UP_STATE, until checkPullable sets it.
	 */
	private static final int PULL_DOWN_STATE = 1;

	/**
	 * last y
	 */
	private int lastY;
	/**
	 * pull state,pull up or pull down;PULL_UP_STATE or PULL_DOWN_STATE
	 */
	private int pullDirection;

	/**
	 * refresh state: PULL_TO_REFRESH，RELEASE_TO_REFRESH or REFRESHING
	 */
	private int headerState;
	/**
	 * Both states begin at 0, none of the three state constants, until the first drag updates
	 * them; only REFRESHING blocks new pulls.
	 */
	private int footerState;
	/**
	 * when true, touch events are not handled
	 */
	private boolean touchDisabled;
	/**
	 * footer refresh listener
	 */
	private OnFooterRefreshListener footerListener;

	/**
	 * header refresh listener
	 */
	private OnHeaderRefreshListener headerListener;

	/**
	 * refresh view
	 */
	private View headerView;
	/**
	 * Created in onFinishInflate, not init, so it lands after the children inflated from XML.
	 */
	private View footerView;

	/**
	 * header height
	 */
	private int headerHeight;
	private int footerHeight;

	private boolean footerEnabled = true;
	private boolean headerEnabled = true;
	private RelativeLayout footerHeader;
	/**
	 * Refresh component in header，ImageView for showing pull progress。
	 */
	private ImageView headerImage;
	private ImageView footerImage;
	/**
	 * The refresh component in header, which used to update the progress bar
	 * when refreshing
	 */
	private ProgressBar headerProgress;
	private ProgressBar footerProgress;
	private TextView headerText;
	private TextView footerText;
	private TextView headerUpdatedAt;

	// rotation animations
	private RotateAnimation flipUp;
	private RotateAnimation flipDown;
	private AdapterView adapterView;
	private ScrollView scrollView;

	/**
	 * inflater
	 */
	private LayoutInflater inflater;

	public PullToRefreshView(Context context) {
		super(context);
		init();
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * init
	 */
	private void init() {
		// animation
		flipUp = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF,
				0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipUp.setInterpolator(new LinearInterpolator());
		flipUp.setDuration(250);
		// fillAfter keeps the arrow at its end angle after the 250 ms turn, so it stays flipped
		// while the pull is held past the threshold.
		flipUp.setFillAfter(true);

		flipDown = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF,
				0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipDown.setInterpolator(new LinearInterpolator());
		flipDown.setDuration(250);
		flipDown.setFillAfter(true);

		inflater = LayoutInflater.from(getContext());
		// header
		initHeader();

	}

	private void initHeader() {
		headerView = inflater.inflate(R.layout.refresh_header, this, false);
		headerImage = (ImageView) headerView
				.findViewById(R.id.pull_to_refresh_image);
		headerText = (TextView) headerView.findViewById(R.id.pull_to_refresh_text);
		headerUpdatedAt = (TextView) headerView
				.findViewById(R.id.pull_to_refresh_updated_at);
		headerProgress = (ProgressBar) headerView
				.findViewById(R.id.pull_to_refresh_progress);
		// Measured before layout so its natural height is known; that height becomes the rest
		// offset.
		measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, headerHeight);
		// header top margin=0-headerheight
		layoutParams.topMargin = -headerHeight;
		// Added in the constructor, so it is child 0, ahead of any XML children.
		addView(headerView, layoutParams);
	}

	private void initFooter() {
		footerView = inflater.inflate(R.layout.refresh_footer, this, false);
		footerHeader = (RelativeLayout) footerView
				.findViewById(R.id.pull_to_refresh_header);
		footerImage = (ImageView) footerView.findViewById(R.id.pull_to_load_image);
		footerText = (TextView) footerView.findViewById(R.id.pull_to_load_text);
		footerProgress = (ProgressBar) footerView
				.findViewById(R.id.pull_to_load_progress);
		// Unlike the header, the footer gets no negative margin; it sits below the content and is
		// shown only by pushing the header margin further negative.
		measureView(footerView);
		footerHeight = footerView.getMeasuredHeight();
		addView(footerView, new LayoutParams(
				LayoutParams.MATCH_PARENT, footerHeight));
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The footer must be added before checkChildren, which expects it as the last child and
		// skips it.
		initFooter();
		checkChildren();
	}

	private void checkChildren() {
		int childCount = getChildCount();
		// Three means header, content and footer; e.g. one XML child plus the two added views
		// passes.
		if (childCount < 3) {
			throw new IllegalArgumentException("this layout must contain 3 child views,and AdapterView or ScrollView must in the second position!");
		}
		// The last child, the footer, is skipped; if several children match, the last AdapterView
		// and the last ScrollView found are kept.
		for (int i = 0; i < childCount - 1; i++) {
			View childView = getChildAt(i);

			if (childView instanceof AdapterView<?>) {
				adapterView = (AdapterView<?>) childView;
			}
			if (childView instanceof ScrollView) {
				scrollView = (ScrollView) childView;
			}
		}
		if (adapterView == null && scrollView == null) {
			throw new IllegalArgumentException("must contain a AdapterView or ScrollView in this layout!");
		}
	}

	/**
	 * With no layout params the view is measured as match-parent width and wrap-content height; a
	 * positive fixed height is used exactly, and anything else is measured with no height limit.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec
					.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Raw screen coordinates, so lastY stays comparable between this method and onTouchEvent.
		int y = (int) ev.getRawY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
		{
			// Only the down position is stored here; later moves are compared with it until a pull
			// is detected.
			lastY = y;
		}
			break;
		case MotionEvent.ACTION_MOVE:
		{
			int deltaY = y - lastY;
			// Returning true takes the rest of the gesture from the child, so onTouchEvent sees
			// the following moves.
			if (checkPullable(deltaY)) {
				return true;
			}
		}
			break;

		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!touchDisabled) {
			int y = (int) event.getRawY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_MOVE:
				// deltaY > 0，view parent pull down
				// deltaY <0,view parent pull up
				int deltaY = y - lastY;
				if (pullDirection == PULL_DOWN_STATE) {
					Log.i("PullToRefreshView", " pull down!parent view move!");
					updateHeader(deltaY);
				} else if(pullDirection == PULL_UP_STATE) {
					Log.i("PullToRefreshView", "pull up!parent view move!");
					updateFooter(deltaY);					
				}

				// Updated on every move, so each step applies only the motion since the previous
				// event.
				lastY = y;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Both directions read the header margin, since the footer is also shown by moving
				// it.
				int topMargin = getHeaderMargin();
				if (pullDirection == PULL_DOWN_STATE) {
					if (topMargin >= 0) {
						// start refresh
						startHeaderRefresh();
					} else {
						// move the header back out of sight
						setHeaderMargin(-headerHeight);
					}
				}else if(pullDirection == PULL_UP_STATE){
					// E.g. header 60 and footer 50 px: a release at a margin of -110 or lower
					// loads more, while -90 snaps back to -60.
					if (Math.abs(topMargin) >= headerHeight+footerHeight) {
						startFooterRefresh();
					}else {
						// move the header back out of sight
						setHeaderMargin(-headerHeight);
					}
				}
				break;
			}
			return super.onTouchEvent(event);
		}
		return true;
	}

	/**
	 * isPullable
	 * @param deltaY tmpY - lastY
	 */
	private boolean checkPullable(int deltaY) {
		boolean pullable = false;
		// No pull may start while either end is refreshing.
		if (headerState != REFRESHING && footerState!= REFRESHING) {
			if (adapterView != null) {
				// is header pullable
				if (deltaY > 0 && headerEnabled ) {
					View childView = adapterView.getChildAt(0);
					if (childView == null) {
						return false;
					}
					if (adapterView.getFirstVisiblePosition() == 0
							&& childView.getTop() == 0) {
						pullDirection = PULL_DOWN_STATE;
						return true;
					} else {
						int top = childView.getTop();
						int padding = adapterView.getPaddingTop();
						// Allows up to 8 px between the first item's top and the list's top
						// padding, so a padded list still counts as scrolled to the top; e.g.
						// padding 10 and top 14 passes.
						if (adapterView.getFirstVisiblePosition() == 0
								&& Math.abs(top - padding) <= 8) {
							pullDirection = PULL_DOWN_STATE;
							return true;
						} else {
							pullable = false;
						}
					}
					// is footer pullable
				} else if (deltaY < 0 && footerEnabled){
					// Pull-up needs the last item to be the last visible position and its bottom
					// to be within this view's height.
					View lastChild = adapterView.getChildAt(adapterView
							.getChildCount() - 1);
					if (lastChild == null) {
						// no child item
						return false;
					}
					// last item is visible and its bottom is within this view
					if (lastChild.getBottom() <= getHeight()
							&& adapterView.getLastVisiblePosition() == adapterView
									.getCount() - 1) {
						pullDirection = PULL_UP_STATE;
						return true;
					} else {
						pullable = false;
					}
				}
			}
			// Reached only if the AdapterView check did not return true. A ScrollView pulls down
			// at scrollY 0 and pulls up once child height <= view height + scrollY, each only
			// while that end is enabled.
			if (scrollView != null) {
				View childView = scrollView.getChildAt(0);
				if (deltaY > 0 && headerEnabled && scrollView.getScrollY() == 0) {
					pullable = true;
					pullDirection = PULL_DOWN_STATE;
				} else if (deltaY < 0 && footerEnabled
						&& childView.getMeasuredHeight() <= getHeight()
								+ scrollView.getScrollY()) {
					pullable = true;
					pullDirection = PULL_UP_STATE;
				} else {
					pullable = false;
				}
			}

		} else {
			pullable = false;
		}

		return pullable;
	}

	/**
	 * header refresh
	 * @param deltaY
	 */
	private void updateHeader(int deltaY) {
		// The returned margin, not deltaY, decides the label: 0 or more means the header is fully
		// shown.
		int topMargin = updateMargin(deltaY);
		// The check against RELEASE_TO_REFRESH keeps the flip animation and the timestamp from
		// restarting on every move past the threshold.
		if (topMargin >= 0 && headerState != RELEASE_TO_REFRESH) {
			headerText.setText(R.string.pull_to_refresh_release_label);
			headerUpdatedAt.setVisibility(View.VISIBLE);
			headerUpdatedAt.setText(new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss").format(new Date()));
			headerImage.clearAnimation();
			headerImage.startAnimation(flipUp);
			headerState = RELEASE_TO_REFRESH;
		} else if (topMargin < 0 && topMargin > -headerHeight) {
			// The arrow turns back only when the pull drops below the threshold after passing it.
			if (headerState == RELEASE_TO_REFRESH) {
				headerImage.clearAnimation();
				headerImage.startAnimation(flipDown);
			}
			headerText.setText(R.string.pull_to_refresh_pull_label);
			headerState = PULL_TO_REFRESH;
		}
	}
    /**
     * footer refresh
     * @param deltaY
     */
	private void updateFooter(int deltaY) {
		// Same threshold as the release test in onTouchEvent, so the label and the outcome agree.
		int topMargin = updateMargin(deltaY);
		if (Math.abs(topMargin) >= headerHeight+footerHeight && footerState != RELEASE_TO_REFRESH) {
			footerText.setText(R.string.pull_to_refresh_footer_release_label);
			footerImage.clearAnimation();
			footerImage.startAnimation(flipUp);
			footerState = RELEASE_TO_REFRESH;
		} else if (Math.abs(topMargin) < headerHeight + footerHeight) {
			if (footerState == RELEASE_TO_REFRESH) {
				footerImage.clearAnimation();
				footerImage.startAnimation(flipDown);
			}
			footerText.setText(R.string.pull_to_refresh_footer_pull_label);
			footerState = PULL_TO_REFRESH;
		}
	}

	/**
	 * 
	 * @param deltaY
	 *          = tmpY - lastY
	 */
	private int updateMargin(int deltaY) {
		LayoutParams layoutParams = (LayoutParams) headerView.getLayoutParams();
		// Finger motion is damped to 30%: a 100 px drag moves the margin 30 px, truncated to int
		// when stored.
		float topMargin = layoutParams.topMargin
				+ deltaY * 0.3f;
		// refresh pull to down
		if (deltaY > 0 && pullDirection == PULL_UP_STATE
				&& Math.abs(layoutParams.topMargin) <= headerHeight) {
			// While pulling up, a downward move stops once the margin is back to rest, so the
			// header cannot be dragged in from a pull-up.
			return layoutParams.topMargin;
		}
		// refresh pull to footer
		if (deltaY < 0 && pullDirection == PULL_DOWN_STATE
				&& Math.abs(layoutParams.topMargin) >= headerHeight) {
			// While pulling down, an upward move stops once the margin reaches rest, so the footer
			// cannot be pulled in from a pull-down.
			return layoutParams.topMargin;
		}
		layoutParams.topMargin = (int) topMargin;
		headerView.setLayoutParams(layoutParams);
		invalidate();
		return layoutParams.topMargin;
	}

	/**
	 * header refresh on
	 */
	private void startHeaderRefresh() {
		// Set before the listener runs, so a reset called from inside onRefresh is not undone.
		headerState = REFRESHING;
		// margin 0
		setHeaderMargin(0);
		headerImage.setVisibility(View.GONE);
		headerImage.clearAnimation();
		// The arrow drawable is removed here and restored by resetHeader.
		headerImage.setImageDrawable(null);
		headerProgress.setVisibility(View.VISIBLE);
		headerText.setText(R.string.pull_to_refresh_refreshing_label);
		if (headerListener != null) {
			headerListener.onRefresh(this);
		}
	}
	/**
	 * footer refresh on
	 */
	private void startFooterRefresh() {
		footerState = REFRESHING;
		// margin -(header height + footer height)
		setHeaderMargin(-(headerHeight + footerHeight));
		footerImage.setVisibility(View.GONE);
		footerImage.clearAnimation();
		footerImage.setImageDrawable(null);
		footerProgress.setVisibility(View.VISIBLE);
		footerText.setText(R.string.pull_to_refresh_footer_refreshing_label);
		if (footerListener != null) {
			footerListener.onLoadMore(this);
		}
	}
	/**
	 * update margin
	 * 
	 * @param margin
	 */
	private void setHeaderMargin(int margin) {
		LayoutParams layoutParams = (LayoutParams) headerView.getLayoutParams();
		layoutParams.topMargin = margin;
		headerView.setLayoutParams(layoutParams);
		invalidate();
	}

	/**
	 * reset header view
	 */
	public void resetHeader() {
		// Puts the margin at rest, hiding whichever end is showing, and readies the header for the
		// next pull.
		setHeaderMargin(-headerHeight);
		headerImage.setVisibility(View.VISIBLE);
		headerImage.setImageResource(R.drawable.ic_pulltorefresh_arrow);
		headerText.setText(R.string.pull_to_refresh_pull_label);
		headerProgress.setVisibility(View.GONE);
		headerState = PULL_TO_REFRESH;
	}
	/**
	 * reset footer view
	 */
	public void resetFooter() {
		// Same rest margin as resetHeader; the footer is hidden by moving the header margin, not
		// by its own layout.
		setHeaderMargin(-headerHeight);
		footerImage.setVisibility(View.VISIBLE);
		footerImage.setImageResource(R.drawable.ic_pulltorefresh_arrow_up);
		footerText.setText(R.string.pull_to_refresh_footer_pull_label);
		footerProgress.setVisibility(View.GONE);
		footerState = PULL_TO_REFRESH;
	}

	private int getHeaderMargin() {
		return ((LayoutParams) headerView.getLayoutParams()).topMargin;
	}

	/**
	 * add header listener
	 * 
	 * @param headerListener
	 */
	public void setOnHeaderRefreshListener(
			OnHeaderRefreshListener headerListener) {
		this.headerListener = headerListener;
	}
	/**
	 * add footer listener
	 * @param footerRefreshListener
	 */
	public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
		this.footerListener = footerRefreshListener;
	}

	/**
	 * Read only when a drag starts; turning it off does not stop a pull already under way.
	 */
	public void setPullUpEnabled(boolean enabled) {
		this.footerEnabled = enabled;
	}
	
	public void setPullDownEnabled(boolean enabled) {
		this.headerEnabled = enabled;
	}

	/**
	 * Called from onTouchEvent once a pull-down is released with the header fully shown.
	 */
	public interface OnHeaderRefreshListener {
		void onRefresh(PullToRefreshView view);
	}
	
    /**
     * Called once a pull-up is released at or past -(headerHeight + footerHeight).
     */
    public interface OnFooterRefreshListener {
        void onLoadMore(PullToRefreshView view);
    }

}
