/*
 * EditText for the real-name field that wraps the keyboard's input connection, so committed text
 * is checked before it reaches the field. Text outside the accepted range is rejected with a tip
 * shown through ReselectClickListener, while key events and selection changes pass through
 * unchanged.
 */
package com.vellevio.certification;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import com.vellevio.login.ReselectClickListener;
import com.vellevio.util.ResourceUtil;

public class LimitEditText extends EditText {
	private Context ct;

	public LimitEditText(Context context) {
		super(context);
		this.ct = context;
	}

	public LimitEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.ct = context;
	}

	public LimitEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.ct = context;
	}
	
	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		InputConnection originInputConnection = super.onCreateInputConnection(outAttrs);
		// Passing false makes the wrapper non-mutable, so its target stays fixed to this field's
		// connection.
		return new RealNameInputConnection(originInputConnection, false);
	}
	
	@TargetApi(Build.VERSION_CODES.CUPCAKE)
	final class RealNameInputConnection extends InputConnectionWrapper implements
			InputConnection {

		public RealNameInputConnection(InputConnection target, boolean mutable) {
			super(target, mutable);
		}

		@Override
		public boolean commitText(CharSequence text, int newCursorPosition) {
            // 获取当前输入的字符串
	        String input = text.toString();
			// Accepts only text made wholly of characters from U+4E00 to U+9FA5; the + rejects an
			// empty commit, and a single bad character rejects the whole chunk.
			if (input.matches("[\u4e00-\u9fa5]+")) {
				return super.commitText(text, newCursorPosition);
			}else{
				ReselectClickListener.show(ct, ct.getString(ResourceUtil.getStringId(ct, "vellevio_input_realname_tip")));
				// Returning false drops the text, while backspace still works because sendKeyEvent
				// passes through.
				return false;
			}
		}
		
		@Override
		public boolean sendKeyEvent(KeyEvent event) {
			return super.sendKeyEvent(event);
		}
		
		@Override
		public boolean setSelection(int start, int end) {
			return super.setSelection(start, end);
		}
		
	}
}
