/*
 * Plays a two-phase pre-battle fire animation on a canvas passed in by the caller, advancing one
 * step per drawSlef call. The constructor loads sixteen asset frames, scales each to a fraction of
 * the screen and stores them in the static frames array, so every new instance replaces the
 * bitmaps that all instances share. First, two side frames slide in from opposite edges toward the
 * centre. Then frames 0 to 11 play centred at about 100 ms each, after which drawSlef draws
 * nothing.
 */
package com.quamerex.dragon.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.quamerex.dragon.global.Config;
import com.quamerex.dragon.global.DeviceTools;
import com.quamerex.dragon.util.DragonLog;

import java.io.IOException;
import java.io.InputStream;

public class PreBattleAnim  {

	private Context context;
	private Paint paint;
	/**
	 * Indices 0 to 11 are the centre burst, and 12 and 15 are the two sliding side frames; all
	 * sizes are fractions of Config.deviceWidth and Config.deviceHeight.
	 */
	public static Bitmap[] frames = new Bitmap[16];
	private int currFramIndex = 0;//当前动作对应的帧索引
	private long lastFrameTime = System.currentTimeMillis();
	/**
	 * One twentieth of the screen width per call, e.g. 40 px on an 800 px screen.
	 */
	private int frameStepLength = Config.deviceWidth / 2 / 10;//移动步长
	private int currentFrameLocationX = 0;//当前帧的x坐标
	private int frameLocationY = 0;//帧的y坐标

	private boolean drawFlag = true;
	

	public PreBattleAnim(Context context) throws IOException {
		this.context = context;
		paint = new Paint();
		AssetManager am = context.getResources().getAssets();
		for (int i = 0; i < frames.length; i++) {
			if (i < 12) {
				if (i < 6) {
					frames[i] = DeviceTools.resizeBitmap(
							decodeAsset(am, "prebattelfire/"
									+ "fire" + (i + 1) + ".png"), (int) (Config.deviceWidth * 0.6),
							(int) (Config.deviceHeight * 0.6));
				} else {
					// Frames 6 to 11 grow with the index by a factor of 0.6 + i/20, so i=6 gives
					// 0.9 and i=11 gives 1.15 of the screen size.
					frames[i] = DeviceTools.resizeBitmap(
							decodeAsset(am, "prebattelfire/"
									+ "fire" + (i + 1) + ".png"), (int) (Config.deviceWidth * (0.6 + i / 10f / 2)),
							(int) (Config.deviceHeight * (0.6 + i / 10f / 2)));
				}
			} else {
				frames[i] = DeviceTools.resizeBitmap(
						decodeAsset(am, "prebattelfire/"
								+ "fire" + (i + 1) + ".png"), (int) (Config.deviceWidth * 0.3),
						(int) (Config.deviceHeight * 0.6));
			}
		}
		// The side frames are centred vertically by frame 12's height and start fully off-screen
		// to the left.
		frameLocationY = (Config.deviceHeight - frames[12].getHeight()) / 2;
		currentFrameLocationX = -frames[12].getWidth();


	}

	/**
	 * Closes the asset stream in finally even when decoding throws; a failure to open the asset
	 * propagates as IOException out of the constructor.
	 */
	private static Bitmap decodeAsset(AssetManager am, String path) throws IOException {
		InputStream in = am.open(path);
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
	}

	public void drawSlef(Canvas canvas) {
		if (!drawFlag) {
			
		} else {
			// The slide phase lasts while the left frame's x is more than one frame width left of
			// the centre. Example: width 800, frame 12 width 240, step 40: x runs -240, -200 ...
			// 120 over ten calls and the phase ends at 160.
			if (Config.deviceWidth / 2 - currentFrameLocationX > frames[12]
					.getWidth()) {
				canvas.drawBitmap(frames[15], currentFrameLocationX,
						frameLocationY, paint);
				// Frame 12 is drawn at the mirror image of the left frame's position, so the two
				// meet at the centre.
				canvas
						.drawBitmap(frames[12], Config.deviceWidth
								- (currentFrameLocationX + frames[12]
										.getWidth()), frameLocationY, paint);
				DragonLog.i("param", Config.deviceWidth
						- (currentFrameLocationX - frames[12].getWidth())
						+ " ++");
				currentFrameLocationX += frameStepLength;
			} else {

				// Each frame is centred by its own size, so the growing frames 6 to 11 expand
				// around the screen centre.
				canvas.drawBitmap(frames[currFramIndex], Config.deviceWidth / 2
						- frames[currFramIndex].getWidth() / 2,
						Config.deviceHeight / 2
								- frames[currFramIndex].getHeight() / 2, paint);
				// The index advances only once 100 ms have passed, however often drawSlef is
				// called; the paint's alpha is saved and put back so the shared paint keeps its
				// value.
				if (System.currentTimeMillis() - lastFrameTime > 100) {
					int alpha = paint.getAlpha();
					paint.setAlpha(255 - 20 * currFramIndex);
					DragonLog.i("msg", 255 - 20 * currFramIndex + "");
					lastFrameTime = System.currentTimeMillis();
					currFramIndex++;
					// Index 11 is the last frame drawn; reaching 12 turns drawing off before
					// frames[12] could be drawn as a centre frame.
					if (currFramIndex > 11) {
						drawFlag = false;
					}
					paint.setAlpha(alpha);
				}
			}
		}

	}
}
