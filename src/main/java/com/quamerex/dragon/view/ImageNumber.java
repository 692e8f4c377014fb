/*
 * Draws a non-negative integer as a row of digit images, with an optional title image in front.
 * The digits come from one strip holding glyphs 0 to 9, each one tenth of the strip's width.
 * setResource and setNumber store their input and recompute the content size through
 * mathEffectiveSize. They trigger a new layout or redraw only after onLayout has set mIsLayout.
 * onMeasure uses that size for any dimension the parent does not fix, and onDraw splits the number
 * into digits and copies each glyph's slice of the strip. createNumberImage does the same drawing
 * into a new bitmap without a view.
 */
package com.quamerex.dragon.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 显示 带数字的图片(横排)<br/>
 * 图片列表分别为 0,1,2,3,4,5,6,7,8,9<br/>
 * 如果有文字,则在数字前面再显示一个文字bitmap<br/>
 * 图片列表要等宽<br/>
 */
public class ImageNumber extends ImageView {
	private Bitmap mBitmapTitle;
	private Bitmap mBitmapNumber;
	
	private boolean mIsLayout;
	// real display size
	private int mEffectiveWidth;
	private int mEffectiveHeight;
	
	private int mNumber;
	
	
	public ImageNumber(Context context) {
		super(context);
	}

