/*
 * Entry point for the first login flow and the bind-phone dialog, plus the SDK's log helpers.
 * Constructing it with a context sets BandAccountDialog's static context, which Create then uses
 * to build the dialog and fill its static widget fields. login opens the login dialog and, when no
 * username is saved, stacks a registration page chosen by the phoneRegister flag from init. pay
 * and exit hand off to shared helpers, and the log methods tag output SHLog.
 */
package com.vellevio.facade;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellevio.certification.BandAccountDialog;
import com.vellevio.certification.CertificationKeyListener;
import com.vellevio.login.ItemCloseListener;
import com.vellevio.login.LoginDialog;
import com.vellevio.pay.PayInitializer;
import com.vellevio.register.PhoneRegisterPage;
import com.vellevio.register.QuickRegisterPage;
import com.vellevio.sdk.callback.SdkCallback;
import com.vellevio.util.AppConfig;
import com.vellevio.util.ResourceUtil;
import com.vellevio.util.Utils;
import com.vellevio.util.widget.ColorButton;

import java.util.HashMap;

public  class SdkFacade {

	public SdkFacade(Context context){
		BandAccountDialog.ct = context;
	}
	public SdkFacade(){
		
	}
	
	/**
	 * Each call makes a new dialog and overwrites the static fields, so BandAccountDialog's
	 * handlers act on the latest one.
	 */
	public BandAccountDialog Create(){
		LayoutInflater inflater = (LayoutInflater) BandAccountDialog.ct.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		BandAccountDialog.dialog = new BandAccountDialog(BandAccountDialog.ct, ResourceUtil.getStyleId(BandAccountDialog.ct, "vellevio_dialog"));
		View layout = inflater.inflate(ResourceUtil.getLayoutId(BandAccountDialog.ct, "vellevio_band_account_dialog"), null);
		
		BandAccountDialog.dialog.addContentView(layout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		BandAccountDialog.tvNextTip = (TextView) layout.findViewById(ResourceUtil.getId(BandAccountDialog.ct, "tv_next_tip"));
		BandAccountDialog.tvUntip = (TextView) layout.findViewById(ResourceUtil.getId(BandAccountDialog.ct, "tv_untip"));
		BandAccountDialog.bandButton = (ColorButton) layout.findViewById(ResourceUtil.getId(BandAccountDialog.ct, "tv_band_tip"));
	
		BandAccountDialog.tvNextTip.setOnClickListener(BandAccountDialog.dialog);
		BandAccountDialog.tvUntip.setOnClickListener(BandAccountDialog.dialog);
		BandAccountDialog.bandButton.setOnClickListener(BandAccountDialog.dialog);
		
		// The back key counts as "next time": the listener records the postpone time.
		BandAccountDialog.dialog.setOnKeyListener(new CertificationKeyListener(this));
		return BandAccountDialog.dialog;
	}
	
	public final void login(Activity activity, SdkCallback callback){ 
		LoginDialog loginDialog = new LoginDialog(activity,ResourceUtil.getStyleId(activity, "vellevio_dialog"), callback);
		loginDialog.initLogin();
		String username = Utils.getSharedPreferences(activity, "vellevio_self", "username");
		// An empty stored username means no account is saved on this device, so a registration
		// page is opened over the login dialog.
		if(username.equals(""))
		{
			// phoneRegister reflects the last init reply handled by InitRequestCallback.
			if (AppConfig.phoneRegister == true) {
				new PhoneRegisterPage(loginDialog,  ResourceUtil.getLayoutId(activity, "vellevio_regist_phone_dialog"));
			}
			else
			new QuickRegisterPage(activity,loginDialog, ResourceUtil.getLayoutId(activity, "vellevio_regist_dialog"));
		}
	}

	public final void pay(HashMap<String, Object> payParams,Activity activity, SdkCallback callback){
		// The log label separates this pay path from SecondSdkFacade's.
		i("Frist sdk pay start");
		PayInitializer.requestInitPay(payParams,activity,  callback);
	}

	public final void exit(Activity activity, SdkCallback callback){
		ItemCloseListener.exitGame(activity, callback);
	}

	public static void d(String message)
	{
		// Checked on every call, so toggling logEnabled at runtime takes effect at once.
		if (!AppConfig.logEnabled){
			return;
		}
		Log.d("SHLog", buildMessage(message));
	}

	public static void d(String message, Throwable throwable)
	{
		if (!AppConfig.logEnabled){
			return;
		}
		Log.d("SHLog", buildMessage(message), throwable);
	}

	public static void v(String message)
	{
		if (!AppConfig.logEnabled){
			return;
		}
		Log.v("SHLog", buildMessage(message));
	}

	public static void v(String message, Throwable throwable)
	{
		if (!AppConfig.logEnabled){
			return;
		}
		Log.v("SHLog", buildMessage(message), throwable);
	}

	public static void w(String message)
	{
		if (!AppConfig.logEnabled){
			return;
		}
		Log.w("SHLog", buildMessage(message));
	}

	public static void w(Throwable throwable)
	{
		if (!AppConfig.logEnabled){
			return;
		}
		// Logs the throwable alone, without the caller prefix.
		Log.w("SHLog", throwable);
	}

	public static void w(String message, Throwable throwable)
	{
		if (!AppConfig.logEnabled){
			return;
		}
		Log.w("SHLog", buildMessage(message), throwable);
	}

	public static void i(String message){
		if (!AppConfig.logEnabled){
			return;
		}
		Log.i("SHLog", buildMessage(message));
	}

	public static void i(String message, Throwable throwable)
	{
		if (!AppConfig.logEnabled){
			return;
		}
		Log.i("SHLog", buildMessage(message), throwable);
	}

	public static void e(String message)
	{
		if (!AppConfig.logEnabled){
			return;
		}
		Log.e("SHLog", buildMessage(message));
	}

	public static void e(String message, Throwable throwable)
	{
		if (!AppConfig.logEnabled){
			return;
		}
		Log.e("SHLog", buildMessage(message), throwable);
	}

	// Prefixes the message with the class and method of the logging caller
	public static String buildMessage(String message)
	{
		// Index 2 skips buildMessage and the log wrapper, so it names the wrapper's caller:
		// x.Y.run calling i("hi") yields "x.Y.run(): hi". Called directly, it names the caller's
		// caller instead.
		StackTraceElement element = new Throwable().fillInStackTrace().getStackTrace()[2];
		return element.getClassName() + "." + element.getMethodName() + "(): " + message;
	}
}
