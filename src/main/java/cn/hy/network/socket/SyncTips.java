/*
 * Ties a command id to a modal wait dialog that is shown as soon as the object is built. Callers
 * match replies with isThisCMD and dismiss the dialog with closeTips. A null tip falls back to a
 * default text.
 */
package cn.hy.network.socket;

import android.content.Context;

public class SyncTips {
	private static final String DEFAULT_TIPS = "请稍候...";
	private int cmd;
	private String tips;
	private WaitDialog waitDialog;
	public SyncTips(Context context, int cmd, String tips) {
		this.cmd = cmd;
		this.tips = tips;
		if (this.tips == null) {
			this.tips = DEFAULT_TIPS;
		}
		initDialog(context);
	}
	
	private void initDialog(Context context) {
		waitDialog = new WaitDialog();
		try {
			waitDialog.showDialog(context, tips);
		} catch (Exception e) {
			e.printStackTrace();
			// If the dialog failed to show, dropping it makes closeTips do nothing.
			waitDialog = null;
		}
	}
	
	public boolean isThisCMD(int cmd) {
		return cmd == this.cmd;
	}
	
	public int getCmd() {
		return cmd;
	}
	
	public void closeTips() {
		if (waitDialog != null) {
			waitDialog.dismissDialog();
			waitDialog = null;
		}
	}
}
