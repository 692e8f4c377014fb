package cn.quamerex.ui.util;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * 
 * @ClassName: PublicTimer
 * @Description: 公共的定时器, 定时100ms 循环执行计时器的listeners方法
 * 
 */
public class PublicTimer {
	public final static byte DELAY = 100;
	private Vector<TimerListener> listeners = new Vector<TimerListener>();
	private Vector<ListenerCache> caches = new Vector<ListenerCache>();
	/**
	 * Handler() binds to the looper of the thread that first calls getInstance, so that thread
	 * needs a Looper. Listeners then run on that thread, not on the Timer thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				noticeListeners();
			}
			super.handleMessage(msg);
		};
	};
	private Timer timer;

	private TimerTask timerTask;
	/**
	 * A TimerTask can be scheduled only once, which is why start() is guarded. stop() cancels the
	 * Timer and replaces it and the task with new ones, so start() can schedule again.
	 */
	private boolean isRun = false;

	private static PublicTimer instance;

	private PublicTimer() {
		timer = new Timer();
		init();
	}

	private void init() {
		this.timerTask = new TimerTask() {

			@Override
			public void run() {
				handler.sendEmptyMessage(1);
			}
		};
	}

	private void noticeListeners() {
		// A listener removed during a pass shifts later entries down, so one of them may miss that
		// tick.
		for (int i = 0; i < listeners.size(); i++) {
			TimerListener listener = listeners.elementAt(i);
			listener.timerTaskRun();
		}
	}

	// //////////////////////////////////公共方法////////////////////////////////////////////////////////////////////////////////////
	public void start() {
		if (!isRun) {
			isRun = true;
			// The first tick runs at once, then every 100 ms with a fixed delay.
			timer.schedule(timerTask, 0, DELAY);
		}
	}

	public void stop() {
		isRun = false;
		timer.cancel();
		timer = new Timer();
		init();
	}

	public static PublicTimer getInstance() {
		// This check is not synchronized, so the first call should come from a single thread.
		if (instance == null) {
			instance = new PublicTimer();
		}
		return instance;
	}

	/**
	 * 设置监听
	 * 
	 * @param listener
	 */
	public void setListener(TimerListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			this.listeners.addElement(listener);
		}
	}

	public void setListener(String tag, TimerListener listener) {
		// The tag is recorded only when the listener is new. A listener that is already registered
		// is not added to the tag's group.
		if (listener != null && !listeners.contains(listener)) {
			this.listeners.addElement(listener);
			if (tag != null) {
				// 只有当标签不为空的时候才进行监听的存储
				ListenerCache listenerCache = getListenerCache(tag);
				if (listenerCache == null) {
					listenerCache = new ListenerCache(tag);
					caches.addElement(listenerCache);
				}
				listenerCache.addResource(listener);
			}

		}
	}

	/**
	 * 删除监听
	 * 
	 * @param listener
	 */
	public void removeListener(TimerListener listener) {
		this.listeners.removeElement(listener);
	}

	/**
	 * 
	 * @Title: removeAllListener
	 * @Description: 删除 所有的计时器 ,慎用!
	 * @return void
	 */
	public void removeAllListener() {
		this.listeners.removeAllElements();
	}

	/**
	 * 
	 * @Title: removeTextView
	 * @Description: 删除全部的 textview
	 * @return void
	 */
	public void removeTextView() {
		// The loop runs backwards so that removals do not shift entries it has not yet visited.
		for (int i = listeners.size() - 1; i >= 0; i--) {
			Object listener = listeners.elementAt(i);
			if (listener instanceof TextView) {
				removeListener((TimerListener) listener);
			}
		}
	}

	/**
	 * 
	 * @Title: removeListener
	 * @Description: 删除一组监听器
	 * @param tag
	 * @return void
	 */
	public void removeListener(String tag) {
		ListenerCache listenerCache = getListenerCache(tag);
		if (listenerCache != null) {
			listenerCache.releaseResource();
			caches.removeElement(listenerCache);
		}
	}

	private ListenerCache getListenerCache(String tag) {
		if (caches != null) {
			for (int i = 0; i < caches.size(); i++) {
				ListenerCache listenerCache = caches.elementAt(i);
				// Stored tags are never null, because caches are created only for a non-null tag.
				if (listenerCache.getTag().equals(tag))
					return listenerCache;
			}
		}
		return null;
	}

	public interface TimerListener {
		public void timerTaskRun();
	}
}
