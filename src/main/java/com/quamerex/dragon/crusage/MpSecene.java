/*
 * Map scene on a SurfaceView. Construction builds a grid of 16 map chips in 2 rows of 8, and
 * setMapData lays a status flag over each area's chip. A background thread repaints every sprite
 * about every 20 ms. The sprites Vector is the whole scene; the render loop and setMapData lock it
 * while using it. Touches pass through a GestureDetector: a scroll shifts all sprites by one
 * clamped distance, and a single tap finds the tapped chip, maps its tag back to an area index and
 * starts that area's activity.
 */
package com.quamerex.dragon.crusage;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import cn.hy.resource.bitmap.MyBitmapDrawable;

import com.quamerex.dragon.bean.CrusageMapArea;
import com.quamerex.dragon.global.Config;
import com.quamerex.dragon.global.DeviceTools;
import com.quamerex.dragon.util.DragonLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

// 场景
public class MpSecene extends SurfaceView implements SurfaceHolder.Callback,
		Runnable, View.OnTouchListener, GestureDetector.OnGestureListener
{
	private SurfaceHolder holder;
	private Canvas canvas;
	/**
	 * This is the render loop's condition. surfaceCreated sets it, and surfaceDestroyed clears it
	 * before joining the thread.
	 */
	private boolean runFlag = true;
	private Thread renderThread;
	private Paint paint;
	/**
	 * Sprites are drawn in insertion order, and the zOrder stored on each sprite plays no part in
	 * that order, so chips added first lie under flags added later. Chips use tags 0 to 15, and
	 * flags use 50 plus an area index.
	 */
	private Vector<MpSprite> sprites;
	// 手势检测对象
	private GestureDetector gd;
	
	HashMap<String, CrusageMapArea> mapAreas; // 区域数据的集合
																	// <区域的索引,区域类型的引用>
	// 地图的标志 zOrder 和大小
	private final int mapZorder = 0;
	private final int mapSplits = 16;
	// 地图挂载索引 第1个地图tag是0
	private int mapStartTag;
	/**
	 * After initMap these hold 0 and 15, the chips used as the left and right scroll bounds.
	 */
	private int mapEndTag;
	// 地图标志 zOrder
	private final int mapFlagZorder = 1;
	/**
	 * Maps an area index to a chip tag, so area i sits on chip mapIndexRelations[i]; for example,
	 * area 2 is on chip 3. dealTouch reverses this lookup. Only area indexes 0 to 10 can be
	 * placed.
	 */
	private int[] mapIndexRelations = new int[] { 0, 1, 3, 4, 6, 7, 8, 9, 10, 11, 13 };
	
	private Resources resources;
	private Context context;
	
	private byte areaDifficulty = 0; // 区域类型的引用
	
	public MpSecene(Context context, AttributeSet set)
	{
		super(context, set);
		this.context = context;

		init();
	}
	
	public MpSecene(Context context)
	{
		super(context);
		this.context = context;
		init();
	}
	
	/**
	 * Registers this view for surface callbacks, which start and stop rendering, and builds the
	 * chips before any frame is drawn.
	 */
	private void init()
	{
		sprites = new Vector<MpSprite>();
		holder = this.getHolder();
		holder.addCallback(this);
		paint = new Paint();
		// This view is the gesture listener, so scrolls and taps come back to the methods below.
		gd = new GestureDetector(this);
		gd.setIsLongpressEnabled(true);
		resources = context.getResources();
		initMap();
	}
	
	private void initMap()
	{
		for (int i = 0; i < mapSplits; i++)
		{
			MpSprite mapChip = MpSprite.node();
			try
			{
				mapChip.initWithFile("map" + (i + 1) + ".swf");
			} catch (IOException e)
			{

				e.printStackTrace();
			}
			// Each chip is placed by its own texture size. For example, i=10 gives column 2 and
			// row 1, which is (2*width, height).
			MpPoint point = new MpPoint(i % 8
					* mapChip.getSpriteTexture().getWidth(), i / 8
					* mapChip.getSpriteTexture().getHeight());
			mapChip.makePosition(point);
			// Only i=0 and i=15 take these branches.
			if (i == 0)
			{
				mapStartTag = i;
			} else if (i == mapSplits - 1)
			{
				mapEndTag = i;
			}
			addChildInZorderByTag(mapChip, mapZorder, i);
		}
		
	}
	
	public void surfaceCreated(SurfaceHolder holder)
	{
		runFlag = true;
		// A new thread is created on each surface creation, because a finished thread cannot be
		// restarted.
		renderThread = new Thread(this);
		renderThread.start();
	}
	
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		
	}
	
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		runFlag = false;
		if (renderThread != null)
		{
			try
			{
				// Joining makes the thread finish its current frame before the surface is
				// released.
				renderThread.join();
			} catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			renderThread = null;
		}
	}
	
	public void run()
	{
		while (runFlag)
		{
			try
			{

				// Holding the sprites lock while drawing keeps setMapData from changing the list
				// in the middle of a frame.
				synchronized (sprites)
				{
					canvas = holder.lockCanvas();
					// lockCanvas can return null when no surface is ready, and then the frame is
					// skipped.
					if (canvas != null)
					{
						// 清除画布
						canvas.drawRect(0f, 0f, this.getWidth(),
								this.getHeight(), paint);
						for (MpSprite sprite : sprites)
						{
							// An exception from one sprite is dropped so that the rest of the
							// frame is still drawn and posted.
							try
							{
								sprite.drawSelf(canvas, paint);
							} catch (Exception e)
							{
							}
						}
						holder.unlockCanvasAndPost(canvas);
					}
				}

				try
				{
					// The fixed pause caps the loop at about 50 frames per second, and drawing
					// time lowers that further.
					Thread.sleep(20);
				} catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			} catch (IllegalArgumentException e)
			{
				e.printStackTrace();
			}
		}

	}
	
	/**
	 * Appends without sorting or checking tags, so a repeated tag gives two entries, and the tag
	 * lookups return the first one.
	 */
	public void addChildInZorderByTag(MpSprite sprintAdded, int zOrder, int tag)
	{
		Log.i("spriteTag", tag + "-=-==-=--==-==-===");
		sprintAdded.setzOrder(zOrder);
		sprintAdded.setTag(tag);
		sprites.add(sprintAdded);
	}
	
	/**
	 * Returns the first sprite with the tag, skipping null entries, or null when none matches.
	 */
	private MpSprite getChildByTag(int tag)
	{
		for (MpSprite child : sprites)
		{
			if (child != null && child.getTag() == tag)
			{
				return child;
			}
		}
		return null;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// All touches on this view go to the detector, which calls onScroll and onSingleTapUp.
		return gd.onTouchEvent(event);
	}
	
	@Override
	public boolean onDown(MotionEvent e1)
	{
		return false;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY)
	{
		return false;
	}
	
	public void onLongPress(MotionEvent e)
	{
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY)
	{
		// 边界检测
		DragonLog.i("fling", "地图移动");
		// Negative distanceX is clamped to the first chip's offset. For example, with x = -30 and
		// distanceX = -50, distanceX becomes -30.
		if (distanceX < 0)
		{
			if (getChildByTag(mapStartTag).getMpPoint().x <= 0
					&& Math.abs(distanceX) > Math.abs(getChildByTag(mapStartTag)
							.getMpPoint().x))
			{
				distanceX = getChildByTag(mapStartTag).getMpPoint().x;
			}
		} else
		{
			// The right bound L is the window width minus the last chip's width. For example, with
			// width 800 and chip 200, L = 600. If the last chip's x is 700 and distanceX is 150,
			// then 150 > 700 - 600, so distanceX becomes 100.
			if (getChildByTag(mapEndTag).getMpPoint().x >= MpDirector
					.sharedDirector(context).winSize().width
					- getChildByTag(mapEndTag).getContentSizeInPixeles().width
					&& Math.abs(distanceX) > Math.abs(getChildByTag(mapEndTag)
							.getMpPoint().x)
							- Math.abs(MpDirector.sharedDirector(context)
									.winSize().width
									- getChildByTag(mapEndTag)
											.getContentSizeInPixeles().width))
			{
				distanceX = Math.abs(getChildByTag(mapEndTag).getMpPoint().x)
						- Math.abs(MpDirector.sharedDirector(context).winSize().width
								- getChildByTag(mapEndTag)
										.getContentSizeInPixeles().width);
			}
		}
		// Every sprite gets the same distance, so flags move together with their chips; distanceY
		// is ignored.
		for (MpSprite sprite : sprites)
		{
			sprite.onScroll(distanceX);
		}
		DragonLog.i("scroll", distanceX + "  ------------  " );
		return false;
	}
	
	public void onShowPress(MotionEvent e)
	{
	}
	
	@Override
	public boolean onSingleTapUp(MotionEvent event)
	{
		DragonLog.i("fling", "地图点击");
		dealTouch(event);
		return false;
	}
	
	@Override
	public boolean onTouch(View arg0, MotionEvent arg1)
	{
		return false;
	}
	
	/**
	 * Keys must be decimal area indexes from 0 to 10. A non-numeric key throws
	 * NumberFormatException, and a larger index overruns mapIndexRelations.
	 */
	public void setMapData(HashMap<String, CrusageMapArea> mapAreas)
			throws IOException
	{
		this.mapAreas = mapAreas;
		synchronized (sprites)
		{
			MpSprite mapSpriteTemp = MpSprite.node();
			mapSpriteTemp.initWithFile("map1.swf");
			MpSprite flagSpriteTemp = MpSprite.node();
			flagSpriteTemp.initWithFile("map_open.swf");
			// Half the size difference centres a flag over a chip. For example, a 400x300 chip and
			// a 100x60 flag give an offset of (150, 120).
			int mapVSFlagWidthHalf = (int) ((mapSpriteTemp
					.getContentSizeInPixeles().width - flagSpriteTemp
					.getContentSizeInPixeles().width) / 2);
			int mapVSFlagHeightHalf = (int) ((mapSpriteTemp
					.getContentSizeInPixeles().height - flagSpriteTemp
					.getContentSizeInPixeles().height) / 2);
			
			for (String key : mapAreas.keySet())
			{
				int mapIndex = Integer.parseInt(key);
				// 挂载地图开启标志 tag< mapIndex +50 >
				MpSprite flagSprite = findSpriteByTag(mapIndex + 50);
				// An existing flag with this tag is reused, so calling this again updates flags
				// instead of adding duplicates.
				if (flagSprite == null)
				{
					flagSprite = MpSprite.node();
				}
				// isOpen values 0 to 4 each pick an image and map type, and values 2 and 3 also
				// attach a task bitmap. Any other value leaves the flag as it was found or
				// created.
				if (mapAreas.get(key).getIsOpen() == 0)
				{

					// 没有任务的未通开启
					flagSprite.initWithFile("map_close.swf");
					flagSprite.setMapType(MpSprite.MapType.NOT_OPEN);
				} else if (mapAreas.get(key).getIsOpen() == 1)
				{

					// 没有任务的已通开启
					flagSprite.initWithFile("map_open.swf");
					flagSprite.setMapType(MpSprite.MapType.OPEN_NO_TASK);
				} else if (mapAreas.get(key).getIsOpen() == 2)
				{

					// 有 主线任务的开启标志
					flagSprite.initWithFile("map_open.swf");
					String fileName = "zhuxian_flag_flash.swf";

					Bitmap bitmapTemp = getBitmap(fileName);
					flagSprite.setNotFinishTaskBitmap(bitmapTemp);
					flagSprite.setMapType(MpSprite.MapType.OPEN_MAIN_TASK);
				} else if (mapAreas.get(key).getIsOpen() == 3)
				{
					// 有其他任务的开启标志
					flagSprite.initWithFile("map_open.swf");

					String fileName = "zhixian_flag_flash.swf";
					Bitmap bitmapTemp = getBitmap(fileName);
					flagSprite.setNotFinishTaskBitmap(bitmapTemp);
					flagSprite.setMapType(MpSprite.MapType.OPEN_OTHER_TASK);
				} else if (mapAreas.get(key).getIsOpen() == 4)
				{
					// 敬请期待
					flagSprite.initWithFile("map_close.swf");
					flagSprite.setMapType(MpSprite.MapType.OPEN_NEW_ROTATE);
				}

				MpSprite sprite = findSpriteByTag(mapIndexRelations[mapIndex]);
				MpPoint point = new MpPoint(sprite.getMpPoint().x
						+ mapVSFlagWidthHalf, sprite.getMpPoint().y
						+ mapVSFlagHeightHalf);
				flagSprite.makePosition(point);
				// Only a newly created flag is added to the draw list, with zOrder 1 and tag
				// mapIndex + 50.
				if (findSpriteByTag(mapIndex + 50) == null)
				{
					addChildInZorderByTag(flagSprite, 1, mapIndex + 50);
				}
			}
			
		}
		runFlag = true;

	}
	
	private MpSprite findSpriteByTag(int tag)
	{
		for (MpSprite sprite : sprites)
		{
			if (sprite.getTag() == tag)
			{
				return sprite;
			}
		}
		return null;
	}
	
	/**
	 * Returns true when a chip accepted the tap, whether or not an activity was started.
	 */
	private boolean dealTouch(MotionEvent event)
	{
		MpSprite spriteOnTouched = null;
		boolean flag = false;
		for (MpSprite sprite : sprites)
		{
			// Only chips have zOrder 0, and the loop stops at the first one that accepts the tap.
			if (sprite.getzOrder() == 0 && sprite.onSingleTapUp(event))
			{
				spriteOnTouched = sprite;
				flag = true;
				int tag = spriteOnTouched.getTag();
				int crusageIndex = -1;
				// Reverse lookup of tag to area index. A tag not in the table leaves -1, whose key
				// "-1" is then looked up.
				for (int i = 0; i < mapIndexRelations.length; i++)
				{
					if (tag == mapIndexRelations[i])
					{
						crusageIndex = i;
					}
				}
				// 获取地图区域数据
				CrusageMapArea cmap = mapAreas.get(crusageIndex + "");
				if (cmap != null)
				{
					// Any isOpen of 1 or more opens the area, while 0 does nothing.
					if (cmap.getIsOpen() >=1 ||cmap.getIsOpen()==2 )
					{
						// Area type 0 starts one activity action and any other type starts the
						// other. Both pass the area under "crusageMapArea".
						Intent intent;
						// 判断地图的难度类型
						if (cmap.getAreaType() == 0)
						{
							intent = new Intent(
									"COM_QUAMEREX_DRAGON_ACTIVITY_CRUSAGESECONDMAPACTIVITY");
							intent.putExtra("crusageMapArea", cmap);
						} else
						{
							intent = new Intent(
									"COM.QUAMEREX.DRAGON.ACTIVITY.INSTANCEACTIVITY");
							intent.putExtra("crusageMapArea", cmap);
						}
						// Area index 2 sets the global Config.zhixianrenwuFlag before the activity
						// starts.
						if (crusageIndex == 2)
						{
							Config.zhixianrenwuFlag = true;
							DragonLog.i("zhixianrenwuFlag", "111111"
									+ Config.zhixianrenwuFlag + "");
						}
						context.startActivity(intent);
					}
				}
				break;

			}
		}
		return flag;

	}
	
	public void onRestart()
	{
		// Runs outside the sprites lock.
		for (MpSprite sprite : sprites)
		{
			sprite.reLoadRes();
		}
	}
	
	/**
	 * Simulates a tap at 1.5 chip widths across, which is column 1 (chip tag 1, area 1) when the
	 * chips have not been scrolled. The y coordinate is half a chip width.
	 */
	public void onFirstMapAreaClidk()
	{
		MpSprite mapChip = MpSprite.node();
		try
		{
			mapChip.initWithFile("map1.swf");
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(),
				SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, mapChip.getContentSizeInPixeles().width*1.5f, mapChip.getContentSizeInPixeles().width*0.5f, 0);
		dealTouch(event);
		// The obtained event goes back to the pool once dealTouch has used it.
		event.recycle();
	}
	
	public void onPause()
	{

	}
	
	/***
	 * 获取bitmap并放入缓存
	 */
	private Bitmap getBitmap(String fileName)
	{
		Bitmap bitmapTemp = ImgResManager.getSpriteTexture(fileName);
		// A recycled cached bitmap is loaded again and replaces the cache entry under the same
		// file name.
		if (bitmapTemp == null || bitmapTemp.isRecycled())
		{
			Drawable drawable = DeviceTools.getResDrawable("/swf/crusage/",
					fileName, hashCode());
			// The cast requires the loader to return a MyBitmapDrawable.
			bitmapTemp = ((MyBitmapDrawable) drawable).getBitmap();
			ImgResManager.addSpriteTexture(fileName, bitmapTemp);
		}
		return bitmapTemp;
	}

}
