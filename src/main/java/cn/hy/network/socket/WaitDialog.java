/*
 * Shows a spinner progress dialog with a message that outside touches and the normal back press
 * cannot close. A key listener lets the back key dismiss it only once WAIT_TIME_MILLIS have passed
 * since the most recent showDialog call.
 */
package cn.hy.network.socket;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * <p>
 * 该类用来显示网络连接请求中的对话框,在显示时间超过配置的时间后按后退键关闭对话框.
 * </p>
 */
public class WaitDialog {
	private static final int WAIT_TIME_MILLIS = 10000; // 显示10秒钟后,按后退键就可以关闭对话框
	private ProgressDialog mypDialog = null;
	/**
	 * Static, so every instance shares it: showing any new dialog restarts the back-key clock for
	 * all open dialogs.
	 */
	private static long startShowTime = 0;
	
	/**
	 * 显示通讯对话框，同时记录显示开始时间。如果本方法执行过程中发生异常，则对话框不会显示出来。
	 * 
	 * @param context
	 *        上下文环境
	 * @param tipInfo
	 *        提示文字信息
	 * @throws Exception 
	 */
	public void showDialog(Context context, String tipInfo) throws Exception{
		startShowTime = System.currentTimeMillis();
		mypDialog = new ProgressDialog(context);
		if (mypDialog.isShowing()) {
			mypDialog.cancel();
		}
		mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mypDialog.setMessage(tipInfo);
		mypDialog.setIndeterminate(true);
		mypDialog.setCancelable(false); // 按退回键或点击外部时不消失掉
		mypDialog.setOnKeyListener(new DialogKeyListener()); // 设置返回键监听类
		mypDialog.show();
	}
	
	class DialogKeyListener implements DialogInterface.OnKeyListener {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			boolean onKey = false;
			// E.g. shown at 0 ms: a back press at 9000 ms returns false and the dialog stays; at
			// 10001 ms it dismisses. After the wait, every key is consumed, but only back acts.
			onKey = (System.currentTimeMillis() - startShowTime) > WAIT_TIME_MILLIS;
			if (onKey) {
				switch (keyCode) {
					case KeyEvent.KEYCODE_BACK:
						dismissDialog();
						break;
				}
			}
			return onKey;
		}
	}
	
	/**
	 * 清除正在显示通讯响应对话框
	 */
	public void dismissDialog() {
		try {
			if (mypDialog != null) {
				// Exceptions from cancel or dismiss are only printed; the reference is cleared
				// only when both calls succeed.
				mypDialog.cancel();
				mypDialog.dismiss();
				mypDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
