package cn.quamerex.ui.dialog;

/**
 * AbsDialog的接口
 */
public interface DialogInterface {
	/**
	 * 关闭对话框
	 */
	public void close();

	/**
	 * 显示对话框
	 */
	public void show();

	/**
	 * 对话框是否可以关闭
	 * 
	 * @return 布尔值
	 */
	public boolean isCanClose();
}
