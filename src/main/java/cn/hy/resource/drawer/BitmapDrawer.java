/*
 * Draws one bitmap at a point, building a Matrix from the current BitmapDrawerParam in a fixed
 * order: flips about the centre, rotation about the centre, scaling, then the move to (x, y). A
 * recycled or missing bitmap draws nothing, and with no param the bitmap is drawn as it is.
 */
package cn.hy.resource.drawer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import cn.hy.resource.bitmap.IBitmap;

/**
 * Draws one bitmap at a point, applying the current param: flip, rotation about the bitmap's
 * centre, scaling from its top left and alpha.
 */
public class BitmapDrawer implements DrawerInterface {
	private Bitmap bitmap;
	private BitmapDrawerParam param;

	public BitmapDrawer(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void setParam(int rotate, ScallingParam scaling, int alpha) {
		param = new BitmapDrawerParam(rotate, scaling, alpha);
	}

	@Override
	public void setDrawerParam(BitmapDrawerParam param) {
		this.param = param;
	}

	@Override
	public BitmapDrawerParam getParam() {
		return param;
	}

	public void draw(Canvas canvas, int x, int y, Paint paint) {
		if (bitmap == null || bitmap.isRecycled()) {
			return;
		}
		if (param == null) {
			canvas.drawBitmap(bitmap, x, y, paint);
			return;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Matrix matrix = new Matrix();
		int rotate = param.getRotate();
		// The degrees are the low bits. A negative rotation carries no flip bits.
		int degrees = rotate;
		// For a positive rotate, only the low 16 bits give the angle, so 90 with a flip bit set
		// still turns by 90 degrees.
		if (rotate > 0) {
			degrees = rotate & 0xFFFF;
			if ((rotate & IBitmap.FLIP_HORIZONTAL) != 0) {
				matrix.postScale(-1, 1, w / 2f, h / 2f);
			}
			if ((rotate & IBitmap.FLIP_VERTICAL) != 0) {
				matrix.postScale(1, -1, w / 2f, h / 2f);
			}
		}
		if (degrees != 0) {
			matrix.postRotate(degrees, w / 2f, h / 2f);
		}
		if (param.getScaling() != null) {
			// The scale has no pivot, so it acts about the origin after rotation and before the
			// translate, which moves the result to (x, y).
			matrix.postScale(param.getScaling().getScallingX(), param.getScaling().getScallingY());
		}
		matrix.postTranslate(x, y);
		int oldAlpha = 255;
		if (paint != null) {
			oldAlpha = paint.getAlpha();
		}
		Paint p = paint;
		// The param's alpha is set on the caller's paint for this one draw, or on a new Paint when
		// none is given.
		if (param.getAlpha() != -1) {
			p = paint != null ? paint : new Paint();
			p.setAlpha(param.getAlpha());
		}
		canvas.drawBitmap(bitmap, matrix, p);
		// The caller's old alpha is put back, so the paint it passed in stays as it was.
		if (p != null && param.getAlpha() != -1) {
			p.setAlpha(oldAlpha);
		}
	}
}
