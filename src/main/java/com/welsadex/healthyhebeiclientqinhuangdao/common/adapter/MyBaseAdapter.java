package com.welsadex.healthyhebeiclientqinhuangdao.common.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter holding its own rows of type T. Subclasses write getView, inflating getResId().
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

	private Context context;
	private int resId;
	/**
	 * Rows only grow through add. Nothing here removes them, and the list belongs to this adapter.
	 */
	private List<T> list = new ArrayList<T>();

	public MyBaseAdapter(Context context, int resId) {
		this.context = context;
		this.resId = resId;
	}

	public Context getContext() {
		return context;
	}

	public int getResId() {
		return resId;
	}

	/**
	 * Appends the rows to this adapter's own rows and refreshes the list; null adds no rows.
	 */
	public void add(List<T> items) {
		if (items != null) {
			list.addAll(items);
		}
		// The refresh happens even when items is null or empty.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
