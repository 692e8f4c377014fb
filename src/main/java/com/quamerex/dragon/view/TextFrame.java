/*
 * Draws text containing inline markup inside a TextView subclass: four-character tokens made of
 * the '/' control char, a flag letter and a two-character key either switch the paint color,
 * insert a bitmap, or restore the previous color, while "/N" starts a new line. The static init
 * builds the shared color and bitmap tables once; every bitmap starts as the default image and a
 * background thread swaps in the decoded ones, asking each registered visible frame to redraw.
 * onMeasure gets a natural width from getMaxWidth_2, then formatText uses split and wraps the rows
 * into segments with x offsets and cumulative row bottoms, which onDraw paints while keeping a
 * stack of colors. Frames add themselves to or remove themselves from the shared visible list in
 * onWindowVisibilityChanged.
 */
package com.quamerex.dragon.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Vector;

/**
 * Rendering only uses mSrcText and the arrays that formatText fills; the text held by the TextView
 * itself is kept only through the super calls.
 */
public class TextFrame extends TextView {
	//是否已经初始化
	private static boolean cIsInit = false;
	//所以当前可以显示的TextFrame

	private static Vector<TextFrame> cAllShowingTextFrame = null;

	//缓存颜色列表
	private static HashMap<String, Integer> cColorList = null;
	//缓存表情图标列表
	private static Hashtable<String, Bitmap> cEmoticonList = null;
	//默认的表情关键字
	private static String cDefaultEmotionKey = null;

	//默认的文字
	private static String cDefaultText = "";

	//默认文字颜色的关键字
	private static String cDefaultColorKey = null;
	//控制字符//
	public static final char cControlChar = '/' ;
	//颜色标志//
	public static final char cColorFlag = 'C' ;
	//换行标志//
	public static final char cNewLineFlag = 'N' ;
	//表情标志//
	public static final char cEmotionFlag = 'E' ;
	

	/**
	 * In onDraw this token pops the color stack; getMaxWidth_2 and formatText give it zero width.
	 */
	public static final String cBorderOfColor = "/BOC" ;


	/**
	 * True once onLayout has run and false again after the window is hidden; setText, setLines and
	 * setMaxLines only ask for a new layout while it is true, because otherwise the next onMeasure
	 * formats the text anyway.
	 */
	private boolean mIsLayout ;
	//是否需要重新layout//
	private volatile boolean mIsRequestLayout ;

	//原始的要显示的文字，里面有特定的格式，特定的格式由scontrolChar 和  后面的字符组成
	private String mSrcText ;

	/**
	 * Zero means no limit; it is only consulted when mLines is zero.
	 */
	private int mMaxLines ;

	//要显示的文字序列//
	private String[][] mTextValue ;
	/**
	 * Parallel to mTextValue: the x offset of each segment within its row, measured from the left
	 * padding.
	 */
	private float[][] mTextPosition ; //X//
	/**
	 * Bottom of each row measured from the top padding, including the line spacing of the rows
	 * above it.
	 */
	private float[] mTextHeight ;// Y//
	
	//是否使用TextView设定的颜色，如果是，则显示TextView设定的颜色，否则显示设定的默认颜色//
	private boolean mUseTextViewColor ;

	/**
	 * Creates the shared collections here as well, because a frame can be built before the static
	 * init has run. The attribute is read without a namespace and matched against "true" ignoring
	 * case.
	 */
	private void init(Context c,AttributeSet attrs){

		if(cAllShowingTextFrame==null){
			cAllShowingTextFrame = new Vector<TextFrame>();
		}
		if(cColorList==null){
			cColorList = new HashMap<String, Integer>();
		}

		if(cEmoticonList==null){
			cEmoticonList = new Hashtable<String, Bitmap>() ;
		}

		if(mColorTemp==null){
			// Initial capacity 8, growing by 32; it holds the color stack that onDraw rebuilds on
			// each draw.
			mColorTemp = new Vector<Integer>(8,32) ;
		}

		if(attrs!=null){
			String strTemp = attrs.getAttributeValue(null, "useTextViewColor") ;
			if(strTemp!=null){
				if(strTemp.toLowerCase().equals("true")){
					setUseTextViewColor(true) ;
				}
			}
		}
		mIsLayout = false;
		// mSrcText is already set if an earlier call went through the overridden
		// setText(CharSequence, BufferType); only otherwise is the default text used.
		if(mSrcText==null){
			//显示默认的字符//
			mSrcText = cDefaultText ;
			setText((CharSequence) mSrcText) ;
		}
	}

