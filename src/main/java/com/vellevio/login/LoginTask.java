/*
 * Runs on the timer thread after the quick-login delay. It dismisses the auto-login dialog and
 * installs a DefaultLoginHandler as the SDK's login service. It then submits the saved username
 * and password with loginType "1", reporting through a new LoginDialog's callback.
 */
package com.vellevio.login;

import android.os.Looper;

import com.vellevio.login.QuickLoginDialog.DialogBuilder;
import com.vellevio.sdk.SDKEntry;
import com.vellevio.util.ResourceUtil;

import java.util.HashMap;
import java.util.TimerTask;

final class LoginTask extends TimerTask {
	private String username;
	private String password;
	private DialogBuilder builder;
	
	LoginTask(DialogBuilder builder,String username,String password){
		this.builder = builder;
		this.username = username;
		this.password = password;
	}
	@Override
	public final void run() {
		// The timer thread has no Looper of its own. Preparing one here and calling Looper.loop()
		// at the end lets the login code use this thread's message queue, and loop blocks until
		// that looper is quit.
		Looper.prepare();
		QuickLoginDialog.dialog.dismiss();//关闭自动登陆显示的对话框
		
		//自动登录
		LoginDialog loginDialog = new LoginDialog(builder.context, ResourceUtil.getStyleId(builder.context, "vellevio_dialog"),SDKEntry.getSdkInstance().getCallBack());
		LoginApi loginService = new DefaultLoginHandler();
		SDKEntry.getSdkInstance().loginService= loginService;
		
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("uname", username);
		param.put("pwd", password);
		param.put("loginType", "1");

		param.put("loginDialog", loginDialog);
		loginService.login(param, builder.context,loginDialog.callback);
		Looper.loop();
	}

}
