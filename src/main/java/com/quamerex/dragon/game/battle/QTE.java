/*
 * Runs a timed tap sequence: one constellation button is shown at a time, each for showTime
 * milliseconds, and the player presses the visible one. The constructor copies and screen-adapts
 * the positions, then builds one hidden button per constellation code. play resets the counters
 * and shows the first button. onDraw then advances the sequence, so the steps move on only while
 * the container is being drawn. A press counts only while its button is visible. After the last
 * button times out, each listener gets QTEComplete, and isTrigger reports whether every button was
 * hit.
 */
package com.quamerex.dragon.game.battle;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import cn.quamerex.ui.DrawableContainer;
import cn.quamerex.ui.animation.IAnimationSuit;
import cn.quamerex.ui.button.XButton;
import cn.quamerex.ui.button.XButtonListener;
import cn.hy.resource.ResourceManager;
import cn.hy.resource.bitmap.IBitmap;
import cn.hy.resource.constant.ResConstant;

import java.util.Vector;

public class QTE extends DrawableContainer implements XButtonListener {

	private int[] qteFlag = new int[] { 1, 2, 4, 8, 16,
			32, 64, 128, 256, 512, 1024, 2048, 4096, 8192, 16384, 32768,
			65536, 131072, 262144, 524288 };
	public static final byte QTE_CONSTELLATION_BAI_YANG = 1;
	public static final byte QTE_CONSTELLATION_MO_JIE = 2;
	public static final byte QTE_CONSTELLATION_SHUANG_YU = 3;
	public static final byte QTE_CONSTELLATION_SHUANG_ZI = 4;
	public static final byte QTE_CONSTELLATION_TIAN_XIE = 5;

	/**
	 * A preset four-step sequence with matching positions in base coordinates; setPositions adapts
	 * them to the screen.
	 */
	public static final byte QTE1[] = { 1, 2, 3, 4 };
	public static final Point[] QTEPositons1 = {
		new Point(600, 360), new Point(200, 360), new Point(600, 20), new Point(200, 20)
	};

	private byte[] constellations;
	/**
	 * Milliseconds each button stays visible, compared against the System.currentTimeMillis
	 * difference since lastShowTime.
	 */
	private int showTime;// 显示时间
	private long lastShowTime;

	private int curIndex;// 当前显示的索引位置
	private int completedQTE;// 完成的QTE数量
	private boolean isPlay;
	private Vector<QTEListener> listeners;
	private Point[] positions;

	private IAnimationSuit animationSuit;// 动画套
	private XButton[] buttons;

	/**
	 * setPositions runs before init because initButton reads positions[i]; positions needs at
	 * least as many entries as constellations.
	 */
	public QTE(byte[] constellations, Point[] positions) {
		this.constellations = constellations;
		setPositions(positions);

		init();
	}

	private void initButton() {
		if (constellations != null) {
			buttons = new XButton[constellations.length];
			for (int i = 0; i < buttons.length; i++) {
				IBitmap bg = QTE.creatConstellationBitmap(constellations[i],
						hashCode());
				IBitmap pressedBg = QTE.creatConstellationLightBitmap(
						constellations[i], hashCode());
				buttons[i] = new XButton(bg.getRawBitmap(),
						pressedBg.getRawBitmap(), this);
				buttons[i].setPosition(positions[i].x, positions[i].y);
				// Buttons start hidden; only showButton, called from play and updataShow, makes
				// one visible.
				buttons[i].setShow(false);
				addChild(buttons[i]);
			}
		}
	}

	/**
	 * 将坐标按屏幕适配
	 * 
	 * @param positions
	 */
	private void adaptPosition(Point[] positions) {
		if (positions != null) {
			for (int i = 0; i < positions.length; i++) {
				int adaptX = ResConstant.resourceConfig
						.getAdaptValue(positions[i].x);
				int adaptY = ResConstant.resourceConfig
						.getAdaptValue(positions[i].y);
				// Each entry is replaced with a new Point, so the Point objects passed in, such as
				// those of the static QTEPositons1, keep their original values.
				positions[i] = new Point(adaptX, adaptY);
			}
		}
	}

	@Override
	public void init() {
		initButton();
		// Each step lasts one second unless setShowTime changes it.
		setShowTime(1000);
	}

	/**
	 * @return the constellations
	 */
	public byte[] getConstellations() {
		return constellations;
	}

	/**
	 * @param constellations
	 *            the constellations to set
	 */
	public void setConstellations(byte[] constellations) {
		this.constellations = constellations;
	}

	/**
	 * 显示时间
	 * 
	 * @return the showTime
	 */
	public int getShowTime() {
		return showTime;
	}

	/**
	 * 显示时间
	 * 
	 * @param showTime
	 *            the showTime to set
	 */
	public void setShowTime(int showTime) {
		this.showTime = showTime;
	}

