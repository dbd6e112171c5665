/*
 * A touch listener that ignores its activity argument and returns false, so touch events are not
 * consumed and continue to the view's normal handling.
 */
package com.vellevio.usercenter;

import android.view.MotionEvent;
import android.view.View;

final class NoOpTouchListener implements View.OnTouchListener {
	
	NoOpTouchListener(UserCenterActivity act){
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return false;
	}

}
