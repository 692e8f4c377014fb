/*
 * Builds a fixed decorative frame out of many copies of one bitmap, loaded from the
 * "/swf/qte_sdx.swf" resource and laid out in one of three hard-coded arrangements. The
 * constructor stores the layout number and then calls init, which fetches the bitmap and hands it
 * to initFrame1, initFrame2 or initFrame3. Each of those wraps the bitmap in new child drawables,
 * converts design coordinates to screen coordinates through ResConstant.resourceConfig, gives each
 * child one of three drawer parameter objects and appends it with addChild. onDraw then paints the
 * children in the order they were added.
 */
package com.quamerex.dragon.game.animation;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import cn.quamerex.ui.drawable.IBitmapDrawable;
import cn.hy.resource.ResourceManager;
import cn.hy.resource.bitmap.IBitmap;
import cn.hy.resource.constant.ResConstant;
import cn.hy.resource.drawer.BitmapDrawerParam;
import cn.hy.resource.drawer.ScallingParam;

import java.util.Vector;

/**
 * Children take the three BitmapDrawerParam fields declared below: scale85Param and scale95Param
 * carry a ScallingParam with factors of 0.85 and 0.95 on both axes, while noScaleParam passes null
 * in that slot; the same instance is handed to every child that uses it.
 */
public class QTELineFrame extends IBitmapDrawable {
	/**
	 * 1、2：对应布局，其他值：第三种布局
	 */
	private int index;

	/**
	 * 缩放缓动
	 */
	BitmapDrawerParam scale85Param = new BitmapDrawerParam(0,
			new ScallingParam(new PointF(0.85f, 0.85f), 0),
			20);
	/**
	 * 缩放缓动
	 */
	BitmapDrawerParam scale95Param = new BitmapDrawerParam(0,
			new ScallingParam(new PointF(0.95f, 0.95f), 0),
			50);
	/**
	 * 无缩放
	 */
	BitmapDrawerParam noScaleParam = new BitmapDrawerParam(0, null, 90);
	/**
	 * Filled by addChild during init and read by onDraw, so the order of elements here is the
	 * order in which the children are drawn.
	 */
	private Vector<IBitmapDrawable> bitmapDrawables = new Vector<IBitmapDrawable>();
	private BitmapDrawerParam curParam;
	private BitmapDrawerParam defaultParam;

	/**
	 * 
	 * @param index
	 *            1、2：对应布局，其他值：第三种布局
	 */
	public QTELineFrame(int index) {
		// index must be assigned before init runs, because init reads it to pick the layout; the
		// parameter fields and the vector already hold their initial values at this point, so the
		// initFrame methods can use them.
		this.index = index;
		init();
	}

	/**
	 * The x and y offsets are ignored: each child is drawn at the position it was given in init,
	 * using only the canvas and paint.
	 */
	@Override
	public void onDraw(Canvas canvas, int x, int y, Paint paint) {
		for (int i = 0; i < bitmapDrawables.size(); i++) {
			IBitmapDrawable idrawable = bitmapDrawables.elementAt(i);
			idrawable.onDraw(canvas, paint);
		}
	}

	@Override
	public void init() {
		// The bitmap is requested once, keyed with this.hashCode(), and every child wraps
		// bit.getBitmap() from this one IBitmap rather than loading its own.
		IBitmap bit = ResourceManager.getInstance()
				.getBitmap("/swf/qte_sdx.swf", this.hashCode());
		// Only 1 and 2 select their own layouts; 0, negative numbers and anything above 2 all fall
		// through to the third layout, so index 7 gives the same frame as index 3.
		if (index == 1) {
			initFrame1(bit);
		} else if (index == 2) {
			initFrame2(bit);
		} else {
			initFrame3(bit);
		}
	}