	public static IBitmap creatConstellationBitmap(byte type, int hashCode) {
		IBitmap bitmap = null;// 星座图片
		String path = "";
		// Constellation codes 1 to 5 map to default-state images, used as each button's normal
		// bitmap.
		switch (type) {
		case QTE_CONSTELLATION_BAI_YANG:
			path = "/baiyang_btn_default.png";
			break;
		case QTE_CONSTELLATION_MO_JIE:
			path = "/mojie_btn_default.png";
			break;
		case QTE_CONSTELLATION_SHUANG_YU:
			path = "/shuangyu_btn_default.png";
			break;

		case QTE_CONSTELLATION_SHUANG_ZI:
			
			path = "/shuangzi_btn_default.png";
			break;

		case QTE_CONSTELLATION_TIAN_XIE:
			path = "/tianxie_btn_default.png";
			break;
		}
		if (path != null) {
			bitmap = ResourceManager.getInstance().getBitmap(path, hashCode);
		}
		return bitmap;

	}

	/**
	 * Same codes mapped to selected-state images, used as the buttons' pressed bitmaps.
	 */
	public static IBitmap creatConstellationLightBitmap(byte type, int hashCode) {
		IBitmap bitmap = null;// 星座图片
		String path = "";
		switch (type) {
		case QTE_CONSTELLATION_BAI_YANG:
			path = "/baiyang_btn_selected.png";
			break;
		case QTE_CONSTELLATION_MO_JIE:
			path = "/mojie_btn_selected.png";
			break;
		case QTE_CONSTELLATION_SHUANG_YU:
			path = "/shuangyu_btn_selected.png";
			break;

		case QTE_CONSTELLATION_SHUANG_ZI:
			path = "/shaungzi_btn_selected.png";
			break;

		case QTE_CONSTELLATION_TIAN_XIE:
			path = "/tianxie_btn_selected.png";
			break;
		}
		if (path != null) {
			bitmap = ResourceManager.getInstance().getBitmap(path, hashCode);
		}

		return bitmap;
	}

	@Override
	public void onDraw(Canvas canvas, Paint paint) {
		super.onDraw(canvas, paint);
		// Children are drawn first, then the timer is checked, so a button switch shows up on the
		// next frame.
		updataShow();
	}

	/**
	 * @param listener
	 */
	public void setListener(QTEListener listener) {
		if (listeners == null) {
			listeners = new Vector<QTEListener>();
		}
		// Adding the same listener twice leaves one entry, so it is notified once.
		if (!listeners.contains(listener)) {
			listeners.addElement(listener);
		}
	}

	public void removeListener(QTEListener listener) {
		if (listeners != null) {
			listeners.removeElement(listener);
		}
	}

	public void removeAllListener() {
		if (listeners != null) {
			listeners.removeAllElements();
		}
	}

	private void noticeListener() {
		if (listeners != null) {
			for (int i = 0; i < listeners.size(); i++) {
				listeners.elementAt(i).QTEComplete(this);
			}
		}
	}

	public boolean isTrigger() {
		// Needs buttons built (constellations non-null); true only when every button was pressed
		// inside its window.
		return completedQTE == buttons.length;
	}

	private void updataShow() {
		// With three buttons and 1000 ms: button 0 shows at play, index 1 after about 1 s, index 2
		// after about 2 s, and after about 3 s index + 1 = 3 ends the run and notifies listeners.
		if (isPlay && isTimeOut()) {
			if (curIndex + 1 >= buttons.length) {
				isPlay = false;
				// showButton hides only the previous button, so the last one has to be hidden
				// here.
				buttons[buttons.length - 1].setShow(false);
				noticeListener();
				return;
			}
			curIndex++;
			showButton(curIndex);
		}
	}

	public void reset() {
		if (buttons != null) {
			for (int i = 0; i < buttons.length; i++) {
				buttons[i].setShow(false);
			}
		}
		// isPlay is not cleared here; play sets it right after the reset.
		curIndex = 0;
		completedQTE = 0;
	}

	private void showButton(int i) {
		if (i >= 0 && i < buttons.length) {
			buttons[i].setShow(true);
			// Each newly shown button restarts the timeout window.
			lastShowTime = System.currentTimeMillis();
			if (i > 0) {
				buttons[i - 1].setShow(false);
			}
		}
	}

	public boolean isCompleteQTE() {
		// Tracks the shown index, not presses: true once the last button has been reached.
		return curIndex == buttons.length - 1;
	}

	private boolean isTimeOut() {
		return System.currentTimeMillis() - lastShowTime > showTime;
	}

	public void play() {
		// The reset must come first, so leftover visible buttons and counts from an earlier run
		// are cleared before button 0 shows.
		reset();
		isPlay = true;
		showButton(0);
	}

	@Override
	public void onUpdate() {
		super.onUpdate();
	}

	public interface QTEListener {
		public void QTEComplete(QTE that);
	}

	@Override
	public void onPressed(XButton button) {
		// Hiding the button after counting stops a second press in the same window from counting
		// again.
		if (button.isShow()) {
			completedQTE++;
			button.setShow(false);
		}

	}

	/**
	 * @return the positions
	 */
	public Point[] getPositions() {
		return positions;
	}

	/**
	 * @param positions
	 *            the positions to set
	 */
	public void setPositions(Point[] positions) {
		if (positions != null) {
			// Cloning the array means adaptPosition replaces entries in the copy, not in the
			// caller's array; null passes through unchanged.
			positions = positions.clone();
		}
		adaptPosition(positions);
		this.positions = positions;
	}

}
