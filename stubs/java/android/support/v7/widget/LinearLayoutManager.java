// Stand-in for android.support.v7.widget.LinearLayoutManager of the Android support library (not
// served by any registry here): it only carries the orientation in which the stand-in
// RecyclerView lines up its children.
package android.support.v7.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class LinearLayoutManager {

	public static final int HORIZONTAL = LinearLayout.HORIZONTAL;

	private int orientation = LinearLayout.VERTICAL;

	public LinearLayoutManager(Context context) {
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	/**
	 * Package-private here; public in the library.
	 */
	int getOrientation() {
		return orientation;
	}
}
