/*
 * Holds a stack of pages with the current one on top; every removal path calls the page's
 * onDestroyed(), and peak() returns null instead of failing when empty.
 */
package cn.quamerex.ui.page;

import java.util.Stack;

public class PageManager {

	private Stack<PageViewInterface> pageViewManger = new Stack<PageViewInterface>();

	public void pop() {
		// Stack.pop throws EmptyStackException when no page is held, so check isEmpty() first.
		PageViewInterface pageViewInterface = pageViewManger.pop();
		pageViewInterface.onDestroyed();
	}

	public void pop(PageViewInterface pageViewInterface) {
		pageViewInterface.onDestroyed();
		pageViewManger.removeElement(pageViewInterface);

	}

	public void push(PageViewInterface pageViewInterface) {
		pageViewManger.push(pageViewInterface);
	}

	public PageViewInterface peak() {
		synchronized (pageViewManger) {
			if (!pageViewManger.isEmpty())
				return pageViewManger.peek();
			return null;
		}

	}

	public boolean isEmpty() {
		return pageViewManger.empty();
	}

	public void popAll() {
		int size = pageViewManger.size();
		// Pages are destroyed from the top down, the reverse of the order they were pushed.
		for (int i = size - 1; i >= 0; i--) {
			PageViewInterface pageViewInterface = pageViewManger.elementAt(i);
			pageViewInterface.onDestroyed();
			pageViewManger.removeElementAt(i);
		}
	}
}
