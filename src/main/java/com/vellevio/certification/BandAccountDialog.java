/*
 * Dialog that asks the player to bind a phone. Each of its three choices records a decision in the
 * user table row for AppConfig.userName and then closes the dialog. Its views and context live in
 * static fields filled by SdkFacade.Create, so only one such dialog is tracked at a time.
 */
package com.vellevio.certification;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.vellevio.usercenter.UserCenterBandPhone;
import com.vellevio.util.AppConfig;
import com.vellevio.util.DatabaseHelper;
import com.vellevio.util.ResourceUtil;
import com.vellevio.util.Utils;
import com.vellevio.util.widget.ColorButton;

public final class BandAccountDialog extends Dialog implements android.view.View.OnClickListener {

	public static Context ct;
	public static BandAccountDialog dialog;
	public static TextView tvNextTip;
	public static TextView tvUntip;
	public static ColorButton bandButton;
	
	public BandAccountDialog(Context context) {
		super(context);
	}

	public BandAccountDialog(Context context, int theme) {
		super(context, theme);
	}
	
	public void onClick(View v) {
		DatabaseHelper db = new DatabaseHelper(ct);
		if(v.getId()==ResourceUtil.getId(ct, "tv_next_tip")){
			saveRestime();
		}else if(v.getId()==ResourceUtil.getId(ct, "tv_untip")){
			// A logincount of -1 makes CertificationKeyListener.openDialog return early, so the
			// prompt stops for this account.
			db.executeSql("UPDATE user SET logincount= -1 WHERE name = '"+escapeSql(AppConfig.userName)+"'");
		}else if(v.getId()==ResourceUtil.getId(ct, "tv_band_tip")){
			saveRestime();
			Utils.startActivity(ct, UserCenterBandPhone.class,null);
		}
		dismiss();
	}
	
	static void saveRestime() {
		DatabaseHelper db = new DatabaseHelper(ct);
		// Stored in seconds to match the seconds-based age check in openDialog.
		db.executeSql("UPDATE user SET restime= '"+System.currentTimeMillis()/1000L+"' WHERE name =  '"+escapeSql(AppConfig.userName)+"'");
	}

	// Doubles single quotes so the value is safe inside an SQL string literal
	static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}
}
