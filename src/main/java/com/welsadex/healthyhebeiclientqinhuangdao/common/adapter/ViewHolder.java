/*
 * Pairs an inflated row view with a cache of its child views. get either inflates a new row and
 * stores the holder in the row's tag, or reads the holder back from a recycled view's tag. getView
 * looks up each child by id once and then serves it from the SparseArray. Every setter returns the
 * holder, so calls can be chained.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.common.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A row of CommonAdapter: its view, kept in the view's tag, and the child views found in it.
 */
public class ViewHolder {

	private Context mContext;
	private View mConvertView;
	private SparseArray<View> mViews = new SparseArray<View>();

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		this.mContext = context;
		this.mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// The tag is how get finds this holder again when the list passes the view back as
		// convertView.
		mConvertView.setTag(this);
	}

	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId);
		}
		// Assumes every recycled view was made by this class; a view tagged with anything else
		// fails this cast.
		return (ViewHolder) convertView.getTag();
	}

	public View getConvertView() {
		return mConvertView;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (T) view;
	}

	public ViewHolder setText(int viewId, String text) {
		TextView view = getView(viewId);
		view.setText(text);
		return this;
	}

	/**
	 * colorRes is a colour resource (R.color.xxx), not a colour value.
	 */
	public ViewHolder setTextColor(int viewId, int colorRes) {
		TextView view = getView(viewId);
		view.setTextColor(mContext.getResources().getColor(colorRes));
		return this;
	}

	/**
	 * drawableRes 0 clears the background.
	 */
	public ViewHolder setBackGroundDrawable(int viewId, int drawableRes) {
		View view = getView(viewId);
		view.setBackgroundResource(drawableRes);
		return this;
	}

	public ViewHolder setViewOnClickListener(int viewId, View.OnClickListener listener) {
		View view = getView(viewId);
		view.setOnClickListener(listener);
		return this;
	}
}
