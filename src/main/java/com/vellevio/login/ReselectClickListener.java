/*
 * A dialog click listener that sends the user from the quick-login dialog to the full login screen
 * through LoginManager.showLoginUi. It also carries a short-toast helper.
 */
package com.vellevio.login;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

public class ReselectClickListener  implements DialogInterface.OnClickListener{

	private LoginManager manager;
	
	ReselectClickListener(LoginManager manager){
		this.manager = manager;
	}

	public ReselectClickListener() {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		//显示登录界面
		manager.showLoginUi();
	}
	
	public static void show(Context context,String text){
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
