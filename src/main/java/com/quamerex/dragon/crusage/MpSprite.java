/*
 * Draws one map icon on a Canvas each frame, optionally sliding it by an MpAction and animating it
 * according to its MapType. A sprite is made with node() and given a texture by initWithFile,
 * which looks the bitmap up in ImgResManager and loads and caches it on a miss. It is then placed
 * with makePosition, which needs that texture because it sizes the touch rectangle from it.
 * drawSelf reads and updates the shared timing fields, so the animations advance only as often as
 * it is called. setMapType(OPEN_NEW_ROTATE) loads eight flag frames, after which drawSelf moves
 * the sprite on its own through rotate, flash and finally OPEN_NO_TASK.
 */
package com.quamerex.dragon.crusage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import cn.hy.resource.bitmap.MyBitmapDrawable;

import com.quamerex.dragon.global.DeviceTools;
import com.quamerex.dragon.util.DragonLog;

import java.io.IOException;

public class MpSprite {
	// 相对于MapItem的标签
	private int tag = 0;
	// 精灵对应的图片
	private Bitmap spriteImg;
	// 相对于MapItem的坐标点
	private MpPoint startPoint;
	/**
	 * Movement in progress; null when the sprite is standing still.
	 */
	private MpAction action;
	// 点击区域
	private Rect touchArea;
	// 按钮z坐标（和MapItem的z坐标无关）
	private int zOrder = 0;
	/**
	 * Kept so that initWithFile(null) can reload the same texture later.
	 */
	private String textureFileName;
	/**
	 * Chooses the animation branch in drawSelf; null means a plain static draw.
	 */
	private MapType mapType;
	private boolean isMainTask; // 是否是主线任务
	private Bitmap notFinishTaskBitmap; // 未完成任务时显示的图，如果对应没有任务或完成任务，该属性为null

	protected MpSprite() {
	}

	public void drawSelf(Canvas canvas, Paint paint) throws Exception {
		// Movement comes before drawing: each call subtracts the action's speeds from startPoint
		// and counts its duration down by one, dropping the action at zero, so a duration of 3
		// moves the sprite on three frames.
		if (action != null) {
			startPoint.x -= action.xSpeed;
			startPoint.y -= action.ySpeed;
			int times = action.getDurnation();
			times--;
			action.setDurnation(times);
			DragonLog.i("action", times + "  --------------");
			if (times <= 0) {
				action = null;
			}
		}
		if (mapType != null) {
			// Rotation phase: the texture is drawn with the current flag frame over it, and the
			// frame advances at most once per 100 ms, so the eight frames take about 800 ms.
			if (mapType == MapType.OPEN_NEW_ROTATE) {
				if (this.startPoint != null && spriteImg != null && !spriteImg.isRecycled()) {
					canvas.drawBitmap(spriteImg, startPoint.x, startPoint.y, paint);
				}
				canvas.drawBitmap(flagRotates[flagRotateIndex], startPoint.x, startPoint.y, paint);
				if ((System.currentTimeMillis() - lastFlashTime) >= 100) {
					lastFlashTime = System.currentTimeMillis();
					flagRotateIndex++;
				}
				// Past the last frame the sprite switches to the flash phase with map_open.swf and
				// starts the 2-second flash clock.
				if (flagRotateIndex > (flagRotates.length - 1)) {
					mapType = MapType.OPEN_NEW_FLASH;
					try {
						initWithFile("map_open.swf");
					} catch (IOException e) {
						e.printStackTrace();
					}
					lastFlashTime = System.currentTimeMillis();
					newOpenStartFlashTime = System.currentTimeMillis();
				}
			} else if (mapType == MapType.OPEN_NEW_FLASH) {
				// Flash phase: flash_turn_flag flips every 150 ms and the texture is drawn only
				// while it is true, so the icon blinks on and off.
				if (flash_turn_flag) {
					if ((System.currentTimeMillis() - lastFlashTime) > 150) {
						flash_turn_flag = false;
						lastFlashTime = System.currentTimeMillis();
					}
					canvas.drawBitmap(spriteImg, startPoint.x, startPoint.y, paint);
				} else {
					if ((System.currentTimeMillis() - lastFlashTime) > 150) {
						flash_turn_flag = true;
						lastFlashTime = System.currentTimeMillis();
					}
				}
				// Once 2000 ms have passed since the rotation ended, the sprite settles into
				// OPEN_NO_TASK and shows map_open.swf steadily.
				if ((System.currentTimeMillis() - newOpenStartFlashTime) >= 2000) { // 闪烁2秒钟
					mapType = MapType.OPEN_NEW_FLASH;
					mapType = MapType.OPEN_NO_TASK;
					initWithFile("map_open.swf");
					lastFlashTime = System.currentTimeMillis();
				}
			} else if (mapType == MapType.OPEN_MAIN_TASK) { // 主要任务闪烁效果
				// Toggles every 200 ms, but rather than hiding, the icon alternates between the
				// texture and notFinishTaskBitmap.
				if (flash_turn_flag) {
					if ((System.currentTimeMillis() - lastFlashTime) > 200) {
						flash_turn_flag = false;
						lastFlashTime = System.currentTimeMillis();
					}
					canvas.drawBitmap(spriteImg, startPoint.x, startPoint.y, paint);
				} else {
					if ((System.currentTimeMillis() - lastFlashTime) > 200) {
						flash_turn_flag = true;
						lastFlashTime = System.currentTimeMillis();
					}
					canvas.drawBitmap(notFinishTaskBitmap, startPoint.x, startPoint.y, paint);
				}
			} else if (mapType == MapType.OPEN_OTHER_TASK) { // 普通任务闪烁效果
				if (flash_turn_flag) {
					if ((System.currentTimeMillis() - lastFlashTime) > 200) {
						flash_turn_flag = false;
						lastFlashTime = System.currentTimeMillis();
					}
					canvas.drawBitmap(spriteImg, startPoint.x, startPoint.y, paint);
				} else {
					if ((System.currentTimeMillis() - lastFlashTime) > 200) {
						flash_turn_flag = true;
						lastFlashTime = System.currentTimeMillis();
					}
					canvas.drawBitmap(notFinishTaskBitmap, startPoint.x, startPoint.y, paint);
				}
			} else if (mapType == MapType.OPEN_NO_TASK || mapType == MapType.NOT_OPEN) {
				if (spriteImg != null && !spriteImg.isRecycled()) {
					canvas.drawBitmap(spriteImg, startPoint.x, startPoint.y, paint);
				}
			}
		} else {
			if (this.startPoint != null && spriteImg != null && !spriteImg.isRecycled()) {
				canvas.drawBitmap(spriteImg, startPoint.x, startPoint.y, paint);
			}
		}
	}

