/*
 * A TextView that cycles through a list of strings, one every four seconds, on a Handler bound to
 * the thread that built the view. setTexts cancels any pending step, keeps the list itself rather
 * than a copy, resets to the first string and shows it at once. The Runnable then reschedules
 * itself only while the list holds more than one string.
 */
package com.alritra.game.main;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.alritra.threecard.R;

import java.util.List;

/**
 * Lobby marquee: shows the texts given to setTexts one after another.
 */
public class AutoTextView extends TextView {
	static final int INTERVAL = 4000;
	Handler mHandler = new Handler();
	List<String> texts;
	int index = 0;

	public AutoTextView(Context context) {
		super(context);
	}

	public AutoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.auto3d);
		if (a.hasValue(R.styleable.auto3d_textSize)) {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(R.styleable.auto3d_textSize, getTextSize()));
		}
		a.recycle();
	}

	Runnable next = new Runnable() {
		@Override
		public void run() {
			if (texts == null || texts.isEmpty()) {
				return;
			}
			// Wraps after the last text, so with three texts the shown indices go 0, 1, 2, 0.
			index = index % texts.size();
			setText(texts.get(index++));
			if (texts.size() > 1) {
				mHandler.postDelayed(this, INTERVAL);
			}
		}
	};

	public void setTexts(List<String> list) {
		mHandler.removeCallbacks(next);
		texts = list;
		index = 0;
		next.run();
	}
}
