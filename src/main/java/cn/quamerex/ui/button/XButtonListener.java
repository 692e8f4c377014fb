/*
 * Called by XButton when a press is released inside the button.
 */
package cn.quamerex.ui.button;

public interface XButtonListener {
	public void onPressed(XButton button);
}
