/*
 * Adapter over a list the caller owns. The count and the items are read straight from that list,
 * so changes show only after notifyDataSetChanged. Each row comes from ViewHolder.get, which
 * reuses a recycled view or inflates mLayoutId, and the subclass fills it in convert.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Shows the caller's own list (refill it and call notifyDataSetChanged); each row is filled by
 * convert through a ViewHolder.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> mDatas;
	protected int mLayoutId;

	public CommonAdapter(Context context, List<T> datas, int layoutId) {
		this.mContext = context;
		this.mDatas = datas;
		this.mLayoutId = layoutId;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mLayoutId);
		// The holder may still show an earlier item's values, so convert must set every view it
		// uses.
		convert(holder, getItem(position), position);
		return holder.getConvertView();
	}

	public abstract void convert(ViewHolder helper, T item, int position);
}
