/*
 * Background thread that gathers owner hash codes queued by releaseResource and, once a second,
 * hands each one to ResourceCacheManager.releaseCacheResource. The thread starts in the
 * constructor and loops while isLive.
 */
package cn.hy.resource;

import java.util.Vector;

public class ReleaseResManager implements Runnable {
	private boolean isLive;
	private int duation = 1000;
	private Vector<Integer> releaseCache;
	
	public ReleaseResManager() {
		releaseCache = new Vector<Integer>();
		start();
	}
	
	private void start() {
		isLive = true;
		new Thread(this).start();
	}
	
	public void releaseResource(int hashCode) {
		releaseCache.addElement(hashCode);
	}
	
	private int getReleaseRes() {
		int hashCode = -1;
		if (releaseCache.size() > 0) {
			hashCode = releaseCache.elementAt(0);
			releaseCache.removeElementAt(0);
		}
		return hashCode;
	}
	
	@Override
	public void run() {
		while (isLive) {
			try {
				Thread.sleep(duation);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// 处理释放逻辑
			int releaseNum = releaseCache.size();
			for (int i = 0; i < releaseNum; i++) {
				int hashCode = getReleaseRes();
				// Values of zero or below are skipped, including the -1 returned for an empty
				// queue.
				if (hashCode > 0) {
					ResourceCacheManager.getInstance().releaseCacheResource(hashCode);
				}
			}
		}
	}
	
}
