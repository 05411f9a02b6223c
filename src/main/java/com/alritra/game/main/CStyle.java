/*
 * Gives a view pressed and focused feedback by lowering its alpha to 0.6 and restoring it to 1.
 */
package com.alritra.game.main;

import android.view.MotionEvent;
import android.view.View;

/**
 * Dims a button while it is pressed or focused.
 */
public class CStyle {
	static final float PRESSED = 0.6f;

	public static void setButtonFocusChanged(View v) {
		v.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				int a = event.getAction();
				if (a == MotionEvent.ACTION_DOWN) {
					view.setAlpha(PRESSED);
				} else if (a == MotionEvent.ACTION_UP || a == MotionEvent.ACTION_CANCEL) {
					// A focused view stays dimmed after release.
					view.setAlpha(view.isFocused() ? PRESSED : 1f);
				}
				// Returning false lets the view's own click handling still run.
				return false;
			}
		});
		v.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				view.setAlpha(hasFocus ? PRESSED : 1f);
			}
		});
	}
}
