/*
 * Collects the resources obtained for one owner, keyed by objHashCode. releaseResource hands each
 * entry to ResourceManager.releaseResource and then empties the list, so a second call releases
 * nothing.
 */
package cn.hy.resource;

import java.util.Vector;

/**
 * 同一页面内获得资源缓存
 */
public class ResourceCache {
	private int objHashCode; // 管理对象 hashcode
	private Vector<IResource> iResources;
	
	public ResourceCache(int objHashCode) {
		this.objHashCode = objHashCode;
		iResources = new Vector<IResource>();
	}
	
	public void releaseResource() {
		for (int i = 0; i < iResources.size(); i++) {
			IResource iResource = iResources.elementAt(i);
			ResourceManager.getInstance().releaseResource(iResource);
		}
		iResources.removeAllElements();
	}
	
	public void addResource(IResource iResource) {
		iResources.addElement(iResource);
	}
	
	public int getObjHashCode() {
		return objHashCode;
	}
	
	public void setObjHashCode(int objHashCode) {
		this.objHashCode = objHashCode;
	}
	
}
