/*
 * Starts the SDK login flow for a caller. If no username is stored in the "vellevio_self"
 * preferences, it goes straight to the login screen chosen by AppConfig.loginUiType. Otherwise it
 * shows the auto-login dialog, whose switch-user action calls back into showLoginUi. The activity
 * and callback from the latest login call are kept on the instance and reused by showLoginUi.
 */
package com.vellevio.login;

import android.app.Activity;

import com.vellevio.facade.SdkFacade;
import com.vellevio.facade.SecondSdkFacade;
import com.vellevio.login.QuickLoginDialog.DialogBuilder;
import com.vellevio.pay.PayLock;
import com.vellevio.sdk.callback.SdkCallback;
import com.vellevio.util.AppConfig;
import com.vellevio.util.Utils;

public final class LoginManager {
	private static LoginManager instance = null;
	private SdkCallback callback;
	private Activity activity;
	public final void login(Activity activity,SdkCallback callback){
		SdkFacade.i("sdk login start");
		this.activity = activity;
		this.callback = callback;
		String username =  Utils.getSharedPreferences(activity, "vellevio_self", "username");
		if (username.equals("")) {
			//第一次不需要快速登陆
			this.showLoginUi();
		}else{
			DialogBuilder builder = new DialogBuilder(activity);
			builder.setPositiveButton(new ReselectClickListener(this));
			QuickLoginDialog loginDialog = builder.Create();
			loginDialog.show();
		}
	}
	
	void showLoginUi(){
		SdkFacade.i("sdk login SelectLoginUi  --- " + AppConfig.loginUiType);
		// showLoginUi does nothing for values other than 1 and 2.
		switch (AppConfig.loginUiType) {
		case 1:
			SdkFacade facade = new SdkFacade();
			facade.login(activity, callback);
			break;

		case 2:
			SecondSdkFacade sdkfacade = new SecondSdkFacade();
			sdkfacade.login(activity, callback);
			break;
	
		default:
			break;
		}
	}
	public static LoginManager getInstance(){
		if (instance == null) {
			// Locks on PayLock's class object, so creating the instance is serialized with any
			// other code that synchronizes on that class.
			synchronized (PayLock.class) {
				if (instance == null) {
					instance = new LoginManager();
				}
			}
		}
		return instance;
	}
}
