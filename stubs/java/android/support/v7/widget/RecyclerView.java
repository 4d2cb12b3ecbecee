// Stand-in for android.support.v7.widget.RecyclerView of the Android support library (not served
// by any registry here). It holds only what the app calls: a view for layouts that shows one
// child per adapter position in its LinearLayoutManager's orientation, inside a scroll view, and
// lays them out again on notifyDataSetChanged.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends FrameLayout {

	private LinearLayout items;
	private Adapter<ViewHolder> adapter;
	private final List<ViewHolder> holders = new ArrayList<ViewHolder>();

	public RecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLayoutManager(LinearLayoutManager layout) {
		removeAllViews();
		holders.clear();
		int orientation = layout.getOrientation();
		FrameLayout scroller = orientation == LinearLayoutManager.HORIZONTAL
				? new HorizontalScrollView(getContext()) : new ScrollView(getContext());
		items = new LinearLayout(getContext());
		items.setOrientation(orientation);
		scroller.addView(items, orientation == LinearLayoutManager.HORIZONTAL
				? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
				: new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(scroller, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		fill();
	}

	/** Every child is laid out anyway, so the hint changes nothing here. */
	public void setHasFixedSize(boolean hasFixedSize) {
	}

	@SuppressWarnings("unchecked")
	public void setAdapter(Adapter<? extends ViewHolder> adapter) {
		if (this.adapter != null) {
			this.adapter.recyclerView = null;
		}
		// A null adapter throws here, while the library's RecyclerView takes null to clear the
		// list.
		this.adapter = (Adapter<ViewHolder>) adapter;
		this.adapter.recyclerView = this;
		if (items != null) {
			items.removeAllViews();
		}
		holders.clear();
		fill();
	}

	/** Binds one holder per position, reusing the holders made before and dropping the extra ones. */
	private void fill() {
		if (items == null || adapter == null) {
			return;
		}
		int count = adapter.getItemCount();
		while (holders.size() > count) {
			ViewHolder holder = holders.remove(holders.size() - 1);
			items.removeView(holder.itemView);
		}
		for (int position = 0; position < count; position++) {
			ViewHolder holder;
			if (position < holders.size()) {
				holder = holders.get(position);
			} else {
				// viewType is always 0 here; the library passes getItemViewType(position).
				holder = adapter.onCreateViewHolder(this, 0);
				holders.add(holder);
				items.addView(holder.itemView);
			}
			holder.position = position;
			adapter.onBindViewHolder(holder, position);
		}
	}

	public abstract static class Adapter<VH extends ViewHolder> {

		RecyclerView recyclerView;

		public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

		public abstract void onBindViewHolder(VH holder, int position);

		public abstract int getItemCount();

		public final void notifyDataSetChanged() {
			if (recyclerView != null) {
				recyclerView.fill();
			}
		}
	}

	public abstract static class ViewHolder {

		public final View itemView;
		int position = -1;

		public ViewHolder(View itemView) {
			this.itemView = itemView;
		}

		public final int getLayoutPosition() {
			return position;
		}
	}

	public static class LayoutParams extends ViewGroup.MarginLayoutParams {

		public LayoutParams(int width, int height) {
			super(width, height);
		}
	}
}
