/*
 * A ListView with a pull-to-refresh header and a tap-to-load-more footer. onTouchEvent grows the
 * header's inner layout as the user drags down at the top of the list. On release it either snaps
 * the header to the refresh height and calls onRefresh, or collapses it. The footer, shown only
 * while pull-load is enabled, calls onLoadMore. mRefreshing and mLoading block repeat calls until
 * the listener calls stopRefresh or stopLoadMore.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.util.XListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、加载更多的列表. A pull down at the top opens the header and, let go far enough, calls
 * onRefresh; the footer "加载更多", when pull-load is enabled, calls onLoadMore on a tap. The
 * listener ends each with stopRefresh or stopLoadMore.
 */
public class XListView extends ListView {

	/**
	 * The pull is followed at this fraction of the finger's way.
	 */
	private static final float PULL_RATE = 1.8f;

	private IXListViewListener mListener;

	private LinearLayout mHeaderView;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private TextView mFooterView;

	private int mRefreshHeight;
	/**
	 * -1 means no finger position is known; onTouchEvent seeds it from the first event when
	 * ACTION_DOWN was not seen.
	 */
	private float mLastY = -1;
	private boolean mRefreshing = false;
	private boolean mPullLoadEnable = false;
	private boolean mLoading = false;

	public XListView(Context context) {
		super(context);
		initView(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		// Release threshold and the height held while refreshing, 60 dp; at density 2 this is 120
		// px.
		mRefreshHeight = (int) (60 * density);

		// The list measures a header of height 0 as unspecified, so the header wraps an inner
		// layout whose height follows the pull.
		LinearLayout header = new LinearLayout(context);
		header.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mHeaderView = new LinearLayout(context);
		mHeaderView.setOrientation(LinearLayout.VERTICAL);
		mHeaderView.setGravity(Gravity.CENTER);
		header.addView(mHeaderView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0));
		mHeaderHint = new TextView(context);
		mHeaderHint.setText("下拉刷新");
		mHeaderHint.setGravity(Gravity.CENTER);
		mHeaderTime = new TextView(context);
		mHeaderTime.setGravity(Gravity.CENTER);
		mHeaderTime.setTextSize(12);
		mHeaderView.addView(mHeaderHint);
		mHeaderView.addView(mHeaderTime);
		// Added as not selectable, so it cannot be clicked as a list row.
		addHeaderView(header, null, false);

		mFooterView = new TextView(context);
		mFooterView.setGravity(Gravity.CENTER);
		int padding = (int) (12 * density);
		mFooterView.setPadding(padding, padding, padding, padding);
		mFooterView.setText("加载更多");
		mFooterView.setVisibility(View.GONE);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(mFooterView, null, false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	/**
	 * Shows or hides the footer that asks for more.
	 */
	public void setPullLoadEnable(boolean enable) {
		mPullLoadEnable = enable;
		mFooterView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void stopRefresh() {
		mRefreshing = false;
		mHeaderHint.setText("下拉刷新");
		// Collapses the header so the next pull starts from closed.
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		mLoading = false;
		mFooterView.setText("加载更多");
	}

	/**
	 * 最近更新时间, shown in the header.
	 */
	public void setRefreshTime(String time) {
		mHeaderTime.setText("最近更新:" + time);
	}

	private void startLoadMore() {
		// Ignores taps while disabled or while a load runs, so onLoadMore is not called again
		// until stopLoadMore.
		if (!mPullLoadEnable || mLoading) {
			return;
		}
		mLoading = true;
		mFooterView.setText("正在加载...");
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	private int getHeaderHeight() {
		return mHeaderView.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
		// Clamping at 0 lets an upward drag shrink an open header without going negative.
		lp.height = Math.max(0, height);
		mHeaderView.setLayoutParams(lp);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// An open header also follows upward moves, which shrink it; while it is closed only
			// downward moves are taken, so normal scrolling still works.
			if (!mRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				// 在顶部下拉: the header follows the finger
				setHeaderHeight(getHeaderHeight() + (int) (deltaY / PULL_RATE));
				mHeaderHint.setText(getHeaderHeight() > mRefreshHeight ? "松开刷新数据" : "下拉刷新");
				// Consuming the move keeps the list from scrolling while the header is pulled.
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (!mRefreshing && getFirstVisiblePosition() == 0 && getHeaderHeight() > 0) {
				// E.g. with a 120 px threshold, releasing at 130 px starts a refresh and snaps the
				// header back to 120, while releasing at 100 px just collapses it.
				if (getHeaderHeight() > mRefreshHeight) {
					mRefreshing = true;
					mHeaderHint.setText("正在刷新...");
					setHeaderHeight(mRefreshHeight);
					if (mListener != null) {
						mListener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
