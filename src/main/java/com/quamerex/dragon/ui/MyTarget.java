/*
 * Moves a bitmap right toward a target x, then settles it there; each drawSelf call advances one
 * frame and draws it. The state goes from move to shake to standalone and never goes back. While
 * Shake() has set its flag, a short left-right jiggle runs in place of the state logic.
 */
package com.quamerex.dragon.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.quamerex.dragon.util.DragonLog;

/**
 * 坐标
 */

public class MyTarget {
    private float speed;// 移动速度
    private float shakeSwing;// 摇摆幅度

    private float locationX;
    private float locationY;
    private float targetLocationX;
    private Bitmap selfBitmap;

    private TargetState state;

    public MyTarget(Bitmap selfBitmap, float locationX, float locationY, float startCircleX,
                    float targetLocationX) {
        super();

        this.selfBitmap = selfBitmap;
        this.locationX = locationX;
        this.locationY = locationY;
        this.targetLocationX = targetLocationX;
        state = TargetState.move;

        // Splits the gap into fifteen steps: start 0 and target 150 give 10 per frame, so x
        // reaches 150 after fifteen frames and the state becomes shake.
        speed = (locationX - targetLocationX) / -15f;
        shakeSwing = 30f;
    }

    private int count;
    private boolean isShaking;

    public void drawSelf(Canvas canvas, Paint paint) {

        if (isShaking) {
            // The jiggle overwrites speed, so any move or shake frames after it step by 10. The
            // first jiggle starts at count 0 and goes left three times and right twice, ending 10
            // left of where it began. The increment after the reset leaves count at 1, so later
            // jiggles go left twice and right twice.
            speed = 10;
            if (count <= 2) {
                locationX -= speed;
            } else {
                locationX += speed;
            }
            if (count == 4) {
                isShaking = false;
                count = 0;
            }
            count++;
            canvas.drawBitmap(selfBitmap, locationX, locationY, paint);
        } else {
            if (state == TargetState.move) {
                locationX += speed;
                if (locationX >= targetLocationX) {
                    state = TargetState.shake;
                }
            } else if (state == TargetState.shake) {
                // Steps back. If that leaves it more than shakeSwing left of the target, it returns
                // to the target in the same frame.
                locationX -= speed;
                DragonLog.i("haha", "target   locationX:" + locationX + " tx:" + targetLocationX + " speed:" + speed);
                if (targetLocationX - locationX > shakeSwing) {
                    locationX = targetLocationX;
                }
                // Trace with speed 10 and target 150: x goes to 140, 130 and 120 and stays in
                // shake. At 110 it is 40 left, so it snaps to 150 and becomes standalone.
                if (Math.abs(locationX - targetLocationX) < 5) {
                    state = TargetState.standalone;
                    DragonLog.i("haha", "target state standalone");
                }
            } else if (state == TargetState.standalone) {

            }
            canvas.drawBitmap(selfBitmap, locationX, locationY, paint);
        }
    }

    public TargetState getState() {
        return state;
    }

    public enum TargetState {
        move, shake, standalone
    }

    public void Shake() {
        isShaking = true;
    }
}
