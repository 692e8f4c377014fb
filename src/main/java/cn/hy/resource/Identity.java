/*
 * Describes a resource by version, url, type and display density, plus a split count, a scale pair
 * and a hash code that callers set. Setting the scale also derives its reciprocal as the recover
 * scale.
 */
package cn.hy.resource;

import android.graphics.PointF;

import cn.hy.resource.constant.ResConstant;

/**
 * 资源的唯一标示定义<br>
 * 
 */
public class Identity {
	/**
	 * 版本号
	 */
	private int version;
	/**
	 * 资源标识
	 */
	private String url;
	/**
	 * Not computed here and unrelated to Object.hashCode; only setHashCode assigns it.
	 */
	private int hashCode;
	/**
	 * 资源类型
	 */
	private int type;
	private float density;
	
	/**
	 * 分块加载标志
	 */
	private int splitNum = 1;
	
	private PointF scalling;
	private PointF scallingRecover;
	
	public Identity(int version, String url, int type, float density) {
		super();
		this.version = version;
		this.url = url;
		this.type = type;
		this.density = density;
	}
	
	public Identity(int version, String url, int type) {
		// Takes the density from ResConstant.resourceConfig's default.
		this(version, url, type, ResConstant.resourceConfig.getDefaultDensity());
	}
	
	public float getDensity() {
		return density;
	}
	
	public void setDensity(float density) {
		this.density = density;
	}
	
	public int getVersion() {
		return version;
	}
	
	public void setVersion(int version) {
		this.version = version;
	}
	
	public String getUrl() {
		return url;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public int getType() {
		return type;
	}
	
	public int getSplitNum() {
		return splitNum;
	}
	
	public void setSplitNum(int splitNum) {
		this.splitNum = splitNum;
	}
	
	public PointF getScalling() {
		return scalling;
	}
	
	public void setScalling(PointF scalling) {
		this.scalling = scalling;
		// A null scale leaves the previous recover value unchanged.
		if (this.scalling != null) {
			// E.g. scale (2, 0.5) gives recover (0.5, 2); a zero component gives float Infinity.
			float scallingX = 1.0f / this.scalling.x;
			float scallingY = 1.0f / this.scalling.y;
			setScallingRecover(new PointF(scallingX, scallingY));
		}
	}
	
	public PointF getScallingRecover() {
		return scallingRecover;
	}
	
	public void setScallingRecover(PointF scallingRecover) {
		this.scallingRecover = scallingRecover;
	}
	
	public int getHashCode() {
		return hashCode;
	}
	
	public void setHashCode(int hashCode) {
		this.hashCode = hashCode;
	}
	
}
