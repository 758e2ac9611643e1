// Stand-in for Baidu's Geometry: the points of a drawn shape.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class Geometry {
	GeoPoint[] points = {};

	public void setPolyLine(GeoPoint[] points) {
		this.points = points;
	}
}
