/*
 * Stand-in for the SlidingMenu library, which no registry serves: a plain view group that shows the
 * content full size and, while the menu is shown, the menu over it on the chosen side at the chosen
 * width. Only the members the browser calls; no sliding animation or touch dragging.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int RIGHT = 1;

	private View menu;
	private int behindWidth = LayoutParams.MATCH_PARENT;
	private int mode = LEFT;

	public SlidingMenu(Context context) {
		super(context);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setContent(View content) {
		addView(content, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View menu) {
		if (this.menu != null) {
			removeView(this.menu);
		}
		this.menu = menu;
		menu.setVisibility(View.GONE);
		addView(menu);
		placeMenu();
	}

	public void setBehindWidth(int width) {
		behindWidth = width;
		placeMenu();
	}

	public void setMode(int mode) {
		// Any mode is taken here, and every value but RIGHT puts the menu left; the library also
		// knows LEFT_RIGHT and throws on other values.
		this.mode = mode;
		placeMenu();
	}

	public void showMenu() {
		menu.setVisibility(View.VISIBLE);
	}

	public void showContent() {
		menu.setVisibility(View.GONE);
	}

	private void placeMenu() {
		if (menu != null) {
			menu.setLayoutParams(new LayoutParams(behindWidth, LayoutParams.MATCH_PARENT,
					mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT));
		}
	}
}