	/**
	 * Layout 1 has nine children: the first three use scale85Param, and the rest mix scale95Param
	 * and noScaleParam.
	 */
	private void initFrame1(IBitmap bit) {
		IBitmapDrawable bd1 = new IBitmapDrawable(bit.getBitmap());
		// Width values go through getAdaptScreenWidthValue and height values through
		// getAdaptScreenHeightValue, so x and y are converted separately; negative design values
		// such as -223 are passed in the same way, and the local x and y are reused for each
		// following child.
		int x = ResConstant.resourceConfig.getAdaptScreenWidthValue(-223);
		int y = ResConstant.resourceConfig.getAdaptScreenHeightValue(28);
		bd1.setPosition(x, y);
		bd1.setDrawerParam(scale85Param);
		// Adding order is drawing order in onDraw, so reordering these blocks changes which copies
		// are painted later.
		this.addChild(bd1);

		IBitmapDrawable bd2 = new IBitmapDrawable(bit.getBitmap());
		x = ResConstant.resourceConfig.getAdaptScreenWidthValue(459);
		y = ResConstant.resourceConfig.getAdaptScreenHeightValue(62);
		bd2.setPosition(x, y);
		bd2.setDrawerParam(scale85Param);
		this.addChild(bd2);

		IBitmapDrawable bd3 = new IBitmapDrawable(bit.getBitmap());
		x = ResConstant.resourceConfig.getAdaptScreenWidthValue(243);
		y = ResConstant.resourceConfig.getAdaptScreenHeightValue(196);
		bd3.setPosition(x, y);
		bd3.setDrawerParam(scale85Param);
		this.addChild(bd3);

		IBitmapDrawable bd4 = new IBitmapDrawable(bit.getBitmap());
		x = ResConstant.resourceConfig.getAdaptScreenWidthValue(30);
		y = ResConstant.resourceConfig.getAdaptScreenHeightValue(330);
		bd4.setPosition(x, y);
		bd4.setDrawerParam(scale95Param);
		this.addChild(bd4);

		IBitmapDrawable bd5 = new IBitmapDrawable(bit.getBitmap());
		x = ResConstant.resourceConfig.getAdaptScreenWidthValue(636);
		y = ResConstant.resourceConfig.getAdaptScreenHeightValue(366);
		bd5.setPosition(x, y);
		bd5.setDrawerParam(scale95Param);
		this.addChild(bd5);

		IBitmapDrawable bd6 = new IBitmapDrawable(bit.getBitmap());
		x = ResConstant.resourceConfig.getAdaptScreenWidthValue(34);
		y = ResConstant.resourceConfig.getAdaptScreenHeightValue(124);
		bd6.setPosition(x, y);
		bd6.setDrawerParam(noScaleParam);
		this.addChild(bd6);

		IBitmapDrawable bd7 = new IBitmapDrawable(bit.getBitmap());
		x = ResConstant.resourceConfig.getAdaptScreenWidthValue(-337);
		y = ResConstant.resourceConfig.getAdaptScreenHeightValue(235);
		bd7.setPosition(x, y);
		bd7.setDrawerParam(scale95Param);
		this.addChild(bd7);

		IBitmapDrawable bd8 = new IBitmapDrawable(bit.getBitmap());
		x = ResConstant.resourceConfig.getAdaptScreenWidthValue(399);
		y = ResConstant.resourceConfig.getAdaptScreenHeightValue(262);
		bd8.setPosition(x, y);
		bd8.setDrawerParam(noScaleParam);
		this.addChild(bd8);

		IBitmapDrawable bd9 = new IBitmapDrawable(bit.getBitmap());
		x = ResConstant.resourceConfig.getAdaptScreenWidthValue(123);
		y = ResConstant.resourceConfig.getAdaptScreenHeightValue(423);
		bd9.setPosition(x, y);
		bd9.setDrawerParam(noScaleParam);
		this.addChild(bd9);

	}

