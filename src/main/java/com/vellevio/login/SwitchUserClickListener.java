/*
 * Handles the switch-user link on the quick-login dialog. It stops the pending auto-login and
 * passes control to the builder's positive listener, which LoginManager sets to open the full
 * login screen. Two static helpers draw a window's decor view into a drawing-cache bitmap and
 * insert it into the device gallery through MediaStore. They return whether an entry was created.
 */
package com.vellevio.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;

import com.vellevio.login.QuickLoginDialog.DialogBuilder;

public class SwitchUserClickListener implements View.OnClickListener {

	private DialogBuilder builder;

	SwitchUserClickListener(DialogBuilder builder) {
		this.builder = builder;
	}

	public SwitchUserClickListener() {
	}

	@Override
	public final void onClick(View v) {
		// Cancelling first keeps a LoginTask that has not started from running after the user
		// picks another account. Clearing loginShowing lets the back key reach the dialog again.
		QuickLoginDialog.timer.cancel();
		QuickLoginDialog.loginShowing = false;
		QuickLoginDialog.dialog.dismiss();
		// The listener receives the dismissed shared dialog and BUTTON_POSITIVE, as if the
		// positive button had been pressed.
		builder.positiveListener.onClick(QuickLoginDialog.dialog, DialogInterface.BUTTON_POSITIVE);
	}
	
	/**
	 * getDrawingCache()可能返回null
	 */
	public static boolean shotByDialog(Context context,Dialog dialog){
		View v = dialog.getWindow().getDecorView();
	        v.buildDrawingCache();
	        v.setDrawingCacheEnabled(false);  
	        Bitmap bitmap=v.getDrawingCache();
	        boolean isShot = false;
	        try {
	        	 // Any exception from the insert is swallowed and reported as false.
	        	 isShot = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "all the", "this my des") != null;
			} catch (Exception e) {
			}
	       
	        v.destroyDrawingCache();
	        return isShot;
	}
	
	public static boolean shot(Context context) {
	    // The context must be an Activity, or this cast throws ClassCastException.
	    Activity activity=(Activity) context;
	    //获取根View
	    View v = activity.getWindow().getDecorView();
	        v.buildDrawingCache();
	        v.setDrawingCacheEnabled(false);  
	        Bitmap bitmap=v.getDrawingCache();
	        boolean isShot = false;
	        try {
	        	 isShot = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "all the", "this my des") != null;
			} catch (Exception e) {
			}
	        v.destroyDrawingCache();
	        return isShot;
	}
}