	public static MpSprite node() {
		return new MpSprite();
	}

	/**
	 * 初始化图像
	 */
	public void initWithFile(String fileName) throws IOException {
		// A null name keeps the last textureFileName, which is how reLoadRes reloads a recycled
		// bitmap.
		if (fileName != null) {
			textureFileName = fileName;
		}
		spriteImg = ImgResManager.getSpriteTexture(textureFileName);
		// On a cache miss or a recycled bitmap, the file is loaded from /swf/crusage/ and put back
		// into the cache under the same name.
		if (spriteImg == null || spriteImg.isRecycled()) {
			Drawable d = DeviceTools.getResDrawable("/swf/crusage/", textureFileName, this.hashCode());
			spriteImg = ((MyBitmapDrawable)d).getBitmap();
			ImgResManager.addSpriteTexture(textureFileName, spriteImg);
		}
	}

	 /**
     * 获取按钮的标签
     */
	public int getTag() {
		return tag;
	}

	/**
	 * 标签，在MapItem中按照tag进行排序
	 */
	public void setTag(int tag) {
		this.tag = tag;
	}

	public int getzOrder() {
		return zOrder;
	}

	public void setzOrder(int zOrder) {
		this.zOrder = zOrder;
	}

	/**
     * 设置图片显示位置
     * @param startPoint 图片左上的坐标
     */
	public void makePosition(MpPoint startPoint) {
		// The MpPoint object itself is stored, so moves by drawSelf, onScroll or any other holder
		// of that point all shift the sprite. spriteImg must already be loaded here, because the
		// rectangle takes its width and height.
		this.startPoint = startPoint;
		this.touchArea = new Rect((int) this.startPoint.x, (int) this.startPoint.y, (int) this.startPoint.x + spriteImg.getWidth(),
				(int) this.startPoint.y + spriteImg.getHeight());
	}