	/**
	 * Layout 2 has eleven children: two use scale85Param, three scale95Param and six noScaleParam.
	 */
	private void initFrame2(IBitmap bit) {
		IBitmapDrawable bd1 = new IBitmapDrawable(bit.getBitmap());
		int x = ResConstant.resourceConfig.getAdaptScreenWidthValue(90);
		int y = ResConstant.resourceConfig.getAdaptScreenHeightValue(125);
		bd1.setPosition(x, y);
		bd1.setDrawerParam(scale85Param);
		this.addChild(bd1);

		IBitmapDrawable bd2 = new IBitmapDrawable(bit.getBitmap());
		x = ResConstant.resourceConfig.getAdaptScreenWidthValue(282);
		y = ResConstant.resourceConfig.getAdaptScreenHeightValue(445);
		bd2.setPosition(x, y);
		bd2.setDrawerParam(scale85Param);
		this.addChild(bd2);

		IBitmapDrawable bd3 = new IBitmapDrawable(bit.getBitmap());
		x = ResConstant.resourceConfig.getAdaptScreenWidthValue(-307);
		y = ResConstant.resourceConfig.getAdaptScreenHeightValue(255);
		bd3.setPosition(x, y);
		bd3.setDrawerParam(scale95Param);

		this.addChild(bd3);

		IBitmapDrawable bd4 = new IBitmapDrawable(bit.getBitmap());
		x = ResConstant.resourceConfig.getAdaptScreenWidthValue(410);
		y = ResConstant.resourceConfig.getAdaptScreenHeightValue(265);
		bd4.setPosition(x, y);

		bd4.setDrawerParam(scale95Param);
		this.addChild(bd4);

		IBitmapDrawable bd5 = new IBitmapDrawable(bit.getBitmap());
		x = ResConstant.resourceConfig.getAdaptScreenWidthValue(636);
		y = ResConstant.resourceConfig.getAdaptScreenHeightValue(366);
		bd5.setPosition(x, y);
		
		bd5.setDrawerParam(noScaleParam);

		this.addChild(bd5);

		IBitmapDrawable bd6 = new IBitmapDrawable(bit.getBitmap());
		x = ResConstant.resourceConfig.getAdaptScreenWidthValue(-203);
		y = ResConstant.resourceConfig.getAdaptScreenHeightValue(27);
		bd6.setPosition(x, y);
		
		bd6.setDrawerParam(noScaleParam);

		this.addChild(bd6);

		IBitmapDrawable bd7 = new IBitmapDrawable(bit.getBitmap());
		x = ResConstant.resourceConfig.getAdaptScreenWidthValue(457);
		y = ResConstant.resourceConfig.getAdaptScreenHeightValue(64);

		bd7.setDrawerParam(scale95Param);
		bd7.setPosition(x, y);
		this.addChild(bd7);

		IBitmapDrawable bd8 = new IBitmapDrawable(bit.getBitmap());
		x = ResConstant.resourceConfig.getAdaptScreenWidthValue(242);
		y = ResConstant.resourceConfig.getAdaptScreenHeightValue(195);
		bd8.setPosition(x, y);
		
		bd8.setDrawerParam(noScaleParam);

		this.addChild(bd8);

		IBitmapDrawable bd9 = new IBitmapDrawable(bit.getBitmap());
		x = ResConstant.resourceConfig.getAdaptScreenWidthValue(158);
		y = ResConstant.resourceConfig.getAdaptScreenHeightValue(315);
		bd9.setPosition(x, y);
		
		bd9.setDrawerParam(noScaleParam);

		this.addChild(bd9);

		IBitmapDrawable bd10 = new IBitmapDrawable(bit.getBitmap());
		x = ResConstant.resourceConfig.getAdaptScreenWidthValue(-339);
		y = ResConstant.resourceConfig.getAdaptScreenHeightValue(377);
		bd10.setPosition(x, y);
		
		bd10.setDrawerParam(noScaleParam);

		this.addChild(bd10);

		IBitmapDrawable bd11 = new IBitmapDrawable(bit.getBitmap());
		x = ResConstant.resourceConfig.getAdaptScreenWidthValue(639);
		y = ResConstant.resourceConfig.getAdaptScreenHeightValue(364);
		bd11.setPosition(x, y);
		bd11.setDrawerParam(noScaleParam);
		this.addChild(bd11);

	}

