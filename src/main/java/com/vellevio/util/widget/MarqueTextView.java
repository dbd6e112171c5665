package com.vellevio.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A one-line text that scrolls without needing the focus. */
public class MarqueTextView extends TextView {

	public MarqueTextView(Context context) {
		super(context);
	}

	public MarqueTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Always reporting focus lets a marquee keep scrolling while another view holds the real
	 * focus.
	 */
	@Override
	public boolean isFocused() {
		return true;
	}
}
