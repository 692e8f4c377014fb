/*
 * Lazily created singleton that keeps one ResourceCache per owner hash code. Resources are added
 * under an owner and released for one owner, for all owners except a given list, or for all owners
 * at once. Lookups scan the Vector linearly, so a duplicate code always resolves to the first
 * match.
 */
package cn.hy.resource;

import java.util.Vector;

/**
 * 链接缓存管理
 */
public class ResourceCacheManager {
	private static ResourceCacheManager instance;
	private Vector<ResourceCache> resourceCaches;
	
	private ResourceCacheManager() {
		resourceCaches = new Vector<ResourceCache>();
	}
	
	public static ResourceCacheManager getInstance() {
		if (instance == null) {
			instance = new ResourceCacheManager();
		}
		return instance;
	}
	
	/**
	 * Creates and registers a cache the first time a hash code is seen, so later lookups return
	 * that same cache.
	 */
	public ResourceCache getResourceCacheEnsure(int hashCode) {
		ResourceCache resourceCache = getResourceCache(hashCode);
		if (resourceCache == null) {
			resourceCache = new ResourceCache(hashCode);
			resourceCaches.addElement(resourceCache);
		}
		return resourceCache;
	}
	
	public ResourceCache getResourceCache(int hashCode) {
		synchronized (resourceCaches) {
			ResourceCache resourceCache = null;
			for (int i = 0; i < resourceCaches.size(); i++) {
				if (resourceCaches.elementAt(i).getObjHashCode() == hashCode) {
					resourceCache = resourceCaches.elementAt(i);
					break;
				}
			}
			return resourceCache;
		}
		
	}
	
	public void addResource(int hashCode, IResource iResource) {
		getResourceCacheEnsure(hashCode).addResource(iResource);
	}
	
	public void releaseAllCacheResourceExcept(int[] hashCodes) {
		synchronized (resourceCaches) {
		// Walks backwards so removeElementAt does not shift entries not yet visited; e.g. with
		// three caches, removing index 2 leaves indexes 0 and 1 in place.
		for (int i = resourceCaches.size() - 1; i >= 0; i--) {
			ResourceCache resourceCache = resourceCaches.elementAt(i);
			// A null or empty list matches nothing, so every cache is released and removed.
			if (!isHaveTargetHashCode(hashCodes, resourceCache.getObjHashCode())) {
				resourceCache.releaseResource();
				resourceCaches.removeElementAt(i);
			}
		}
		}
	}
	
	private boolean isHaveTargetHashCode(int[] hashCodes, int hashCode) {
		if (hashCodes != null) {
			for (int i = 0; i < hashCodes.length; i++) {
				if (hashCodes[i] == hashCode) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Called by ReleaseResManager's thread for each queued owner code.
	 */
	public void releaseCacheResource(int hashCode) {
		ResourceCache resourceCache = getResourceCache(hashCode);
		if (resourceCache != null) {
			resourceCache.releaseResource();
			resourceCaches.removeElement(resourceCache);
		}
	}
	
	public void removeAllCache() {
		// Drops every cache without releasing its resources; releaseAllResource releases them
		// first and then calls this.
		resourceCaches.removeAllElements();
	}
	
	public void releaseAllResource() {
		for (int i = 0; i < resourceCaches.size(); i++) {
			resourceCaches.elementAt(i).releaseResource();
		}
		removeAllCache();
	}
}
