/*
 * Keeps one static stack of dialogs shared by all callers; pop() and peek() return null when it is
 * empty, and check() removes every dialog whose isCanClose() is true, wherever it sits.
 */
package cn.quamerex.ui.dialog;

import java.util.Stack;

public class DialogManager {

	private static Stack<AbsDialog> dialogs = new Stack<AbsDialog>();

	/**
	 * 出栈
	 * 
	 * @return 栈顶对话框，栈为空时返回null
	 */
	public static AbsDialog pop() {
		if (!dialogs.empty())
			return dialogs.pop();
		else
			return null;
	}

	/**
	 * 出所有栈
	 */
	public static void popAll() {
		if (!dialogs.empty())
			dialogs.clear();
	}

	public static AbsDialog peek() {
		if (!dialogs.empty())
			return dialogs.peek();
		else
			return null;
	}

	/**
	 * 入栈
	 * 
	 * @param dialog
	 */
	public static void push(AbsDialog dialog) {
		dialogs.push(dialog);
	}

	/**
	 * 检查是否有对话框需要消失
	 */
	public static void check() {
		synchronized (dialogs) {
			// Going from top to bottom keeps the indices not yet visited valid after a removal.
			for (int i = dialogs.size() - 1; i >= 0; i--) {
				AbsDialog dialog = dialogs.elementAt(i);
				if (dialog.isCanClose()) {
					dialogs.removeElementAt(i);
				}
			}
		}
	}

}
