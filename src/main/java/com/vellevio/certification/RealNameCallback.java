/*
 * Handles the real-name verification reply, showing its popups with IdCertificationDialog's static
 * context rather than the activity given for loading.
 */
package com.vellevio.certification;

import android.app.Activity;

import com.vellevio.login.ReselectClickListener;
import com.vellevio.util.ResourceUtil;
import com.vellevio.util.ResponseCallback;

final class RealNameCallback extends ResponseCallback {

	private IdCertificationDialog dialog;

	RealNameCallback(IdCertificationDialog dialog, Activity activity, String loadingMsg) {
		super(activity, loadingMsg);
		this.dialog = dialog;
	}

	@Override
	public final void onSuccess(int code, String msg) {
		System.out.println("code="+code+",msg="+msg);
		// Code 0 closes the dialog and confirms; -1 shows the failure tip; any other code shows
		// nothing and leaves the dialog open.
		if (code==0) {
			dialog.dismiss();
			ReselectClickListener.show(IdCertificationDialog.context, IdCertificationDialog.context.getString(ResourceUtil.getStringId(IdCertificationDialog.context, "vellevio_id_certification_suc")));
		}else if (code==-1) {
			ReselectClickListener.show(IdCertificationDialog.context, IdCertificationDialog.context.getString(ResourceUtil.getStringId(IdCertificationDialog.context, "vellevio_id_certification_fail_tip")));
		}
	}

	@Override
	public final void onError(int code, String msg) {
		// Every transport error shows the timeout tip.
		ReselectClickListener.show(IdCertificationDialog.context, IdCertificationDialog.context.getString(ResourceUtil.getStringId(IdCertificationDialog.context, "vellevio_request_time_out_tip")));
	}
}
