package com.sg.melrenex.activity;

import android.view.KeyEvent;

/**
 * Lets a view take key presses passed on from its host activity.
 */
public interface OnKeyDownViewAction {
	public boolean onMyKeyDown(int keyCode, KeyEvent event);
}
