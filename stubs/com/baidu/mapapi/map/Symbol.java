// Stand-in for Baidu's Symbol: the colour and width a Graphic is drawn with.
package com.baidu.mapapi.map;

public class Symbol {
	Color color;
	int width;

	public class Color {
		public int red, green, blue, alpha;
	}

	public void setLineSymbol(Color color, int width) {
		this.color = color;
		this.width = width;
	}
}
