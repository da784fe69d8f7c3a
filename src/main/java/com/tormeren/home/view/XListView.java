/*
 * A ListView with a pull-down header for refresh and a footer for loading more. onTouchEvent grows
 * the header while the list is at the top and calls onRefresh when it is released tall enough;
 * stopRefresh collapses it again. Loading starts through startLoadMore, reached from a footer tap,
 * from reaching the last row while idle, or from the owner, and it ends with stopLoadMore.
 * mPullRefreshing and mPullLoading keep each callback from firing again until the owner calls the
 * matching stop method.
 */
package com.tormeren.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.game.motionelf.R;

/**
 * 下拉刷新、上拉 (或滑到底部、点底部) 加载更多的列表。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * 刷新与加载更多的回调。
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	// 下拉距离按此比例缩小
	private static final float OFFSET_RADIO = 1.8f;
	// 头部高出这个值 (dp) 松手即刷新
	private static final int REFRESH_HEIGHT_DP = 60;

	private IXListViewListener mListViewListener;
	private TextView mHeaderHint;
	private LinearLayout mFooterView;
	private TextView mFooterHint;
	private ProgressBar mFooterProgress;
	private boolean mEnablePullRefresh = true;
	/**
	 * True from the release that triggers onRefresh until stopRefresh; while true, touch no longer
	 * resizes the header.
	 */
	private boolean mPullRefreshing = false;
	private boolean mEnablePullLoad = false;
	/**
	 * Guards onLoadMore: only one load runs until stopLoadMore, or setPullLoadEnable(true), clears
	 * it.
	 */
	private boolean mPullLoading = false;
	private boolean mIsFooterReady = false;
	/**
	 * -1 marks "no last position". A move that arrives without a down, for example after a child
	 * handled the down, then starts from its own Y instead of a stale one.
	 */
	private float mLastY = -1;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		// The list listens to its own scrolling to auto-load. Because ListView keeps one scroll
		// listener, an outside setOnScrollListener call would replace this one and stop the
		// auto-load.
		super.setOnScrollListener(this);

		// 头部: 高度随下拉变化的提示
		LinearLayout headerView = new LinearLayout(context);
		mHeaderHint = new TextView(context);
		mHeaderHint.setGravity(Gravity.CENTER);
		mHeaderHint.setText(R.string.xlistview_header_hint_normal);
		// The header row starts 0 pixels high, so nothing shows until the user pulls.
		headerView.addView(mHeaderHint, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		// Added with null data and not selectable, so adapters' getItemAtPosition returns null for
		// it.
		addHeaderView(headerView, null, false);

		// 底部: 加载提示与进度
		mFooterView = new LinearLayout(context);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterProgress = new ProgressBar(context);
		mFooterProgress.setVisibility(View.GONE);
		mFooterView.addView(mFooterProgress, new LinearLayout.LayoutParams(dp(24), dp(24)));
		mFooterHint = new TextView(context);
		mFooterHint.setGravity(Gravity.CENTER);
		mFooterHint.setPadding(dp(8), dp(10), dp(8), dp(10));
		mFooterView.addView(mFooterHint);
		mFooterHint.setVisibility(View.GONE);
	}

	private int dp(int value) {
		// Rounds to the nearest pixel: 24 dp at density 1.5 is 36.5, which becomes 36.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部只加一次, 且要在 setAdapter 之前
		if (!mIsFooterReady) {
			// The flag keeps a second setAdapter call from adding the footer twice.
			mIsFooterReady = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			// Collapses any header left open when refresh is switched off.
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			// Clears a load still marked as running, so the next startLoadMore is not ignored.
			mPullLoading = false;
			mFooterHint.setVisibility(View.VISIBLE);
			mFooterHint.setText(R.string.xlistview_footer_hint_normal);
			mFooterView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		} else {
			// 底部内容隐藏后高度为 0
			mFooterHint.setVisibility(View.GONE);
			mFooterProgress.setVisibility(View.GONE);
			mFooterView.setOnClickListener(null);
		}
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListViewListener = listener;
	}

	/**
	 * 进入加载状态并回调 onLoadMore; 正在加载时不重复。
	 */
	public void startLoadMore() {
		if (mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterProgress.setVisibility(View.VISIBLE);
		// Uses the header's loading text for the footer as well.
		mFooterHint.setText(R.string.xlistview_header_hint_loading);
		if (mListViewListener != null) {
			// The loading state is entered even with no listener, and then only stopLoadMore or
			// setPullLoadEnable(true) leaves it.
			mListViewListener.onLoadMore();
		}
	}

	public void stopLoadMore() {
		// Does nothing when no load is running, so a text set by setFootHint survives a call made
		// at any other time.
		if (mPullLoading) {
			mPullLoading = false;
			mFooterProgress.setVisibility(View.GONE);
			mFooterHint.setText(R.string.xlistview_footer_hint_normal);
		}
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderHint.setText(R.string.xlistview_header_hint_normal);
			setHeaderHeight(0);
		}
	}

	public void setFootHint(CharSequence hint) {
		// The text stays until the next startLoadMore or stopLoadMore replaces it.
		mFooterHint.setText(hint);
	}

	private int getHeaderHeight() {
		return mHeaderHint.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderHint.getLayoutParams();
		// The header never goes below 0, so an upward drag past zero just keeps it closed.
		lp.height = Math.max(0, height);
		mHeaderHint.setLayoutParams(lp);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Resizes only when refresh is enabled and idle and the first row is on screen. The
			// header must already be open or the finger must be moving down, so an upward drag
			// over a closed header scrolls the list normally.
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				// Drag is damped by OFFSET_RADIO: a 90 px finger move grows the header by 50 px.
				setHeaderHeight(getHeaderHeight() + (int) (deltaY / OFFSET_RADIO));
				mHeaderHint.setText(getHeaderHeight() > dp(REFRESH_HEIGHT_DP)
						? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
				// Keeps the list pinned at the top while the header grows, so the pull resizes the
				// header instead of scrolling the rows.
				setSelection(0);
			}
			break;
		// Any action other than down or move, such as up or cancel, counts as a release.
		default:
			mLastY = -1;
			// For example, at density 2 the threshold is 120 px. A header 130 px tall on release
			// starts a refresh; one 100 px tall snaps shut.
			if (mEnablePullRefresh && !mPullRefreshing && getHeaderHeight() > dp(REFRESH_HEIGHT_DP)) {
				mPullRefreshing = true;
				mHeaderHint.setText(R.string.xlistview_header_hint_loading);
				// The header is held at the threshold height until stopRefresh sets it back to 0.
				setHeaderHeight(dp(REFRESH_HEIGHT_DP));
				if (mListViewListener != null) {
					mListViewListener.onRefresh();
				}
			} else if (!mPullRefreshing) {
				// While a refresh is running the header is left at its held height.
				setHeaderHeight(0);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 停在最后一行时自动加载下一页
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && mEnablePullLoad
				&& getLastVisiblePosition() >= getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
