/*
 * Activity that only overrides finish so closing it plays no transition.
 */
package com.vellevio.SecondUi;

import android.app.Activity;

public class  FragmentLoginActivity  extends Activity{
 
	@Override
	public void finish() {
		super.finish();
		//禁止activity退出时的动画
		overridePendingTransition(0, 0);
				
	}
}
