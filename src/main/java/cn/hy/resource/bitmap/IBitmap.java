/*
 * Wraps an image resource: initData decodes a stream (SWF via SWFUtil, otherwise BitmapFactory),
 * applies the identity's scaling, and setBitmap then applies screen density and builds a
 * BitmapDrawer. When the resource is marked complete, listeners are called through a Handler
 * message. Drawing goes through the drawer with optional rotation, scaling and alpha, or shows a
 * placeholder while loading. getWidth and getHeight multiply by the identity's recover factors
 * unless getRawBitmap has already rescaled the bitmap by them.
 */
package cn.hy.resource.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import cn.quamerex.test.android.SWFUtil;
import cn.hy.resource.AbsResource;
import cn.hy.resource.Identity;
import cn.hy.resource.ResourceLisenter;
import cn.hy.resource.ResourceManager;
import cn.hy.resource.constant.ResConstant;
import cn.hy.resource.drawer.BitmapDrawer;
import cn.hy.resource.drawer.BitmapDrawerParam;
import cn.hy.resource.drawer.DrawerInterface;
import cn.hy.resource.drawer.ScallingParam;

import java.io.InputStream;
import java.util.Vector;

public class IBitmap extends AbsResource {
	public final	static	int	ROTATE_270=270;
	public final	static	int	ROTATE_180=180;
	public final	static	int	ROTATE_90=90 ;
	/**
	 * 65536 is 1<<16 and 131072 is 1<<17, so the flip values never equal a rotation angle.
	 */
	public final	static	int	FLIP_HORIZONTAL=65536;
	public final	static	int	FLIP_NONE=0;
	public final	static	int	FLIP_VERTICAL=131072;
	private	final	static	byte	NOTICE_LISTENER=1;
	private	int addaptScreenState;
	/**
	 * Set once getRawBitmap has rescaled the bitmap by the recover factors, so the size getters
	 * stop multiplying by them; releaseBitmap clears it.
	 */
	private	boolean isScalling;
	public	static final String[] IMG_SUFFIX=new String[]{".png",".jpg",".gif",".jpeg"};
	/**
	 * Bit flags combined in adaptScreen: 1 scales x, 2 scales y, 3 scales both.
	 */
	public	static byte ADDAPT_SCREEN_X=1;
	public	static byte ADDAPT_SCREEN_Y=2;
	/**
	 * 1.333 and 0.75 are near reciprocals; scallingOffset multiplies frame sizes in IBitmapList.
	 */
	public	static PointF scallingOffset=new PointF(1.333f,1.333f);
	public	static PointF scallingIn=new PointF(0.75f,0.75f);
	private	static Bitmap defaultBitmap;
	private Vector<ResourceLisenter> lisenters;
	protected Bitmap bitmap;
	public	ScallingParam scallingParam;
	protected	BitmapDrawer drawer;
	private	Drawable bitmapDrawable;
	/**
	 * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
	 * creates the IBitmap, and listeners run on that thread.
	 */
	public	Handler androidHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
			case NOTICE_LISTENER:
				noticeListener();
				break;
			}
			super.handleMessage(msg);
		}
		
	};
	public	IBitmap(Identity identity) {
		super(identity);
		// scallingParam exists only when the identity has a scaling; it is built from the recover
		// factors.
		if(getIdentity().getScalling()!=null)
			this.scallingParam=new ScallingParam(getIdentity().getScallingRecover(), 0);
	}
	public	IBitmap(String url, int version, Bitmap bitmap, PointF scalling) {
		super(version,url,1);
		// The scaling is set before the check, so a non-null scalling yields a scallingParam; a
		// null bitmap leaves setBitmap storing null only.
		getIdentity().setScalling(scalling);
		if(getIdentity().getScalling()!=null)
			this.scallingParam=new ScallingParam(getIdentity().getScallingRecover(), 0);
		setBitmap(bitmap);
	}
	
	
	@Override
	public boolean isCompleted() {
		return super.isCompleted();
	}

	public	IBitmap(String url, int version) {
		this(url,version, null,null);
	}

	public	IBitmap(String url) {
		this(url,0, null,null);
	}

	public	int getHeight() {
		if(bitmap!=null){
			float	sourceHeight=bitmap.getHeight();
			// For example, a bitmap 150 px high with recover y 1.333 reports (int)199.95 = 199.
			if(getIdentity().getScallingRecover()!=null&&!isScalling){
				sourceHeight=sourceHeight*getIdentity().getScallingRecover().y;
			}
			return (int)sourceHeight;
		}
		return 0;
	}

	public	int getWidth() {
		if(bitmap!=null){
			float	sourceWidth=bitmap.getWidth();		
			if(getIdentity().getScallingRecover()!=null&&!isScalling){
				sourceWidth=sourceWidth*getIdentity().getScallingRecover().x;
			}
			return (int)sourceWidth;
		}
		return 0;
	}

	public	void setBitmap(Bitmap bitmap) {
		this.bitmap=bitmap;
		if(this.bitmap!=null) {
			// Density 1.5 turns 100x100 into 150x150. The drawer is built afterward, so it
			// receives the resized bitmap.
			if(ResConstant.resourceConfig.getDensity()!=1){
				resize(ResConstant.resourceConfig.getDensity(),ResConstant.resourceConfig.getDensity());
			}
			afterInit();
			drawer=new BitmapDrawer(this.bitmap);
		}
	}

	public	void removeAllListener() {
		if(lisenters!=null) lisenters.removeAllElements();
	}

	public	void removeListener(ResourceLisenter lisenter) {
		if(lisenters!=null)
			lisenters.removeElement(lisenter);
	}

	private	void noticeListener() {
		if(lisenters!=null){
			// A copy is iterated so a listener that removes itself during its callback does not
			// shift the indices.
			Vector<ResourceLisenter> snapshot=new Vector<ResourceLisenter>(lisenters);
			for(int i=0;i<snapshot.size();i++){
				ResourceLisenter lisenter=snapshot.elementAt(i);
				lisenter.httpResouseCompelte(getIdentity().getUrl(), this);
			}
		}
	}
	public	Bitmap getRawBitmap(){
		// A one-time rescale that replaces the bitmap field; later calls return the same bitmap.
		if(!isScalling&&getIdentity().getScallingRecover()!=null){
			isScalling=true;
			bitmap=resizeBitmap(bitmap, getIdentity().getScallingRecover().x,getIdentity().getScallingRecover().y);
			if(drawer!=null)drawer.setBitmap(bitmap);
		}
		return getBitmap();
	}

	public	Bitmap getBitmap() {
			return bitmap;
	}
	public	Drawable getBitmapDrawable(){
		return getBitmapDrawable(false);
	}
	public	Drawable getBitmapDrawable(boolean isUseRawBitmap) {
		Drawable dr=null;
		// Returns null until the resource is complete.
		if(isCompleted()){
			// For a default density of 1.5, the target density is 150.
			int	intTargetDensity=(int)(ResConstant.resourceConfig.getDefaultDensity()*100);
			Bitmap temp;
			if(isUseRawBitmap){
				temp=getRawBitmap();
			}else{
				temp=bitmap;
			}
			temp.setDensity(intTargetDensity);
			 dr=new  MyBitmapDrawable(this);
			 ((MyBitmapDrawable)dr).setTargetDensity(intTargetDensity);
		}
		return dr;
	}
	public	void setListener(ResourceLisenter lisenter) {
		if(lisenters==null) lisenters=new Vector<ResourceLisenter> ();
		// Duplicates are skipped by equals, so a listener is registered once.
		if((!lisenters.contains(lisenter))){
			lisenters.addElement(lisenter);
		}
	}

	public	void draw(Canvas canvas, int x, int y, Paint paint) {
		// Rotate 0, null scaling and alpha -1 together mean that no drawer parameters apply.
		draw(canvas, x, y, paint, 0,null,-1);
	}

	public	void draw(Canvas canvas, int x, int y, Paint paint, int rotate, ScallingParam scalling, int alpha) {
		if(isCompleted()){
			if(drawer!=null){
				 // addaptScreenState defaults to 0. In that case a caller's scalling gets the
				 // recover offset, and when there is none the own scallingParam is used, which may
				 // be null.
				 if(addaptScreenState==0){
					 if(scalling!=null){
						 scalling.setScallingOffset(getIdentity().getScallingRecover());
					 }else{
						 scalling=scallingParam;
					 }
				 }
				 if(rotate!=0||scalling!=null||alpha!=-1){
					drawer.setParam(rotate, scalling, alpha);
				 }else{
					 // Clearing the parameters keeps rotation or alpha from an earlier call from
					 // carrying over.
					 drawer.setDrawerParam(null);
				 }
				drawer.draw(canvas, x, y, paint);
			}
		}else {
			// While loading, defaultBitmap is drawn when set, otherwise a loading text.
			if (defaultBitmap!=null) {
				canvas.drawBitmap(defaultBitmap, x, y, paint);
			}else {
				canvas.drawText("加载中..", x, y, paint);
			}
		}
	}
	public	void setParam(BitmapDrawerParam bitmapDrawerParam){
		if(drawer!=null){
			drawer.setDrawerParam(bitmapDrawerParam);
		}
	}

	public	void resize(float scaleWidth, float scaleHeight) {
		if(bitmap!=null){
			Bitmap resizeBitmap=resizeBitmap(bitmap, scaleWidth,scaleHeight);
			this.bitmap =resizeBitmap;
			if(drawer!=null){
				this.drawer.setBitmap(resizeBitmap);
			}
		}
	}

	/**
	 * Returns a filtered, scaled copy, or null for a null input: 10x20 scaled by 2,2 gives 20x40.
	 */
	public	static Bitmap resizeBitmap(Bitmap bitmap, float scaleWidth, float scaleHeight) {
		Bitmap resizeBitmap=null;
		if(bitmap!=null){
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth,scaleHeight);
			resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0,width,height,matrix, true);
		}
		return resizeBitmap;
	}

	public	void adaptScreen(int	sate){
		// For a 480-px screen and a width of 240 from getWidth, scallX is 2.0. The current width
		// includes the recover factor.
		float scallX=(float)ResConstant.resourceConfig.getScreenWidth()/getWidth();		
		float scallY=(float)ResConstant.resourceConfig.getScreenHeight()/getHeight();
		if((ADDAPT_SCREEN_X&sate)!=0
				&&(ADDAPT_SCREEN_Y&sate)!=0){
			resize(scallX, scallY);
		}else if((ADDAPT_SCREEN_X&sate)!=0){
			resize(scallX, 1f);
		}else if((ADDAPT_SCREEN_Y&sate)!=0){
			resize(1f, scallY);
		}
	}

	public	static Bitmap getResizeBimap(Bitmap bitmap, float scaleWidth, float scaleHeight) {
		Bitmap resizeBitmap=null;
		if(bitmap!=null){
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth,scaleHeight);
			resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0,width,height,matrix, true);
		}
		return resizeBitmap;
	}

	
	/**
	 * Resetting isScalling lets the next bitmap be rescaled again by getRawBitmap.
	 */
	protected void releaseBitmap(){
		if(bitmap!=null){
			if(!bitmap.isRecycled())
				bitmap.recycle();
			bitmap=null;
			isScalling=false;
		}
	}
	@Override
	public	void release() {
		// The resource is marked incomplete first, so draw falls back to the placeholder.
		setCompleted(false);
		releaseBitmap();
		if(bitmapDrawable!=null)bitmapDrawable=null;
	}

	@Override
	protected void setCompleted(boolean isCompleted) {
		super.setCompleted(isCompleted);
		// Listeners are notified through the handler message and only when the resource becomes
		// complete.
		if(isCompleted()){
			androidHandler.sendEmptyMessage(NOTICE_LISTENER);
		}
	}
	/**
	 * number is a percent mapped to 0..255 (40 gives 102). Each pixel not exactly 0 takes that
	 * alpha and keeps its RGB, and the result is a new ARGB_8888 bitmap.
	 */
	public static Bitmap setAlpha(Bitmap sourceImg, int number) {
		 int[] argb = new int[sourceImg.getWidth() * sourceImg.getHeight()];
		 sourceImg.getPixels(argb, 0,sourceImg.getWidth(), 0, 0,sourceImg.getWidth(), sourceImg.getHeight());                                                                                                            
		 number = number * 255 / 100;
		 
		  for (int i = 0; i < argb.length; i++) {
				if (argb[i] != 0) {
					argb[i] = (number << 24) | (argb[i] & 0x00FFFFFF);
				}
			}
		sourceImg = Bitmap.createBitmap(argb, sourceImg.getWidth(), sourceImg.getHeight(),Bitmap.Config.ARGB_8888);
		return sourceImg;
	}

	public static Drawable huidu(Context context,Drawable drawable){                          
		// mutate keeps the color filter from spreading to other drawables that share its state; a
		// saturation of 0 makes the image grayscale.
		drawable.mutate();                                      
		ColorMatrix cMatrix = new ColorMatrix();
		cMatrix.setSaturation(0);
		ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(cMatrix );                   
		drawable.setColorFilter(colorFilter);
		return drawable;
	}
	@Override
	public void initData(InputStream is) {
		Bitmap bitmap=null;
		if(ResourceManager.isSWF(getIdentity().getUrl())){
			bitmap=SWFUtil.transformToIMG(is);
		}else{
			// RGB_565 has no alpha channel, so transparency in the source image is not kept.
			BitmapFactory.Options opt = new BitmapFactory.Options();   
	        opt.inPreferredConfig = Bitmap.Config.RGB_565;   
	        opt.inPurgeable = true;   
	        opt.inInputShareable = true;   
	        opt.inJustDecodeBounds = false;  
			bitmap=BitmapFactory.decodeStream(is, null, opt);
		}
		// The identity scaling is applied here, and setBitmap then applies the density on top of
		// it.
		if(getIdentity().getScalling()!=null){
			bitmap=resizeBitmap(bitmap,getIdentity().getScalling().x, getIdentity().getScalling().y);
		}
		setBitmap(bitmap);
	}
/**
 * Null until a non-null bitmap has been set.
 */
public	DrawerInterface getDrawer(){
	return this.drawer;
}
}
