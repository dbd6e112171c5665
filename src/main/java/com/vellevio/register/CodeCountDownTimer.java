/*
 * Counts down on the verification-code button, showing the seconds left on each tick and restoring
 * the button when time runs out.
 */
package com.vellevio.register;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

import com.vellevio.util.ResourceUtil;

public final class CodeCountDownTimer extends CountDownTimer {
	private Button codeButton;
	private Context context;
	public CodeCountDownTimer(Context context,Button button,long millisInFuture , long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.codeButton = button;
		this.context = context;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division truncates, so 45300 ms left shows as 45s.
		codeButton.setText(context.getString(ResourceUtil.getStringId(context, "vellevio_get_code_time")) + millisUntilFinished/1000+"s");
	}

	@Override
	public void onFinish() {
		codeButton.setEnabled(true);
		codeButton.setText("");
		// The int overload of setText loads the string resource, which puts the original label
		// back once the button is enabled again.
		codeButton.setText(ResourceUtil.getStringId(context, "vellevio_get_code"));
	}

}
