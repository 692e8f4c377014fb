package cn.hy.resource.constant;

import android.app.Application;
import android.util.DisplayMetrics;

/**
 * Screen facts for the resource layer. Art and design values are made for an 800x480 screen at
 * the default density; they are scaled by the device density over the default one, and screen
 * positions by the screen size over the design size.
 */
public class ResourceConfig {
	public static final int DESIGN_WIDTH = 800;
	public static final int DESIGN_HEIGHT = 480;
	private float defaultDensity;
	private float curDensity;
	private int screenWidth;
	private int screenHeight;
	private Application application;

	public ResourceConfig(float defaultDensity, Application application) {
		this.defaultDensity = defaultDensity;
		this.application = application;
		DisplayMetrics dm = application.getResources().getDisplayMetrics();
		curDensity = dm.density;
		// Landscape: the width is the larger side.
		screenWidth = Math.max(dm.widthPixels, dm.heightPixels);
		screenHeight = Math.min(dm.widthPixels, dm.heightPixels);
	}

	public Application getApplication() {
		return application;
	}

	public String getPackgeName() {
		return application.getPackageName();
	}

	public float getDefaultDensity() {
		return defaultDensity;
	}

	public float getCurDensity() {
		return curDensity;
	}

	public float getDensity() {
		return curDensity / defaultDensity;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public int getAdaptValue(int value) {
		return (int) (value * getDensity());
	}

	public int getAdaptValue(float scale, int value) {
		return (int) (value * scale * getDensity());
	}

	public int getAdaptScreenWidthValue(float value) {
		return (int) (value * screenWidth / DESIGN_WIDTH);
	}

	public int getAdaptScreenHeightValue(int value) {
		return value * screenHeight / DESIGN_HEIGHT;
	}
}
