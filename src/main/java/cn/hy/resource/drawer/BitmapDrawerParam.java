package cn.hy.resource.drawer;

/**
 * Rotation (degrees ORed with the IBitmap flip bits), scaling and alpha of one draw. Alpha -1
 * means none.
 */
public class BitmapDrawerParam {
	private int rotate;
	private ScallingParam scaling;
	private int alpha;

	public BitmapDrawerParam(int rotate, ScallingParam scaling, int alpha) {
		this.rotate = rotate;
		this.scaling = scaling;
		this.alpha = alpha;
	}

	public int getRotate() {
		return rotate;
	}

	public ScallingParam getScaling() {
		return scaling;
	}

	public int getAlpha() {
		return alpha;
	}
}
