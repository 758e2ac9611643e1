// Stand-in for Baidu's Graphic: a Geometry with its Symbol.
package com.baidu.mapapi.map;

public class Graphic {
	final Geometry geometry;
	final Symbol symbol;

	public Graphic(Geometry geometry, Symbol symbol) {
		this.geometry = geometry;
		this.symbol = symbol;
	}
}
