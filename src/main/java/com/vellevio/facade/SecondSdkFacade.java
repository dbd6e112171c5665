/*
 * Alternative facade whose login opens FragmentLoginActivity instead of a dialog. pay and exit go
 * through the same PayInitializer and ItemCloseListener calls as SdkFacade, but it has no log
 * helpers or bind dialog.
 */
package com.vellevio.facade;

import android.app.Activity;

import com.vellevio.SecondUi.FragmentLoginActivity;
import com.vellevio.login.ItemCloseListener;
import com.vellevio.pay.PayInitializer;
import com.vellevio.sdk.callback.SdkCallback;
import com.vellevio.util.Utils;

import java.util.HashMap;

public final class SecondSdkFacade {
	
	public final void login(Activity activity, SdkCallback callback){
		
		Utils.startActivity(activity, FragmentLoginActivity.class,null);
	}

	public final void pay(HashMap<String, Object> payParams,Activity activity, SdkCallback callback){
		
		SdkFacade.i("Second sdk pay start");
		PayInitializer.requestInitPay(payParams,activity,  callback);
		
	}

	public final void exit(Activity activity, SdkCallback callback){
		ItemCloseListener.exitGame(activity, callback);
	}
}