	public TextFrame(Context context) {
		super(context);
		init(context, null) ;
	}

	public TextFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs) ;
	}



	public TextFrame(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs) ;
	}

	/**
	 * 初始化//
	 * @param c
	 * @param colorList
	 * @param defaultColorKey
	 * @param emoticonList
	 * @param defaultEmoticonKey//
	 */
	public static final void init(Context c, HashMap<String, Integer> colorList, String defaultColorKey, HashMap<String, Integer> emoticonList, String defaultEmoticonKey){
		
		// Only the first call has any effect; later calls leave the tables as they are, even when
		// the arguments differ.
		if(!cIsInit){
			cIsInit = true ;
			if(cColorList==null){
				cColorList = new HashMap<String, Integer>();
			}else{
				cColorList.clear() ; ;
			}

			String strTemp = null ;
			cDefaultColorKey = null ;
			if(colorList!=null){
				Iterator<Entry<String, Integer>> it = colorList.entrySet().iterator() ;
				Entry<String, Integer> et = null ;
				while(it.hasNext()){
					et = it.next() ;
					// Only keys of exactly two characters are accepted, and others are skipped
					// without notice; for example key "12" is stored as "/C12".
					if(et.getKey().length()==2){
						strTemp = ""+cControlChar+cColorFlag+et.getKey() ;
						cColorList.put(strTemp, et.getValue()) ;
					}
				}
			}
			// strTemp holds the last key accepted. If any key was accepted, the default is the
			// requested key when it exists, otherwise whichever key the HashMap iterated last. If
			// none was accepted, eight built-in colors /C01 to /C08 are used, with /C01 as the
			// default.
			if(strTemp!=null){
				if(defaultColorKey!=null&&cColorList.get(""+cControlChar+cColorFlag+defaultColorKey)!=null){
					cDefaultColorKey = ""+cControlChar+cColorFlag+defaultColorKey;
				}else{
					cDefaultColorKey = strTemp ;
				}
			}else{
				cColorList.put(""+cControlChar+cColorFlag+"01", new Integer(Color.rgb(255, 255, 255))) ;//白色
				cColorList.put(""+cControlChar+cColorFlag+"02", new Integer(Color.rgb(0, 0, 0))) ;//黑色
				cColorList.put(""+cControlChar+cColorFlag+"03", new Integer(Color.rgb(255, 0, 0))) ; //红色
				cColorList.put(""+cControlChar+cColorFlag+"04", new Integer(Color.rgb(0, 255, 0)));//绿色
				cColorList.put(""+cControlChar+cColorFlag+"05", new Integer(Color.rgb(0, 0, 255))) ;//蓝色
				cColorList.put(""+cControlChar+cColorFlag+"06", new Integer(Color.rgb(255, 255, 0))) ;//黄色
				cColorList.put(""+cControlChar+cColorFlag+"07", new Integer(Color.rgb(0, 255, 255))) ;//青色
				cColorList.put(""+cControlChar+cColorFlag+"08", new Integer(Color.rgb(255, 0, 255))) ;//紫色
				//默认颜色//
				cDefaultColorKey = ""+cControlChar+cColorFlag+"01" ;
				
			}


			if(cEmoticonList==null){
				cEmoticonList = new Hashtable<String, Bitmap>();
			}else{
				cEmoticonList.clear() ; 
			}

			// Runs on a background thread. It decodes each emoticon except the default and
			// replaces its placeholder. For every registered frame it posts an invalidate, and if
			// the new bitmap's size differs from the default bitmap it also sets the flag that
			// onDraw turns into a relayout.
			class LoadThread implements Runnable
			{
				Context ctx ;
				HashMap<String,Integer> emotionResource ;
				LoadThread(Context ctx){
					this.ctx = ctx ;
				}
				@Override
				public void run() {
					Bitmap bmBackup = cEmoticonList.get(cDefaultEmotionKey) ;
					Bitmap bmp = null;
				
					Iterator<Entry<String, Integer>> it = emotionResource.entrySet().iterator() ;
					Entry<String, Integer> et = null ;
					while(it.hasNext()){
						et = it.next() ;
						// The default key is skipped because its placeholder already is its own
						// decoded bitmap.
						if(!et.getKey().equals(cDefaultEmotionKey)){
							bmp = BitmapFactory.decodeResource(ctx.getResources(), et.getValue()) ;
							cEmoticonList.put(et.getKey(),bmp) ;
							if(cAllShowingTextFrame!=null){
								// Locks the shared Vector so frames cannot be added or removed by
								// visibility changes while it is being walked.
								synchronized(cAllShowingTextFrame){
									for(int j=0;j<cAllShowingTextFrame.size();j++){
										if(bmBackup.getWidth()!=bmp.getWidth()||bmBackup.getHeight()!=bmp.getHeight()){
											cAllShowingTextFrame.elementAt(j).mIsRequestLayout = true ;
										}
										cAllShowingTextFrame.elementAt(j).postInvalidate() ;
									}
								}
							}
						}
					}

				}
			}
			LoadThread thread = new LoadThread(c) ;
			thread.emotionResource = new HashMap<String,Integer>() ;
			cDefaultEmotionKey = null ;
			strTemp = null ;
			if(emoticonList!=null){
				Iterator<Entry<String, Integer>> it = emoticonList.entrySet().iterator() ;
				Entry<String, Integer> et = null ;
				while(it.hasNext()){
					et = it.next() ;
					// The same two-character rule as for colors; accepted keys become "/E" plus
					// the key.
					if(et.getKey().length()==2){
						strTemp = ""+cControlChar+cEmotionFlag+et.getKey() ;
						thread.emotionResource.put(strTemp, et.getValue()) ;
					}
				}
			}

			// The default emoticon is chosen the same way as the default color; the fallback is
			// four platform menu icons, with /E01 as the default.
			if(strTemp!=null){
				if(defaultEmoticonKey!=null&&thread.emotionResource.get(""+cControlChar+cEmotionFlag+defaultEmoticonKey)!=null){
					cDefaultEmotionKey = ""+cControlChar+cEmotionFlag+defaultEmoticonKey ;
				}else{
					cDefaultEmotionKey = strTemp ;
				}
			}else{
				thread.emotionResource.put(""+cControlChar+cEmotionFlag+"01", new Integer(android.R.drawable.ic_menu_add)) ;
				thread.emotionResource.put(""+cControlChar+cEmotionFlag+"02", new Integer(android.R.drawable.ic_menu_delete)) ;
				thread.emotionResource.put(""+cControlChar+cEmotionFlag+"03", new Integer(android.R.drawable.ic_menu_edit)) ;
				thread.emotionResource.put(""+cControlChar+cEmotionFlag+"04", new Integer(android.R.drawable.ic_menu_search)) ;
				cDefaultEmotionKey = ""+cControlChar+cEmotionFlag+"01" ;
			}
			//加载默认的图片//
			Bitmap bmDefault = BitmapFactory.decodeResource(c.getResources(), thread.emotionResource.get(cDefaultEmotionKey)) ;
			// Every key first maps to the default bitmap, so the widths are known and the tokens
			// can be drawn at once; each one shows the default image until the thread replaces it.
			Iterator<Entry<String, Integer>> it = thread.emotionResource.entrySet().iterator() ;
			Entry<String, Integer> et = null ;
			while(it.hasNext()){
				et = it.next() ;
				cEmoticonList.put(et.getKey(),bmDefault) ;
			}
			//启动线程异步加载//
			new Thread(thread).start() ;
		}
	}


	public void setUseTextViewColor(boolean use){
		// Read only in onDraw, so the change takes effect on the next draw.
		mUseTextViewColor = use ;
	}

	/**
	 * null becomes the default text. Before the first layout only the source is stored. After it,
	 * a wrap_content dimension needs a full relayout because the size may change, while a fixed
	 * size only reformats within the current content width.
	 */
	public void setText(String s) {
		if(s==null){
			mSrcText = cDefaultText ;
		}else{
			mSrcText = s;
		}
		if(mIsLayout){
			if(getLayoutParams().width==ViewGroup.LayoutParams.WRAP_CONTENT||getLayoutParams().height==ViewGroup.LayoutParams.WRAP_CONTENT){
				requestLayout();
				postInvalidate() ;
			}else{
				formatText(getWidth()-getPaddingLeft()-getPaddingRight()) ;
				postInvalidate() ;
			}
		}
	}


	@Override
	public void setText(CharSequence text, BufferType type) {
		// Runs the String version first, so mSrcText is up to date before TextView handles the
		// same text.
		setText(text==null?null:text.toString()) ;
		super.setText(text, type);
	}

	
	public void setLines(int lines) {
		// Values below 1 become 0, which means no fixed count. A nonzero mLines takes priority
		// over mMaxLines in split and formatText.
		if(lines<1){
			lines = 0 ;
		}
		mLines = lines;
		if(mIsLayout){
			requestLayout();
			postInvalidate() ;
		}
		super.setLines(lines);
	}

	public void setMaxLines(int maxlines) {
		if(maxlines<1){
			maxlines = 0 ;
		}
		mMaxLines = maxlines ;
		if(mIsLayout){
			requestLayout() ;
			postInvalidate() ;
		}
		super.setMaxLines(maxlines);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Set after the super call, so setText and the line setters only start reformatting once a
		// layout has finished.
		mIsLayout = true ;
	}

	//获取最大的宽度//
	private float getMaxWidth_2(){
		// Width of the widest source line, with no wrapping. Color and /BOC tokens add nothing, an
		// emoticon adds its bitmap width, and the running total is rounded up at each color or
		// emoticon token. For example, with 10px characters, "ab/E01c" and a 16px bitmap gives 20
		// + 16 + 10 = 46. A token that is not recognized is measured as plain characters.
		TextPaint p = getPaint() ;
		float[] lengthTemp ;
		String[] lineTemp = split(mSrcText) ;
		float maxLength = 0 ;
		float currentLength ;
		for(int i=0;i<lineTemp.length;i++){
			lengthTemp = new float[lineTemp[i].length()] ;
			p.getTextWidths(lineTemp[i], lengthTemp) ;
			currentLength = 0 ;
			for(int j=0;j<lineTemp[i].length();j++){
				if(lineTemp[i].charAt(j)== cControlChar ){
					// A token is only recognized when all four characters are present; a shorter
					// tail is measured as text.
					if(j+3<lineTemp[i].length()){
						if(lineTemp[i].charAt(j+1)==cColorFlag ){
							if(cColorList.get(lineTemp[i].substring(j,j+4))!=null){
								currentLength = (float) Math.ceil(currentLength) ;
								j=j+3 ;
								continue ;
							}
						}else if(lineTemp[i].charAt(j+1)==cEmotionFlag ){
							Bitmap bmp = cEmoticonList.get(lineTemp[i].substring(j,j+4)) ;
							if(bmp!=null){
								currentLength = (float) Math.ceil(currentLength) ;
								currentLength += bmp.getWidth() ;
								j=j+3 ;
								continue ;
							}
						}else if(lineTemp[i].substring(j,j+4).equals(cBorderOfColor)){
							j=j+3 ;
							continue ;
						}
					}
				}
				currentLength += lengthTemp[j] ;
			}
			if(currentLength>maxLength){
				maxLength = currentLength ;
			}
		}
		return (float) Math.ceil(maxLength) ;
	}

	//颜色栈，用于 /BOC 恢复之前的颜色//
	private Vector<Integer> mColorTemp ;
	
	/**
	 * Wraps each line from split into rows no wider than maxWith and returns the total height.
	 * Text is gathered in sbuTemp and flushed as a segment at each token, with prePosition as its
	 * x start. A character or image that does not fit ends the row and is tried again on the next
	 * row; if it is wider than maxWith by itself, it is dropped.
	 */
	private float formatText(int maxWith){
		//计算所以字段的信息//
		TextPaint p = getPaint() ;
		float[] lengthTemp ;	
		String[] lineTemp = split(mSrcText) ;

		Vector<String> rowString = new Vector<String>();
		Vector<Float> rowDesc = new Vector<Float>();
		Vector<String[]> allRowString = new Vector<String[]>();
		Vector<Float[]> allRowDesc = new Vector<Float[]>();
		Vector<Float> rowsHeight = new Vector<Float>() ;
			
		StringBuffer sbuTemp = new StringBuffer();
		float currentLength ;
		int j ;

		float currentHeight = 0;
		float prePosition = 0 ;
		Bitmap bmp ;
		for(int i=0;i<lineTemp.length;i++){
			rowString.removeAllElements() ;
			rowDesc.removeAllElements() ;

			sbuTemp.delete(0, sbuTemp.length()) ;
			currentLength = 0 ;
			prePosition = 0 ;
			// A row starts at the text size and grows to the height of its tallest bitmap.
			currentHeight = p.getTextSize() ;
			
			lengthTemp = new float[lineTemp[i].length()] ;
			p.getTextWidths(lineTemp[i], lengthTemp) ;
			for(j=0;j<lineTemp[i].length();j++){
				if(lineTemp[i].charAt(j)== cControlChar ){
					if(j+3<lineTemp[i].length()){
						if(lineTemp[i].charAt(j+1)==cColorFlag ){
							if(cColorList.get(lineTemp[i].substring(j,j+4))!=null){
								if(sbuTemp.length()>0){
									rowString.add(sbuTemp.toString()) ;
									rowDesc.add(prePosition) ;
									sbuTemp.delete(0, sbuTemp.length()) ;
									prePosition = currentLength ;
								}
								rowString.add(lineTemp[i].substring(j,j+4));
								rowDesc.add(prePosition) ;
								j=j+3 ;
								continue ;
							}
						}else if(lineTemp[i].charAt(j+1)==cEmotionFlag ){
							bmp = cEmoticonList.get(lineTemp[i].substring(j,j+4)) ;
							if(bmp!=null){
								if(sbuTemp.length()>0){
									rowString.add(sbuTemp.toString()) ;
									rowDesc.add(prePosition) ;
									sbuTemp.delete(0, sbuTemp.length()) ;
									prePosition = currentLength ;
								}
								if(bmp.getWidth()+currentLength>maxWith){//需要换行//
									if(bmp.getWidth()>maxWith){//不能显示//
										j=j+3 ;
										continue ;
									}
									// Together with the loop's j++, this processes the same token
									// again on the fresh row, where currentLength is 0.
									j-- ;//重复显示//	
									
									allRowString.add(rowString.toArray(new String[1])) ;
									allRowDesc.add(rowDesc.toArray(new Float[1]));
									rowsHeight.add(currentHeight) ;
									
									rowString.removeAllElements() ;
									rowDesc.removeAllElements() ;
									sbuTemp.delete(0, sbuTemp.length()) ;
									currentLength = 0 ;
									prePosition = 0 ;
									currentHeight = p.getTextSize() ;

									continue ;
								}
								rowString.add(lineTemp[i].substring(j,j+4));
								rowDesc.add(prePosition) ;
								currentLength += bmp.getWidth() ;
								prePosition = currentLength ;
								if(currentHeight<bmp.getHeight()){
									currentHeight = bmp.getHeight() ;
								}
								
								j=j+3 ;
								continue ;
							}
						}else{//如果是 /BOC
							if(lineTemp[i].charAt(j+1)==cBorderOfColor.charAt(1) && 
								lineTemp[i].charAt(j+2)==cBorderOfColor.charAt(2) && 
									lineTemp[i].charAt(j+3)==cBorderOfColor.charAt(3)){
								if(sbuTemp.length()>0){
									rowString.add(sbuTemp.toString()) ;
									rowDesc.add(prePosition) ;
									sbuTemp.delete(0, sbuTemp.length()) ;
									prePosition = currentLength ;
								}
								rowString.add(lineTemp[i].substring(j,j+4));
								rowDesc.add(prePosition) ;
								j=j+3 ;
								continue ;
							}
						}
						
					}
				}
				// Same wrapping rule for a single character. Its width comes from getTextWidths on
				// the whole line, so it matches what drawText uses.
				if(lengthTemp[j]+currentLength>maxWith){//需要换行//
					if(lengthTemp[j]>maxWith){//该字段不能显示//
						continue ;
					}
					j-- ;//重复显示//
					//添加//
					if(sbuTemp.length()>0){
						rowString.add(sbuTemp.toString());
						rowDesc.add(prePosition) ;
					}
					allRowString.add(rowString.toArray(new String[1]));
					allRowDesc.add(rowDesc.toArray(new Float[1]));
					
					rowsHeight.add(currentHeight) ;
					rowString.removeAllElements() ;
					rowDesc.removeAllElements() ;
					sbuTemp.delete(0, sbuTemp.length()) ;
					currentLength = 0 ;
					prePosition = 0 ;
					currentHeight = p.getTextSize() ;
				}else{
					currentLength += lengthTemp[j] ;
					sbuTemp.append(lineTemp[i].charAt(j)) ;
				}
				
			}
			//如果是最后一行，则不在换行//
			if(sbuTemp.length()>0){
				rowString.add(sbuTemp.toString());
				sbuTemp.delete(0, sbuTemp.length()) ;
				rowDesc.add(prePosition) ;
			}
			
			// An empty source line still gets a row holding one empty string at text-size height,
			// so blank lines keep their space.
			if(rowString.size()>0){
				allRowString.add(rowString.toArray(new String[1]));
				allRowDesc.add(rowDesc.toArray(new Float[1]));
			}else{//对于一行为空的//
				allRowString.add(new String[]{""});
				allRowDesc.add(new Float[]{0f});
				currentHeight = p.getTextSize() ;
			}
			rowsHeight.add(currentHeight) ;
	
		}
		// mLines pads or cuts the rows to exactly that count; mMaxLines only cuts. This also
		// limits rows created by wrapping, which split cannot see.
		if(mLines>0){
			while(allRowString.size()!=mLines){
				if(allRowString.size()>mLines){
					//删除//
					allRowString.removeElementAt(allRowString.size()-1) ;
					allRowDesc.removeElementAt(allRowDesc.size()-1) ;
					rowsHeight.removeElementAt(rowsHeight.size()-1) ;
				}else{
					//添加//
					allRowString.add(new String[]{""});
					allRowDesc.add(new Float[]{0f});
					rowsHeight.add(p.getTextSize()) ;
				}
			}
			
		}else if(mMaxLines>0){
			while(allRowString.size()>mMaxLines){
				allRowString.removeElementAt(allRowString.size()-1) ;
				allRowDesc.removeElementAt(allRowDesc.size()-1) ;
				rowsHeight.removeElementAt(rowsHeight.size()-1) ;
			}
		}
		//将数据赋给类变量//
		mTextValue = allRowString.toArray(new String[1][]) ;
		Float[][] textTemp =allRowDesc.toArray(new Float[1][]) ;
		// Unboxed into primitive arrays so onDraw does no boxing.
		mTextPosition = new float[textTemp.length][] ;
		for(int i=0;i<mTextPosition.length;i++){
			mTextPosition[i] = new float[textTemp[i].length] ;
			for(j=0;j<mTextPosition[i].length;j++){
				mTextPosition[i][j] = textTemp[i][j] ; 
			}
		}
		
		//计算高度//
		mTextHeight = new float[rowsHeight.size()] ;
		float counAllHeight = 0 ;
		// For example, with text size 20, line height 24 and row heights 20 and 32: mTextHeight
		// becomes {20, 56} and 60 is returned, because spacing is also added after the last row.
		for(int i=0;i<mTextHeight.length;i++){
			counAllHeight += rowsHeight.elementAt(i) ;
			mTextHeight[i] = counAllHeight;
			counAllHeight +=(getLineHeight()-p.getTextSize()) ; //行间距//
		}
		return counAllHeight ;
	}
	
	private int mLines; 
	//按换行符分割字符串//
	private String[] split(String s){
		// Splits on "/N" and uses up both characters, so "ab/N/Ncd" gives {"ab", "", "cd"} and a
		// trailing "/N" gives an empty last line. It cuts to the line limits in the same order of
		// priority as formatText.
		String[] result ;
		if(s==null){
			result = new String[]{""} ;
		}else{
			char[] c = s.toCharArray() ;
			StringBuffer sbu = new StringBuffer();
			Vector<String> v = new Vector<String>() ;
			for(int i=0;i<c.length;i++){
				if(c[i]==cControlChar && i+1<c.length && c[i+1]==cNewLineFlag){
						i++ ;
						v.add(sbu.toString()) ;
						sbu.delete(0, sbu.length()) ;
				}else{
					sbu.append(c[i]) ;
				}
			}
			v.add(sbu.toString()) ;
			if(mLines>0){
				while(v.size()>mLines){
					v.removeElementAt(v.size()-1 ) ;
				}
			}else if(mMaxLines>0){
				while(v.size()>mMaxLines){
					v.removeElementAt(v.size()-1 ) ;
				}
			}
			result = v.toArray(new String[1]) ;
		}
		return result ;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		//	    	提供一些尺寸测量和强制//

		int widthModle = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);


		int heightModle = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// When the width is not exact, the content width plus padding is used, capped by the size
		// an AT_MOST spec gives.
		if(widthModle!=MeasureSpec.EXACTLY){//对于合适模式算作自由模式//

			float temp = getMaxWidth_2()+getPaddingLeft()+getPaddingRight()  ;

			if(widthModle==MeasureSpec.AT_MOST&&temp>widthSize){
				temp = widthSize ;
			}
			// Under AT_MOST the value has already been capped, so widthSize only shrinks; under
			// UNSPECIFIED it takes the natural width even when that is larger.
			if(temp<widthSize||widthModle==MeasureSpec.UNSPECIFIED){//不规定这里widthmodel为讨论后的 widthSize//
				widthSize = (int)temp ;
			}
		}
		
		// formatText also fills the arrays that onDraw paints, so each measure pass rebuilds the
		// layout. The content height replaces the height spec unless that spec is EXACTLY and no
		// line limit is set.
		int nH = (int) formatText(widthSize-getPaddingLeft()-getPaddingRight()) ;
		if(mLines>0||mMaxLines>0||heightModle!=MeasureSpec.EXACTLY){
			heightSize = getPaddingTop()+nH+getPaddingBottom() ;
		}
		
		//AT_MOST，给定了大小，那么也是要比较具体大小的。
		//fill_parent也就是EXACTLY模式。就是，不论你给我多大，我都按照你
		//给的显示了。wrap_content也就是最贱的At_most模式，就是，我直接把我实际
		//尺寸报给你，你想按我实际尺寸显示，我也不管。
		if(widthSize<=0){
			widthSize = (int) getPaint().getTextSize();
		}
		if(heightSize<=0){
			heightSize = (int) getPaint().getTextSize() ;
		}
		
		setMeasuredDimension(widthSize,heightSize);
	}

	/**
	 * Each row's baseline sits one descent above its bottom, offset by the top padding. Drawing
	 * stops at the first row whose baseline would pass the bottom padding. The color stack starts
	 * with the table's default color, or with the TextView color when useTextViewColor is set or
	 * there is no default key, and /BOC never pops that first entry. Emoticons are drawn with
	 * their bottom on the row bottom. A four-character segment that is not recognized is drawn as
	 * text.
	 */
	@Override
	protected void onDraw(Canvas canvas) {

		//按照字段显示
		if(mTextValue!=null){
			TextPaint p = getPaint() ;
			
			float paddingleft = getPaddingLeft() ;
			float paddingtop = getPaddingTop() ;
			float heightTemp = paddingtop-p.getFontMetrics().descent ;//	描述//
			int viewHeight = this.getHeight()-this.getPaddingBottom() ;
			
			mColorTemp.removeAllElements() ;
			if(!mUseTextViewColor&&cDefaultColorKey!=null){
				mColorTemp.add(cColorList.get(cDefaultColorKey)) ;
				p.setColor(cColorList.get(cDefaultColorKey)) ;
			}else{
				mColorTemp.add(this.getCurrentTextColor()) ;
				p.setColor(this.getCurrentTextColor()) ;
			}
			Integer co ;
			for(int i=0;i<mTextValue.length;i++){
				if(mTextHeight[i]+heightTemp>viewHeight){//显示出代码需要显示的范围//
					return ;
				}
				
				for(int j=0;j<mTextValue[i].length;j++){
					boolean emotion = mTextValue[i][j].length()==4 && mTextValue[i][j].charAt(0)==cControlChar ;
					if(emotion){
						if(mTextValue[i][j].charAt(1)==cColorFlag){
							co =cColorList.get(mTextValue[i][j]) ;

							if(co!=null){
								mColorTemp.add(co) ;
								p.setColor(co) ;
								continue ;
							}
						}else if(mTextValue[i][j].charAt(1)==cEmotionFlag){
							Bitmap v = cEmoticonList.get(mTextValue[i][j]) ;

							if(v!=null){
								canvas.drawBitmap(v, new Rect(0,0,v.getWidth(),v.getHeight()),
										new Rect((int)(paddingleft+mTextPosition[i][j]),
												(int)(paddingtop+mTextHeight[i]-v.getHeight()),
												(int)(paddingleft+mTextPosition[i][j]+v.getWidth()),
												(int)(paddingtop+mTextHeight[i])),null) ;
								continue ;
							}
						}else if(mTextValue[i][j].equals(cBorderOfColor)){
							if(mColorTemp.size()>1){
								mColorTemp.remove(mColorTemp.size()-1) ;
								p.setColor(mColorTemp.elementAt(mColorTemp.size()-1)) ;
							}
							continue ;
						}
					}
					canvas.drawText(mTextValue[i][j], paddingleft+mTextPosition[i][j],  heightTemp+mTextHeight[i], p) ;
				}
			}
		}
		// The loader thread sets this flag; handling it after drawing makes a changed bitmap size
		// lead to a new measure and draw.
		if(mIsRequestLayout){
			mIsRequestLayout = false ;
			this.requestLayout() ;
			postInvalidate() ;
		}
	}
	//获取字符串中的实际字符个数//
	public static int getValidCharLength(String s){
		// Counts the characters shown, skipping "/N" and any color or emoticon token found in the
		// tables. For example, "a/C01b/Nc" counts 3 when /C01 exists. /BOC is not skipped here, so
		// it counts as 4.
		int count = 0 ;
		if(s!=null &&s.length()!=0){
			for(int i=0;i<s.length();i++){
				if(s.charAt(i)==cControlChar){
					if(s.length()>i+1&&s.charAt(i+1)==cNewLineFlag){
						i++ ;
						continue ;
					}else if(s.length()>i+3){
						if(s.charAt(i+1)==cColorFlag ){
							if(cColorList.get(s.substring(i, i+4))!=null){
								i+=3 ;
								continue ;
							}
						}else if(s.charAt(i+1)==cEmotionFlag ){
							if(cEmoticonList.get(s.substring(i, i+4))!=null){
								i+=3 ;
								continue ;
							}
						}
					}
				}
				count++ ;
			}
		}
		return count ;
	}

	//检测窗口状态//
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		// Registration lets the loader thread redraw frames that are on screen. Clearing mIsLayout
		// while hidden makes setText store only the source text until the next layout.
		if(visibility==View.VISIBLE){
			if(!cAllShowingTextFrame.contains(this)){
				cAllShowingTextFrame.add(this) ;
			}
		}else{
			mIsLayout = false;
			if(cAllShowingTextFrame.contains(this)){
				cAllShowingTextFrame.remove(this);
			}
		}
	}
	
}
