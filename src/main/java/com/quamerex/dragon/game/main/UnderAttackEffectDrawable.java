/*
 * Draws an under-attack overlay of four copies of one image in a 2 by 2 grid. init scales the
 * image to half the screen width and half the screen height, so the grid covers the screen; onDraw
 * offsets each later copy by one image width and/or height and passes each its own draw value.
 */
package com.quamerex.dragon.game.main;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;

import cn.quamerex.ui.AbstractDrawable;
import cn.hy.resource.ResourceManager;
import cn.hy.resource.bitmap.IBitmap;

import com.quamerex.dragon.app.App;

public class UnderAttackEffectDrawable extends AbstractDrawable {
    private IBitmap bitmap;
    public UnderAttackEffectDrawable() {
	init();
    }
    @Override
    public void init() {
	bitmap = ResourceManager.getInstance().getBitmap("/under_attack.png",hashCode());
	float bitmap_width = bitmap.getWidth();
	float bitmap_height = bitmap.getHeight();
	// Despite the names, screen_height holds half the screen width and screen_width half the
	// screen height, so sx fits the width and sy the height.
	float screen_height = App.screenWidth/2;
	float screen_width = App.screenHeight/2;
	float sx = screen_height / bitmap_width;
	float sy = screen_width / bitmap_height;
	// Resizing is skipped only when the image already has the target size.
	if (sx != 1 || sy != 1) {
	    bitmap.resize(sx, sy);
	}
    }
    @Override
    public boolean onKey(int key, KeyEvent keyEvent) {
	return false;
    }
    @Override
    public boolean onTouch(MotionEvent event, int x, int y) {
	return false;
    }
    @Override
    public void onUpdate() {

    }
    @Override
    public void onDraw(Canvas canvas, Paint paint) {
	int bitmap_width =bitmap.getWidth();
	int bitmap_height = bitmap.getHeight();
	bitmap.draw(canvas, 0, 0, paint);
	bitmap.draw(canvas, bitmap_width, 0, paint, 65536, null, -1);
	bitmap.draw(canvas, 0, bitmap_height, paint, 131072, null, -1);
	bitmap.draw(canvas, bitmap_width, bitmap_height, paint, 196608, null, -1);
    }
    

}
