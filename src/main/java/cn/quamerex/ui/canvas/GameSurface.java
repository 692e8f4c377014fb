/*
 * A SurfaceView that runs a render loop. A thread started in init posts a refresh message to
 * androidHandler, which draws the top page and top dialog, updates the top page, records the time
 * taken and sets isDrawOver. The thread polls isDrawOver every 5 ms, then sleeps out the rest of
 * refreshTime, so frames start at least refreshTime apart. Key-up and touch events go to the top
 * page of pageManager; stopThread ends the loop and empties the dialog and page stacks.
 */
package cn.quamerex.ui.canvas;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import cn.quamerex.ui.dialog.AbsDialog;
import cn.quamerex.ui.dialog.DialogManager;
import cn.quamerex.ui.page.PageManager;
import cn.quamerex.ui.page.PageViewInterface;

public class GameSurface extends SurfaceView implements
		SurfaceHolder.Callback, Runnable {
	private SurfaceHolder holder;
	private Canvas canvas;
	private boolean isAlive;
	private Paint paint;
	private PageManager pageManager;
	
	/**
	 * volatile because the loop thread polls it while the handler's thread sets it.
	 */
	private volatile boolean isDrawOver;
	public static float fontSize;
	
	//设定刷新时间
	public static int refreshTime = 50;
	
	private int fps;
	private long lastRefreshTime;//上次刷新时间
	private long usedTime;//本次刷新实际用时
	
	private int totalTime;
	private int count;
	private long lastType;
	
	/**
	 * Bound to the thread that constructs the view, so drawing and page updates run there, not on
	 * the loop thread.
	 */
	public Handler androidHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int type = msg.what;
			switch (type) {
			case NOTICE_REFRESH:
				draw();
				//刷新一次画面
				onUpdata();
				// Timed from when the loop posted the message, so any queue delay counts toward
				// the frame.
				usedTime = System.currentTimeMillis() - lastRefreshTime;
				isDrawOver = true;
				break;
			}
		};
	};
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		
	}

	public GameSurface(Context context) {
		super(context);
		init();
	}

	public GameSurface(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		pageManager = new PageManager();
		
		isAlive = true;
		//获取Holder
		holder = getHolder();
		holder.addCallback(this);
		//获取焦点
		setFocusable(true);
		//设置画笔
		paint = new Paint();
		paint.setAntiAlias(true);
		//获得自适应字体
		Display display = ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		// The font scales with display width against a 360-pixel base and is capped at 18; e.g.
		// width 480 gives about 18.67, clamped to 18, and width 320 gives about 12.44.
		display.getMetrics(dm);
		//设置平均字体大小
		fontSize = 14*(display.getWidth()/360f);
		//字体最大18
		if(fontSize>18)
			fontSize = 18;
		//开刷！
		new Thread(this).start();
	}
	/**
	 * 画Canvas
	 */
	public void draw() {
		// lockCanvas gives null when the surface is not ready; the frame is skipped, but the
		// handler still sets isDrawOver, so the loop keeps going.
		canvas = holder.lockCanvas(null);
		if (canvas == null)
			return;
		int width = canvas.getWidth();
		int height = canvas.getHeight();

		paint.setColor(0xff000000);
		// Clears to opaque black each frame before the page draws.
		canvas.drawRect(0, 0, width, height, paint);

		if (!pageManager.isEmpty()) {
			PageViewInterface top = pageManager.peak();
			//画屏幕顶部page
			top.onDraw(canvas, paint);
		}
		//画顶部弹窗
		AbsDialog dialog = DialogManager.peek();
		if (dialog != null) {
			dialog.onDraw(canvas, paint);
			DialogManager.check();
		}

		holder.unlockCanvasAndPost(canvas);
	}

	/**
	 * 刷新一次屏幕顶部page
	 */
	public synchronized void onUpdata() {
		
		if (!pageManager.isEmpty()) {
			PageViewInterface top = pageManager.peak();
			top.onUpdate();
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		if (pageManager.peak() != null && pageManager.peak().onKey(keyCode, event)) {
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		//尝试让顶page响应
		PageViewInterface top = pageManager.peak();
		// Touches are always reported as consumed, whether or not the top page takes them.
		if (top != null && top.onTouch(event)) {
			return true;
		}
		return true;
	}
	
	
	private static final byte	NOTICE_REFRESH	= (byte) 0x01;

	@Override
	public void run() {
		// Each pass waits for the handler to finish its frame before posting the next, so refresh
		// messages never pile up.
		while (isAlive) {
			lastRefreshTime = System.currentTimeMillis();
			//禁用上次刷新渲染锁
			isDrawOver = false;
			//请求一次图像刷新
			androidHandler.sendEmptyMessage(NOTICE_REFRESH);
			//等待本次刷新执行完毕
			while(!isDrawOver){
				try {
					//小睡5ms再尝试
					Thread.sleep(5);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			//如果本次刷新结束了，且用时小于预订时间
			if(usedTime<refreshTime){
				// E.g. refreshTime 50 and usedTime 12 sleeps 38 ms; a frame taking 50 ms or more
				// starts the next one at once.
				try {
					//就多睡一会
					Thread.sleep(refreshTime-usedTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		isAlive = false;
	}
	
	public void onDestroy() {

	}

	/**
	 * 停止运行
	 */
	public void stopThread() {
		// The loop ends after its current frame finishes.
		isAlive = false;
		DialogManager.pop();
		pageManager.popAll();
	}

	public static int getRefreshTime() {
		return refreshTime;
	}

	public static void setRefreshTime(int refreshTime) {
		GameSurface.refreshTime = refreshTime;
	}
	public PageManager  getPageManager() {
		return pageManager;
	}

}
