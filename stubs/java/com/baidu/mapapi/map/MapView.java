// Stand-in for com.baidu.mapapi.map.MapView of the Baidu map SDK (no map renderer can run here).
// It draws a plain area, centred on the first marker's position, and each marker as a pin with
// its label at its position.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {

	/** Pixels (before density) per degree, about street level. */
	private static final float SCALE = 20000f;

	private final BaiduMap map = new BaiduMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float density = getResources().getDisplayMetrics().density;
		canvas.drawColor(Color.rgb(0xEE, 0xEB, 0xE2));
		if (map.markers.isEmpty()) {
			return;
		}
		MarkerOptions centre = map.markers.get(0);
		float pin = 10 * density;
		paint.setTextSize(16 * density);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setStrokeWidth(3 * density);
		for (MarkerOptions marker : map.markers) {
			float x = getWidth() / 2f + (float) (marker.position.longitude - centre.position.longitude) * SCALE * density;
			float y = getHeight() / 2f - (float) (marker.position.latitude - centre.position.latitude) * SCALE * density;
			paint.setColor(Color.RED);
			canvas.drawCircle(x, y - 2 * pin, pin, paint);
			canvas.drawLine(x, y - 2 * pin, x, y, paint);
			if (marker.title != null) {
				paint.setColor(Color.BLACK);
				canvas.drawText(marker.title, x, y - 3 * pin - 4 * density, paint);
			}
		}
	}
}
