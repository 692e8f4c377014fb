/*
 * A Button that draws six MyBall objects and keeps redrawing itself. init decodes three bitmaps
 * into static fields and rebuilds the balls around a fixed centre and radius. It runs on
 * construction and again on every setVisibility call, which also turns ball drawing back on.
 * animEnd stops ball drawing, recycles the shared bitmaps and notifies the listener.
 */
package com.quamerex.dragon.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.Button;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.listener.MyAnimListener;

import java.util.ArrayList;

/**
 * 八卦按钮
 */
public class Mybutton extends Button {
    private int circleRadius = 170;// 八卦半径
    private ArrayList<MyBall> balls = new ArrayList<MyBall>();
    private Paint paint;
    private Point circlePoint;// 圆心
    public static float[] circleStartPoints = {0F, 0F, 45.455173F, 95F, 115F, 164.54483F, 305F, 164.54483F,
            374.54483F, 95F, 450F, 0F};
    private MyAnimListener listener;// 动画执行监听器
    private boolean drawFlag = true;
    /**
     * These are static, so every instance shares the most recently decoded bitmaps, and animEnd
     * recycles and nulls them for all of them.
     */
    public static Bitmap animBitmap;
    public static Bitmap animArrive1;
    public static Bitmap animArrive2;

    public Mybutton(Context context) {
        super(context);
        init();
    }

    public Mybutton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setMyAnimListener(MyAnimListener listener) {
        this.listener = listener;
    }

    private void init() {
        // Clearing first means a repeated init from setVisibility still leaves six balls rather
        // than adding six more.
        balls.clear();

        animBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.anlongbi);
        animArrive1 = BitmapFactory.decodeResource(getResources(), R.drawable.arrive1);
        animArrive2 = BitmapFactory.decodeResource(getResources(), R.drawable.arrive2);

        circlePoint = new Point(225, 0);
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(5f);

        setFocusable(true);

        initBalls();
    }

    private void initBalls() {
        for (int i = 0; i < 6; i++) {
            MyBall ball = new MyBall(circlePoint, circleRadius, MyBall.BallState.moveDirect, i, this);
            balls.add(ball);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (drawFlag) {
            for (MyBall ball : balls) {
                ball.drawSelf(canvas, paint);
            }
        }

        // Another draw is requested after every draw, even once drawFlag is false, so onDraw keeps
        // running frame after frame.
        postInvalidate();
    }

    public void animEnd() {
        drawFlag = false;
        if (null != animBitmap && !animBitmap.isRecycled()) {
            animBitmap.recycle();
            animBitmap = null;
        }
        if (null != animArrive1 && !animArrive1.isRecycled()) {
            animArrive1.recycle();
            animArrive1 = null;
        }
        if (null != animArrive2 && !animArrive2.isRecycled()) {
            animArrive2.recycle();
            animArrive2 = null;
        }

        // setMyAnimListener must have been called first, because a null listener throws here.
        listener.onAnimEnd();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        drawFlag = true;
        init();
    }

}
