/*
 * Holds an integer rectangle as its top-left corner plus width and height, and converts it to
 * Android's edge-based Rect.
 */
package cn.hy.resource;

import android.graphics.Rect;

/**
 * Integer rectangle given as position and size.
 */
public class XRect {
	private int x;
	private int y;
	private int width;
	private int height;

	public XRect() {
	}

	public XRect(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setXY(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void setWH(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * Left and top edges count as inside, right and bottom do not: XRect(0, 0, 10, 5) contains (9,
	 * 4) but not (10, 4).
	 */
	public boolean isContains(int px, int py) {
		return px >= x && px < x + width && py >= y && py < y + height;
	}

	/**
	 * Rect takes right and bottom edges, so each size is added to its position.
	 */
	public Rect getRectObject() {
		return new Rect(x, y, x + width, y + height);
	}
}
