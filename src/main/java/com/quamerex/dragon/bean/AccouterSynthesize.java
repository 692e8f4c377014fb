/*
 * Holds one accessory-synthesis entry for display: its name, level, condition text, a model id and
 * an icon. setAccouterAddress loads the icon from ResourceManager, keyed by this object's
 * hashCode, and releaseBitmap frees resources under that same key.
 */
package com.quamerex.dragon.bean;

import cn.hy.resource.ResourceManager;
import cn.hy.resource.bitmap.IBitmap;

import java.io.Serializable;

/**
 * 配件合成
 * **/
public class AccouterSynthesize implements Serializable  {
	/**
	 * 配件名称
	 */
	private String accouterName="";
	/**
	 * 配件等级
	 */
	private String accouterLevel="";
	/**
	 * 配件图标地址
	 */
	private String accouterAddress="";
	/**
	 * 配件图标
	 */
	private IBitmap ibitmap;
	/**
	 * 配件属性
	 */
	private String accouterCondition=""; 
	/**
	 * 武器Id
	 * */
	private int modelId=0;
	/**
	 * Null until setAccouterAddress or setIbitmap has run.
	 */
	public IBitmap getIbitmap() {
		return ibitmap;
	}
	public void setIbitmap(IBitmap ibitmap) {
		this.ibitmap = ibitmap;
	}
	public String getAccouterCondition() {
		return accouterCondition;
	}
	public void setAccouterCondition(String accouterCondition) {
		this.accouterCondition = accouterCondition;
	}
	public String getAccouterName() {
		return accouterName;
	}
	public void setAccouterName(String accouterName) {
		this.accouterName = accouterName;
	}
	public String getAccouterLevel() {
		return accouterLevel;
	}
	public void setAccouterLevel(String accouterLevel) {
		this.accouterLevel = accouterLevel;
	}
	public String getAccouterAddress() {
		return accouterAddress;
	}  
	public void setAccouterAddress(String accouterAddress) {
		this.accouterAddress = accouterAddress;
		// The key is the object's identity hashCode, so the release must be made on this same
		// instance.
		ibitmap=ResourceManager.getInstance().getBitmap(accouterAddress,hashCode());
	}
	
	/**
	 * Releases unconditionally, even when no address was ever set.
	 */
	public void releaseBitmap(){
			ResourceManager.getInstance().releaseResource(hashCode());
	}
	

	public int getModelId() {
		return modelId;
	}
	public void setModelId(int modelId) {
		this.modelId = modelId;
	}
	
}
