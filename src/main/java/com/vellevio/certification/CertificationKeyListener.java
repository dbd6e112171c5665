/*
 * Decides when the bind prompt appears. checkUserInfo fetches the account, UserInfoCallback calls
 * openDialog when no phone or email is bound, and openDialog shows BandAccountDialog only if the
 * player has not opted out and the last postpone is old enough. As a key listener, it treats the
 * back key as a postpone.
 */
package com.vellevio.certification;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.vellevio.facade.SdkFacade;
import com.vellevio.login.QuickLoginDialog;
import com.vellevio.util.AppConfig;
import com.vellevio.util.DatabaseHelper;
import com.vellevio.util.HttpClient;
import com.vellevio.util.ResourceUtil;
import com.vellevio.util.Utils;

import java.util.HashMap;

public class CertificationKeyListener implements android.content.DialogInterface.OnKeyListener {

	public CertificationKeyListener(SdkFacade sdkFacade) {
	}

	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog.dismiss();
			BandAccountDialog.saveRestime();
		}
		// Returning false leaves the back key to the dialog's default handling as well.
		return false;

	}

	public CertificationKeyListener() {
	}

	public static void checkUserInfo(Context context, String status) {
		HashMap<String, String> params = new HashMap<String, String>();
		String param = Utils.getBase64(QuickLoginDialog.DialogBuilder.getDecodeParams(new String[] { AppConfig.token }));
		params.put("param", param);
		HttpClient.doPostAsync(1, "/userExt/info", params,
				new UserInfoCallback(null, context.getString(ResourceUtil.getStringId(context, "vellevio_modify_pwd_ing")), context));
	}
	
	public static void openDialog(Context context) {
		Long currentTime = System.currentTimeMillis() / 1000L;
		DatabaseHelper db = new DatabaseHelper(context);
		// logincount -1: the player chose "don't remind" for this account.
		if (db.getLongData("select logincount from user where name=?", new String[] { AppConfig.userName }) == -1) {
			return;
		}
		String sql = "select restime from user"+" where name='"+BandAccountDialog.escapeSql(AppConfig.userName)+"'";
		long restime = db.getLongData(sql);
		Long timeSpace = (currentTime-restime)/60;
		// timeSpace is in minutes, so 2880 means more than 48 hours; restime 827200 and now
		// 1000000 give exactly 2880, so no dialog appears until one more minute passes.
		if(timeSpace>2880){
			// Passing the context sets the static context that Create and saveRestime read.
			SdkFacade sdkFacade = new SdkFacade(context);
			BandAccountDialog dialog = sdkFacade.Create();
			dialog.show();
		}
	}
}