	public ImageNumber(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageNumber(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * 设置显示title和 0-9的图片资源
	 * @param title		显示的文字图片(可以为null)
	 * @param records	数字0-9的图片列表(不能为null)
	 * @return 如果设置numbers跟列表有问题返回false
	 */
	public boolean setResource(Bitmap title, Bitmap records){
		// Each glyph is cut as one tenth of the strip, so a strip whose width is not divisible by
		// 10 is rejected and the old resources stay in place.
		if (records == null || records.getWidth() % 10 != 0){
			return false;
		}
		this.mBitmapTitle = title;
		this.mBitmapNumber = records;
		
		mathEffectiveSize();
		// Before the first layout only the stored sizes change; onLayout later sets mIsLayout and
		// redraws.
		if (mIsLayout){
			requestLayout();
			postInvalidate();
		}
		
		return true;
	}
	
	public void setNumber(int number){
		// Negative numbers are shown by their magnitude, e.g. -42 is drawn as 42.
		mNumber = number < 0 ? -number : number;
		
		mathEffectiveSize();
		if (mIsLayout){
			// Only a wrap_content width depends on how many digits there are; a fixed width only
			// needs a redraw.
			if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT){
				requestLayout();
			}
			postInvalidate();
		}
	}
	
	/**
	 * Counts the decimal digits, with zero counting as one. Width is that many tenths of the strip
	 * plus the title width, and height is the taller of the title and the strip. Example: 305 with
	 * a 200 px strip and a 40 px title gives 3 digits and 200*3/10 + 40 = 100 px.
	 */
	private final void mathEffectiveSize(){
		int count = 0;
		if (mBitmapNumber != null){
			if (mNumber == 0){
				count = 1;
			}else{
				int temp = mNumber;
				do{
					count ++;
					temp /= 10;
				}while(temp != 0 && count < 32);
			}
			mEffectiveWidth = mBitmapNumber.getWidth() * count / 10 +
					((mBitmapTitle != null) ? mBitmapTitle.getWidth() : 0);
		}
		if (mBitmapNumber != null){
			if (mBitmapTitle != null){
				mEffectiveHeight = mBitmapTitle.getHeight() > mBitmapNumber.getHeight() 
										? mBitmapTitle.getHeight() : mBitmapNumber.getHeight();
			}else{
				mEffectiveHeight = mBitmapNumber.getHeight();
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		mIsLayout = true;
		
		postInvalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int wm = MeasureSpec.getMode(widthMeasureSpec);
		int widthVal = MeasureSpec.getSize(widthMeasureSpec);
		int hm = MeasureSpec.getMode(heightMeasureSpec);
		int heightVal = MeasureSpec.getSize(heightMeasureSpec);
		
		// If the parent does not give an exact size, the content size plus padding is requested
		// instead.
		if (wm != MeasureSpec.EXACTLY){
			// notice left ,right padding
			widthVal = getPaddingLeft() + getPaddingRight() + mEffectiveWidth;
		}
		if (hm != MeasureSpec.EXACTLY){
			heightVal = getPaddingTop() + getPaddingBottom() + mEffectiveHeight;
		}
		setMeasuredDimension(widthVal, heightVal);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if (mBitmapNumber != null){
			// An int has at most ten decimal digits, so the 32-slot limit is never reached.
			int[] numbers = new int[32];		// 显示区域限制(最长显示 32位数字)
			int number = mNumber;
			int col = 0;
			// 如果为0必须要改成1位显示
			if (number == 0){
				col = 1;
			}else{
				// Digits are stored least significant first: 305 fills [5, 0, 3] and col becomes
				// 3. For zero, col is 1 and the array's default 0 provides the glyph.
				while(number != 0 && col < numbers.length){
					numbers[col] = number % 10;
					number /= 10;
					col ++;
				}
			}
			
			int xOffset = 0;
			// The title and the digits are aligned to the bottom of the view; padding is not used
			// when drawing.
			if (mBitmapTitle != null){
				canvas.drawBitmap(mBitmapTitle, 
						new Rect(0, 0, mBitmapTitle.getWidth(), mBitmapTitle.getHeight()), 
						new Rect(0, getHeight() - mBitmapTitle.getHeight(), mBitmapTitle.getWidth(), getHeight()), null);
				xOffset = mBitmapTitle.getWidth();
			}
			
			int wn = mBitmapNumber.getWidth() / 10;
			// Walking i down from col-1 puts the most significant digit on the left. For 305 with
			// wn = 20, glyph 3 goes at xOffset, 0 at xOffset+20 and 5 at xOffset+40.
			for (int i = col -1; i >= 0; i--){
				canvas.drawBitmap(mBitmapNumber, 
						new Rect(numbers[i] * wn, 0, (numbers[i] + 1) * wn, mBitmapNumber.getHeight()), 
						new Rect(wn * (col - i -1) + xOffset, getHeight() - mBitmapNumber.getHeight(), 
								wn * (col - i) + xOffset, getHeight()), null);
			}
		}
	}
	
	/**
	 * 产生一个显示数字范围的bitmap
	 * @param title		head bitmap (can be null)
	 * @param numbers	0-9 bitmap (can not null)
	 * @param number	要显示的数字
	 * @return 生成的bitmap
	 */
	public static final Bitmap createNumberImage(Bitmap title, Bitmap numbers, int number){
		// Same digit split and layout as onDraw, but drawn into an ARGB_8888 bitmap sized to the
		// title width plus col glyph widths and the taller of the two heights. numbers is read
		// without a null check, so it must be given.
		number = number < 0 ? -number : number;
		int wt = 0;
		int ht = 0;
		if (title != null){
			wt = title.getWidth();
			ht = title.getHeight();
		}
		if (ht < numbers.getHeight()){
			ht = numbers.getHeight();
		}
		int[] numberDetail = new int[32];
		int col = 0;			// 显示为0的时候也要按1来处理
		// 如果为0必须要改成1位显示
		if(number == 0){
			col = 1;
		}else{
			while(number != 0 && col < numberDetail.length){
				numberDetail[col] = number % 10;
				number /= 10;
				col ++;
			}
		}
		int wn = numbers.getWidth() / 10;
		Bitmap mBitmap = Bitmap.createBitmap(wn * col + wt, ht, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas();
		canvas.setBitmap(mBitmap);
		int xOffset = 0;
		if (title != null){
			canvas.drawBitmap(title, 
					new Rect(0, 0, title.getWidth(), title.getHeight()), 
					new Rect(0, ht - title.getHeight(), title.getWidth(), ht), null);
			xOffset = title.getWidth();
		}
		
		for (int i = col -1; i >= 0; i--){
			canvas.drawBitmap(numbers, 
					new Rect(numberDetail[i] * wn, 0, (numberDetail[i] + 1) * wn, numbers.getHeight()), 
					new Rect(wn * (col - i -1) + xOffset, ht - numbers.getHeight(), wn * (col - i) + xOffset, ht), null);
		}
		return mBitmap;
	}

}
