/*
 * Declares the operations a pager's position indicator must support.
 */
package com.norvevia.vui.teacher.view.banner;

public interface PagerIndicator {
	void setSelected(int index);
	void setNum(int num);
	
	int getCurrentIndex();
	int getTotal();
}