	/**
	 * Layout 3, used for every index other than 1 and 2, has eleven children: four use
	 * scale85Param, four scale95Param and three noScaleParam.
	 */
	private void initFrame3(IBitmap bit) {

		IBitmapDrawable bd1 = new IBitmapDrawable(bit.getBitmap());
		int x = ResConstant.resourceConfig.getAdaptScreenWidthValue(195);
		int y = ResConstant.resourceConfig.getAdaptScreenHeightValue(319);
		bd1.setPosition(x, y);
		bd1.setDrawerParam(scale85Param);

		this.addChild(bd1);

		IBitmapDrawable bd2 = new IBitmapDrawable(bit.getBitmap());
		x = ResConstant.resourceConfig.getAdaptScreenWidthValue(698);
		y = ResConstant.resourceConfig.getAdaptScreenHeightValue(370);
		bd2.setPosition(x, y);
		bd2.setDrawerParam(scale85Param);

		this.addChild(bd2);

		IBitmapDrawable bd3 = new IBitmapDrawable(bit.getBitmap());
		x = ResConstant.resourceConfig.getAdaptScreenWidthValue(284);
		y = ResConstant.resourceConfig.getAdaptScreenHeightValue(446);
		bd3.setPosition(x, y);
		bd3.setDrawerParam(scale85Param);

		this.addChild(bd3);

		IBitmapDrawable bd4 = new IBitmapDrawable(bit.getBitmap());
		x = ResConstant.resourceConfig.getAdaptScreenWidthValue(-206);
		y = ResConstant.resourceConfig.getAdaptScreenHeightValue(28);
		bd4.setPosition(x, y);
		bd4.setDrawerParam(scale95Param);

		this.addChild(bd4);

		IBitmapDrawable bd5 = new IBitmapDrawable(bit.getBitmap());
		x = ResConstant.resourceConfig.getAdaptScreenWidthValue(-89);
		y = ResConstant.resourceConfig.getAdaptScreenHeightValue(115);
		bd5.setPosition(x, y);
		bd5.setDrawerParam(scale95Param);

		this.addChild(bd5);

		IBitmapDrawable bd6 = new IBitmapDrawable(bit.getBitmap());
		x = ResConstant.resourceConfig.getAdaptScreenWidthValue(244);
		y = ResConstant.resourceConfig.getAdaptScreenHeightValue(196);
		bd6.setPosition(x, y);

		bd6.setDrawerParam(scale95Param);

		this.addChild(bd6);

		IBitmapDrawable bd7 = new IBitmapDrawable(bit.getBitmap());
		// At -491 this is the smallest design x in any of the three layouts.
		x = ResConstant.resourceConfig.getAdaptScreenWidthValue(-491);
		y = ResConstant.resourceConfig.getAdaptScreenHeightValue(261);

		bd7.setDrawerParam(scale85Param);

		bd7.setPosition(x, y);
		this.addChild(bd7);

		IBitmapDrawable bd8 = new IBitmapDrawable(bit.getBitmap());
		x = ResConstant.resourceConfig.getAdaptScreenWidthValue(364);
		y = ResConstant.resourceConfig.getAdaptScreenHeightValue(70);
		bd8.setPosition(x, y);
		
		bd8.setDrawerParam(noScaleParam);

		this.addChild(bd8);

		IBitmapDrawable bd9 = new IBitmapDrawable(bit.getBitmap());
		x = ResConstant.resourceConfig.getAdaptScreenWidthValue(-370);
		y = ResConstant.resourceConfig.getAdaptScreenHeightValue(168);
		bd9.setPosition(x, y);
		
		bd9.setDrawerParam(noScaleParam);

		this.addChild(bd9);

		IBitmapDrawable bd10 = new IBitmapDrawable(bit.getBitmap());
		x = ResConstant.resourceConfig.getAdaptScreenWidthValue(187);
		y = ResConstant.resourceConfig.getAdaptScreenHeightValue(262);
		bd10.setPosition(x, y);
		
		bd10.setDrawerParam(noScaleParam);

		this.addChild(bd10);

		IBitmapDrawable bd11 = new IBitmapDrawable(bit.getBitmap());
		x = ResConstant.resourceConfig.getAdaptScreenWidthValue(-108);
		y = ResConstant.resourceConfig.getAdaptScreenHeightValue(378);
		bd11.setPosition(x, y);
		bd11.setDrawerParam(scale95Param);
		this.addChild(bd11);

	}

	/**
	 * Appends with no check for null or duplicates, so a drawable added twice is drawn twice per
	 * onDraw; because the method is public, children added after construction are drawn after the
	 * layout's own.
	 */
	public void addChild(IBitmapDrawable idrawable) {
		this.bitmapDrawables.addElement(idrawable);
	}


}
