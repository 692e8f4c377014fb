/*
 * Shows four gift cards on a SurfaceView and, once a selection starts, spins them around a
 * twelve-point loop until a randomly chosen card reaches the bottom, then reports the end to
 * BattleDlg. A render thread started in surfaceCreated redraws the background and the cards about
 * every 30 ms and moves the spin one point per frame. Cards 0 to 3 (left, up, right, down) share
 * their indices with cardStates and with battleDlgTargetGiftIndex minus one, so apply4RemoveCard,
 * startSelectGift and the stop test in run all refer to the same cards. setGifts creates the
 * cards; until it is called, touches, spinning and card drawing are skipped, and state decides
 * whether touches are handled.
 */
package com.quamerex.dragon.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.bean.BattleGift;
import com.quamerex.dragon.dialog.BattleDlg;
import com.quamerex.dragon.gameguide.tools.GameGuideManager;
import com.quamerex.dragon.global.Config;
import com.quamerex.dragon.util.DragonLog;

import java.util.ArrayList;

public class SelectGiftView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
	private Context context;
	private GameState state;
	/**
	 * Set by each constructor, so getInstance returns the most recently constructed view.
	 */
	private static SelectGiftView gameView;
	public static long lastTouchTime;
	public static boolean cardDitailCanBeTouch = true;
	private ArrayList<BattleGift> gifts;
	private GiftCard leftCard;
	private GiftCard upCard;
	private GiftCard rightCard;
	private GiftCard downCard;
	/**
	 * Ranges from 0 to 11; the four cards sit at currentIndex plus 0, 3, 6 and 9, modulo 12, a
	 * quarter of the loop apart.
	 */
	public int currentIndex = 0;// 代表第一张卡的下标，可以从这里做计算

	private Paint paint;
	private Canvas canvas;
	/**
	 * 卡牌转动时依次经过的12个点
	 */
	private ArrayList<Point> targetPoints;
	private boolean rotateFlag = false;
	private long startRotateTime = 0;
	private Bitmap backImg;
	private int[] cardStates = new int[4];// 0-正常状态，非0-已移除
	/**
	 * Static, so the value is shared with BattleDlg and with any other instance.
	 */
	public static int battleDlgTargetGiftIndex = -1;// -1-未选择，否则为被选中礼品的下标加1

	private boolean gameRunFlag = true;
	private volatile Thread renderThread;

	public SelectGiftView(Context context, AttributeSet st) {
		super(context, st);
		getHolder().setFormat(PixelFormat.TRANSPARENT); // 透明背景
		this.context = context;
		this.state = GameState.SHOW;
		getHolder().addCallback(this);
		// 加载初始化
		paint = new Paint();
		gameView = this;
		backImg = ResourceManager.getInstance().getBitmap("/swf/selectgift_bg.swf", hashCode()).getBitmap();
		targetPoints = new ArrayList<Point>();
		// The points are added starting from the left point (0,100), going over the top to the
		// right and back along the bottom, so increasing the index moves each card clockwise on
		// screen.
		Point m = new Point(180, 0);
		Point a = new Point(240, 10);
		Point b = new Point(300, 40);
		Point c = new Point(360, 100);
		Point d = new Point(300, 160);
		Point e = new Point(240, 190);
		Point p = new Point(180, 200);
		Point f = new Point(120, 190);
		Point g = new Point(60, 150);
		Point x = new Point(0, 100);
		Point y = new Point(60, 40);
		Point z = new Point(120, 10);
		targetPoints.add(x);
		targetPoints.add(y);
		targetPoints.add(z);
		targetPoints.add(m);
		targetPoints.add(a);
		targetPoints.add(b);
		targetPoints.add(c);
		targetPoints.add(d);
		targetPoints.add(e);
		targetPoints.add(p);
		targetPoints.add(f);
		targetPoints.add(g);
		// On density 1.0 every point is divided by 1.5; e.g. the right point (360,100) becomes
		// (240,66).
		if (Config.deviceDensity == 1.0f) {
			for (Point pointTemp : targetPoints) {
				pointTemp.x = (int) (pointTemp.x / 1.5f);
				pointTemp.y = (int) (pointTemp.y / 1.5f);
			}
		}
		DragonLog.i("param1", "struct");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		gameRunFlag = true;
		renderThread = new Thread(this);
		renderThread.start();
		DragonLog.i("param1", "surfaceCreated");
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

		DragonLog.i("param1", "surfaceChanged");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		DragonLog.i("param1", "surfaceDestroyed");
		gameRunFlag = false;
	}

	@Override
	public void run() {
		// The loop also ends when a later surfaceCreated replaces renderThread, so an old thread
		// never keeps drawing alongside a new one.
		while (gameRunFlag && Thread.currentThread() == renderThread) {
			try {
				canvas = getHolder().lockCanvas();
				canvas.drawPaint(paint);
				canvas.drawBitmap(backImg, 0, 0, paint);
				if (rotateFlag) {// 判断卡牌是否需要转动

					// The first rotating frame only records the start time; the stop test runs
					// only after the spin has lasted 2 seconds.
					if (startRotateTime == 0) {
						startRotateTime = System.currentTimeMillis();
					} else {
						if (System.currentTimeMillis() - startRotateTime > 2000) {
							// Each stop index leaves the chosen card at point 9, (180,200), the
							// bottom centre. The test runs before the increment below: for target
							// 1, currentIndex 8 becomes 9 and the left card lands on point 9; for
							// target 4, index 11 wraps to 0 and the down card lands on 0+9.
							if (battleDlgTargetGiftIndex == 1 && currentIndex % 12 == 8) {
								// endSelectGift runs on this render thread, not on the UI thread.
								endSelectGift();
							}
							if (battleDlgTargetGiftIndex == 2 && currentIndex % 12 == 5) {
								endSelectGift();
							}
							if (battleDlgTargetGiftIndex == 3 && currentIndex % 12 == 2) {
								endSelectGift();
							}
							if (battleDlgTargetGiftIndex == 4 && currentIndex % 12 == 11) {
								endSelectGift();
							}

						}
					}

					// rotateFlag is not checked again here, so the frame that stops the spin still
					// advances one step, which the stop indices above account for.
					if (gifts != null) {
						currentIndex++;
						currentIndex = currentIndex % 12;
						leftCard.setLocationXY(targetPoints.get((currentIndex + 0) % 12).x, targetPoints.get((currentIndex + 0) % 12).y * 0.75f);

						upCard.setLocationXY(targetPoints.get((currentIndex + 3) % 12).x, targetPoints.get((currentIndex + 3) % 12).y * 0.75f);

						rightCard.setLocationXY(targetPoints.get((currentIndex + 6) % 12).x, targetPoints.get((currentIndex + 6) % 12).y * 0.75f);

						downCard.setLocationXY(targetPoints.get((currentIndex + 9) % 12).x, targetPoints.get((currentIndex + 9) % 12).y * 0.75f);
					}
				}
				// Draws the cards only after setGifts has created all four.
				if (gifts != null && leftCard != null && upCard != null && rightCard != null && downCard != null) {
					leftCard.drawSelf(canvas, paint);
					upCard.drawSelf(canvas, paint);
					rightCard.drawSelf(canvas, paint);
					downCard.drawSelf(canvas, paint);
				}

			} catch (Exception e) {
			} finally {
				if (canvas != null) {
					getHolder().unlockCanvasAndPost(canvas);
				}
			}
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key toggles spinning directly, without choosing a target or changing state.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			rotateFlag = !rotateFlag;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void startSelectGift() {
		state = GameState.ROTATE;
		ArrayList<Integer> avableCardIndex = new ArrayList<Integer>();
		for (int i = 0; i < cardStates.length; i++) {
			if (cardStates[i] == 0) {
				avableCardIndex.add(i);
			}
		}
		// Picks uniformly among the cards not marked as removed and stores that index plus one.
		// Example: cardStates {1,0,1,0} gives the candidates [1,3], and choosing 3 sets the target
		// to 4, the down card. apply4RemoveCard allows at most three marks, so while only these
		// methods change cardStates the list is never empty.
		battleDlgTargetGiftIndex = avableCardIndex.get((int) (Math.random() * avableCardIndex.size())) + 1;
		rotateFlag = true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if ((state == GameState.OPERATE || state == GameState.SHOW) && gifts != null) {
			// Cards are asked in the order left, up, right, down, and the first one that returns
			// true stops the rest; the view returns true so it keeps receiving the whole gesture.
			if (leftCard.dealOnTouch(event) || upCard.dealOnTouch(event) || rightCard.dealOnTouch(event) || downCard.dealOnTouch(event)) {
			}
		}
		return true;
	}

	/**
	 * Puts the view in OPERATE and moves only the cards in SHOW to their removal state.
	 */
	public void prepare4RemoveCard() {
		state = GameState.OPERATE;
		if (leftCard.getState() == GiftCard.GiftCardState.SHOW) {
			leftCard.prepareRemove();
		}
		if (rightCard.getState() == GiftCard.GiftCardState.SHOW) {
			rightCard.prepareRemove();
		}
		if (upCard.getState() == GiftCard.GiftCardState.SHOW) {
			upCard.prepareRemove();
		}
		if (downCard.getState() == GiftCard.GiftCardState.SHOW) {
			downCard.prepareRemove();
		}
	}

	/**
	 * Returns the view to SHOW and resets only the highlighted (HEIGHT) cards.
	 */
	public void clearHighLight() {
		state = GameState.SHOW;
		if (leftCard.getState() == GiftCard.GiftCardState.HEIGHT) {
			leftCard.setState(GiftCard.GiftCardState.SHOW);
		}
		if (rightCard.getState() == GiftCard.GiftCardState.HEIGHT) {
			rightCard.setState(GiftCard.GiftCardState.SHOW);
		}
		if (upCard.getState() == GiftCard.GiftCardState.HEIGHT) {
			upCard.setState(GiftCard.GiftCardState.SHOW);
		}
		if (downCard.getState() == GiftCard.GiftCardState.HEIGHT) {
			downCard.setState(GiftCard.GiftCardState.SHOW);
		}
	}

	public static SelectGiftView getInstance() {
		return gameView;
	}

	/**
	 * 询问剩余可用翻卡次数
	 */
	public boolean apply4RemoveCard(int index) {
		// Counts the marked cards; asking again for an index that is already marked leaves the
		// count unchanged, so at most three cards are ever marked. Example: {1,1,0,0} counts 2, so
		// the requested card is marked and true is returned; after that the count is 3 and further
		// requests return false.
		int removeCardSize = 0;
		for (int i = 0; i < cardStates.length; i++) {
			if (cardStates[i] != 0) {
				removeCardSize++;
				DragonLog.i("param", i + "");
			}
		}
		if (removeCardSize < 3) {// 换牌次数还有剩余
			cardStates[index] = 1;
			return true;
		} else {

			return false;

		}

	}

	/**
	 * 发回消失的卡片
	 */
	public void apply4AddBackCard(int cardId) {
		// Clears the mark so that startSelectGift can choose this card again.
		cardStates[cardId] = 0;

	}

	/**
	 * 停止礼物选择
	 */
	private void endSelectGift() {
		state = GameState.OVER;
		rotateFlag = false;
		BattleDlg.dealMsg(3);

	}

	public enum GameState {
		SHOW, OPERATE, ROTATE, OVER
	}

	/**
	 * Recycles only a bitmap that is non-null and not yet recycled, so a second call on the same
	 * bitmap does nothing.
	 */
	private void destoryImg(Bitmap img) {
		if (img != null && !img.isRecycled()) {
			img.recycle();
		}
	}

	/**
	 * Needs at least four gifts. Gifts 0 to 3 become the left, up, right and down cards, placed at
	 * the current rotation, and the last argument, the card id, matches the cardStates index.
	 * After the cards exist, the game guide moves on one step.
	 */
	public void setGifts(ArrayList<BattleGift> gifts) {
		this.gifts = gifts;
		leftCard = new GiftCard(context, targetPoints.get((currentIndex + 0) % 12).x,
				(int) (targetPoints.get((currentIndex + 0) % 12).y * 0.75f), gifts.get(0).getIcon().getBitmap(), 0);

		upCard = new GiftCard(context, targetPoints.get((currentIndex + 3) % 12).x, targetPoints.get((currentIndex + 3) % 12).y * 0.75f, gifts.get(1).getIcon()
				.getBitmap(), 1);

		rightCard = new GiftCard(context, targetPoints.get((currentIndex + 6) % 12).x, targetPoints.get((currentIndex + 6) % 12).y * 0.75f, gifts.get(2).getIcon()
				.getBitmap(), 2);

		downCard = new GiftCard(context, targetPoints.get((currentIndex + 9) % 12).x, targetPoints.get((currentIndex + 9) % 12).y * 0.75f, gifts.get(3).getIcon()
				.getBitmap(), 3);
		GameGuideManager.getInstance().move2NextStep();
	}
	public ArrayList<BattleGift> getGifts() {
		return gifts;
	}
	public GameState getGameState(){
		return state;
	}
}
