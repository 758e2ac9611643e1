// Stand-in for Baidu's GraphicsOverlay: a layer of line Graphics.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class GraphicsOverlay extends Overlay {
	private final List<Graphic> graphics = new ArrayList<Graphic>();

	public GraphicsOverlay(MapView view) {
	}

	/** Adds one more graphic to the layer. */
	public void setData(Graphic graphic) {
		graphics.add(graphic);
	}

	@Override
	void draw(Canvas canvas, MapView view) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		for (Graphic g : graphics) {
			Symbol.Color c = g.symbol.color;
			if (c == null || g.geometry.points.length == 0)
				continue;
			paint.setARGB(c.alpha, c.red, c.green, c.blue);
			paint.setStrokeWidth(g.symbol.width);
			Path path = new Path();
			for (int i = 0; i < g.geometry.points.length; i++) {
				float[] p = view.toScreen(g.geometry.points[i]);
				if (i == 0)
					path.moveTo(p[0], p[1]);
				else
					path.lineTo(p[0], p[1]);
			}
			canvas.drawPath(path, paint);
		}
	}
}
