/*
 * A Button subclass that adds no behaviour; both constructors pass straight to Button.
 */
package com.vellevio.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** The SDK's button. */
public class ColorButton extends Button {

	public ColorButton(Context context) {
		super(context);
	}

	public ColorButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