	/**
	 * 计算按钮大小（根据纹理的真实大小）
	 */
	public MpSize getContentSizeInPixeles() {
		// Size is the current bitmap's pixel size, so it follows whatever texture initWithFile
		// loaded last.
		MpSize ms = new MpSize();
		ms.width = spriteImg.getWidth();
		ms.height = spriteImg.getHeight();
		return ms;
	}

	public boolean dealTouch(MotionEvent event) {
		// Always reports the event as not handled.
		return false;

	}

	public void onScroll(float x) {
		// Subtracting moves the sprite against the scroll delta: a delta of 20 shifts it 20 pixels
		// left.
		startPoint.x = startPoint.x - x;
		DragonLog.i("flex", tag + "   " + x + "===");

	}

	public boolean onSingleTapUp(MotionEvent event) {
		boolean handled = false;
		int tx = (int) event.getX();
		int ty = (int) event.getY();
		MpSize size = getContentSizeInPixeles();
		// The hit rectangle is rebuilt from the current startPoint on each tap, because scrolling
		// and actions move the sprite after makePosition. For example, at (100, 50) with a 64x32
		// texture the rectangle is [100,164)x[50,82), so a tap at (120, 70) is handled.
		touchArea = new Rect((int) startPoint.x, (int) startPoint.y, (int) (startPoint.x + size.width), (int) (startPoint.y + size.height));
		touchArea.offsetTo((int) startPoint.x, (int) startPoint.y);
		if (touchArea.contains(tx, ty)) {
			DragonLog.i("tapUp", tag + " 点击");
			handled = true;
		}
		return handled;
	}

	public Bitmap getSpriteTexture() {
		return spriteImg;
	}
	
	public MpPoint getMpPoint() {
		return this.startPoint;
	}

	public void runAction(MpAction action) {
		// Replaces any running action; drawSelf starts applying it on the next frame.
		this.action = action;
	}

	public static enum MapType {
		NOT_OPEN, // 此关卡未开启
		OPEN_NO_TASK, // 此关卡已开启并且没有任务在此关
		OPEN_MAIN_TASK, // 此关有主线任务等待完成
		OPEN_OTHER_TASK, // 有其他任务
		OPEN_NEW_ROTATE, // 在此关卡刚开启的状态（旗帜旋转状态）
		OPEN_NEW_FLASH // 在此关卡刚开启的状态（旗帜闪烁状态）
	}

	public MapType getMapType() {
		return mapType;
	}

	public void setMapType(MapType mapType) {
		this.mapType = mapType;
		// Only OPEN_NEW_ROTATE needs setup: it rewinds to the first flag frame and loads all eight
		// frames so drawSelf can index them.
		if (this.mapType == MapType.OPEN_NEW_ROTATE) {
			flagRotateIndex = 0;
			initRotateFrames();
		}
	}
	public void reLoadRes() {
		try {
			// Reloads the last texture by passing null; a load failure is printed, not thrown.
			this.initWithFile(null);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Time of the last frame advance or blink toggle, shared by every animated branch of drawSelf.
	 */
	private long lastFlashTime = 0;
	/**
	 * True during the half of the blink cycle that shows the texture.
	 */
	private boolean flash_turn_flag = true;
	private Bitmap[] flagRotates = null;
	private int flagRotateIndex = 0;
	private void initRotateFrames() {
		// Fills slots 0 to 7 from flag_roate_1.swf through flag_roate_8.swf, using the same
		// cache-then-load path as initWithFile.
		flagRotates = new Bitmap[8];
		for(int i = 1; i <= 8; i++) {
			String fileName = "flag_roate_" + i + ".swf";
			Bitmap b = ImgResManager.getSpriteTexture(fileName);
			if (b == null || b.isRecycled()) {
				Drawable d = DeviceTools.getResDrawable("/swf/crusage/", fileName, this.hashCode());
				b = ((MyBitmapDrawable)d).getBitmap();
				ImgResManager.addSpriteTexture(fileName, b);
			}
			flagRotates[i - 1] = b;
		}
	}
	/**
	 * 开启新关卡图标开始闪烁的显示
	 */
	private long newOpenStartFlashTime = 0;
	public boolean isMainTask() {
		return isMainTask;
	}

	public void setMainTask(boolean isMainTask) {
		this.isMainTask = isMainTask;
	}

	public Bitmap getNotFinishTaskBitmap() {
		return notFinishTaskBitmap;
	}

	public void setNotFinishTaskBitmap(Bitmap notFinishTaskBitmap) {
		this.notFinishTaskBitmap = notFinishTaskBitmap;
	}
}
