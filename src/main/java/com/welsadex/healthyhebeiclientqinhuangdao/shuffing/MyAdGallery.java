/*
 * Auto-advancing image banner built on Gallery. start keeps the non-empty URLs and uses the local
 * drawables only when none are left. It then builds the dots and an adapter that repeats the
 * images, and posts a Handler task that selects the next position every mSwitchMillis. The
 * selection and click listeners reduce the adapter position modulo mCount, so the dots and
 * MyOnItemClickListener see image indexes 0 to mCount-1. startTimer cancels any pending switch
 * before posting, and onDetachedFromWindow cancels it too.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.shuffing;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页轮播图: shows the images of the URLs (the local drawables while there are none), moves to
 * the next one every switchMillis and keeps one dot per image in the dots layout, the current one
 * focused.
 */
public class MyAdGallery extends Gallery {

	private Context mContext;
	/**
	 * When this holds any URL, the image count follows it and the local images serve only as
	 * fallbacks when a load fails.
	 */
	private List<String> mUrls = new ArrayList<String>();
	private int[] mLocalImages;
	/**
	 * Number of real images; 0 means start returned before setting anything up.
	 */
	private int mCount;
	private int mSwitchMillis;
	private LinearLayout mDotsLayout;
	private int mFocusedDot;
	private int mNormalDot;
	private MyOnItemClickListener mMyOnItemClickListener;

	private Handler mHandler = new Handler();
	private Runnable mSwitchTask = new Runnable() {
		@Override
		public void run() {
			// 切换到下一张 (the adapter repeats the images, so the next one always exists)
			setSelection(getSelectedItemPosition() + 1);
			// Reposts itself, so the loop runs until removeCallbacks in startTimer or
			// onDetachedFromWindow.
			mHandler.postDelayed(this, mSwitchMillis);
		}
	};

	public MyAdGallery(Context context) {
		super(context);
	}

	public MyAdGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyAdGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void start(Context context, String[] imageUrls, int[] localImages, int switchMillis,
			LinearLayout dots, int focusedDot, int normalDot) {
		mContext = context;
		mUrls.clear();
		if (imageUrls != null) {
			for (String url : imageUrls) {
				if (url != null && url.length() > 0) {
					mUrls.add(url);
				}
			}
		}
		mLocalImages = localImages != null ? localImages : new int[0];
		// Example: 3 URLs and 5 local images give 3; no URLs and 5 local images give 5.
		mCount = mUrls.size() > 0 ? mUrls.size() : mLocalImages.length;
		mSwitchMillis = switchMillis;
		mDotsLayout = dots;
		mFocusedDot = focusedDot;
		mNormalDot = normalDot;
		// With nothing to show, no dots, adapter, listeners or timer are set up, and those from an
		// earlier call are left as they were.
		if (mCount == 0) {
			return;
		}

		initDots();
		setAdapter(new AdAdapter());
		// 循环轮播: the adapter repeats the images, so start in the middle at the first one
		if (mCount > 1) {
			// Starts near the middle of the range, so there is room to swipe both ways, at a
			// multiple of mCount so that image 0 shows; with mCount 5, 1073741823 - 3 =
			// 1073741820.
			setSelection((Integer.MAX_VALUE / 2) - (Integer.MAX_VALUE / 2) % mCount);
		}
		setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Maps the endless position back to a dot, e.g. 1073741821 % 5 = 1 focuses the
				// second dot.
				focusDot(position % mCount);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mMyOnItemClickListener != null) {
					mMyOnItemClickListener.onItemClick(position % mCount);
				}
			}
		});
		startTimer();
	}

	public void setMyOnItemClickListener(MyOnItemClickListener listener) {
		mMyOnItemClickListener = listener;
	}

	private void initDots() {
		mDotsLayout.removeAllViews();
		// A 4dp gap on each side of a dot, converted to pixels by the screen density.
		int margin = (int) (4 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < mCount; i++) {
			ImageView dot = new ImageView(mContext);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.setMargins(margin, 0, margin, 0);
			dot.setLayoutParams(lp);
			// The first dot starts focused, matching the starting selection at image 0.
			dot.setImageResource(i == 0 ? mFocusedDot : mNormalDot);
			mDotsLayout.addView(dot);
		}
	}

	private void focusDot(int index) {
		for (int i = 0; i < mDotsLayout.getChildCount(); i++) {
			((ImageView) mDotsLayout.getChildAt(i)).setImageResource(i == index ? mFocusedDot
					: mNormalDot);
		}
	}

	private void startTimer() {
		mHandler.removeCallbacks(mSwitchTask);
		// A single image or an interval of zero or less does not auto-advance.
		if (mCount > 1 && mSwitchMillis > 0) {
			mHandler.postDelayed(mSwitchTask, mSwitchMillis);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the self-reposting task so it no longer switches images or holds the view once it
		// has left the window.
		mHandler.removeCallbacks(mSwitchTask);
	}

	public interface MyOnItemClickListener {
		public void onItemClick(int curIndex);
	}

	private class AdAdapter extends BaseAdapter {
		private AQuery aq = new AQuery(mContext);

		@Override
		public int getCount() {
			// Integer.MAX_VALUE rows make the banner look endless; a single image is not repeated,
			// so there is nothing to swipe to.
			return mCount > 1 ? Integer.MAX_VALUE : mCount;
		}

		@Override
		public Object getItem(int position) {
			// The image index rather than an image.
			return position % mCount;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled ImageView is reused; only a new one gets the scale type and full-size
			// layout params.
			ImageView imageView = (ImageView) convertView;
			if (imageView == null) {
				imageView = new ImageView(mContext);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setLayoutParams(new Gallery.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}
			int index = position % mCount;
			if (mUrls.size() > 0) {
				// 网络图片; the local image of the same index shows if it fails to load
				int fallback = mLocalImages.length > 0 ? mLocalImages[index % mLocalImages.length] : 0;
				// The two trues turn on AQuery's memory and file caches, and 0 asks for no target
				// width.
				aq.id(imageView).image(mUrls.get(index), true, true, 0, fallback);
			} else {
				// Only reached when mCount equals mLocalImages.length, so index stays in range.
				imageView.setImageResource(mLocalImages[index]);
			}
			return imageView;
		}
	}
}
