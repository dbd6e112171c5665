/*
 * Real-name verification dialog plus a shared progress indicator. Helper.Create inflates the
 * layout, stores the dialog and its widgets in static fields and registers the dialog as click
 * listener, so onClick reads the name and ID from those statics. A non-empty pair is posted to the
 * realname endpoint, and RealNameCallback handles the reply. Helper.show, dismiss and Destroy
 * manage one static progress Dialog bound to the activity it was built for, and DialogShowTask
 * displays it on the UI thread.
 */
package com.vellevio.certification;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellevio.floatingView.UserCenterClickListener;
import com.vellevio.login.QuickLoginDialog;
import com.vellevio.login.ReselectClickListener;
import com.vellevio.task.DialogShowTask;
import com.vellevio.util.AppConfig;
import com.vellevio.util.HttpClient;
import com.vellevio.util.ResourceUtil;
import com.vellevio.util.Utils;
import com.vellevio.util.widget.ColorButton;

import java.util.HashMap;

public final class IdCertificationDialog extends Dialog implements android.view.View.OnClickListener {

	static Context context;
	public IdCertificationDialog(Context context, int theme) {
		super(context, theme);
		// Writes the static context, which RealNameCallback also reads for its popups, so the most
		// recently built dialog's context wins.
		this.context = context;
	}

	static IdCertificationDialog instance;
	static LimitEditText nameInput;
	static EditText idInput;
	static TextView switchModeText;
	static ColorButton uncertButton;
	static ColorButton certButton;
	static ImageView closeButton;
	
	public void onClick(View v) {
		if(v.getId()==ResourceUtil.getId(context, "iv_close")){
			dismiss();
		}else if(v.getId()==ResourceUtil.getId(context, "et_id_input")){
        }else if(v.getId()==ResourceUtil.getId(context, "tv_switch_mode")){
			dismiss();
			(new BindPhoneDialog.Builder(context)).Create().show();
        }else if(v.getId()==ResourceUtil.getId(context, "bt_uncer")){
			dismiss();
        }else if(v.getId()==ResourceUtil.getId(context, "bt_cer")){
			// Name is checked first, so an empty name shows only the name tip even when the ID is
			// also empty.
			String realName = nameInput.getEditableText().toString();
			String idcard = idInput.getEditableText().toString();
			if(realName == null || realName.equals("")){
				ReselectClickListener.show(context, context.getString(ResourceUtil.getStringId(context, "vellevio_input_realname")));
			}else if(idcard == null || idcard.equals("")){
				ReselectClickListener.show(context, context.getString(ResourceUtil.getStringId(context, "vellevio_id_certification_fail_tip")));
			}else{
				// Sends the app credentials, token, name and ID Base64-encoded as the single param
				// field; the context is cast to Activity, so it must be one.
				String param = QuickLoginDialog.DialogBuilder.getRegisterAndLoginParams(new String[] {AppConfig.appId, AppConfig.appKey, AppConfig.token, realName,idcard }, new String[] {}, null,true);
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("param", Utils.getBase64(param));
				HttpClient.doPostAsync(1, "/userExt/act_realname", params,
						new RealNameCallback(this, (Activity) context,context.getString(ResourceUtil.getStringId(context, "vellevio_id_certification_ing"))));
			}
        }
	}
	
	/**
	 * Builder and progress-dialog holder; dialogDismiss closes whichever dialog the last Create
	 * stored, so Create must run first.
	 */
	public static class Helper {
		private Context context;
		public Helper(Context context) {
			this.context = context;
		}
		public final void dialogDismiss() {
			instance.dismiss();
		}
		
		/**
		 * Each call replaces the static instance and widget fields, so earlier dialogs lose their
		 * references.
		 */
		public final IdCertificationDialog Create(){
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			instance = new IdCertificationDialog(context, ResourceUtil.getStyleId(context, "vellevio_dialog"));
			View layout = inflater.inflate(ResourceUtil.getLayoutId(context, "vellevio_id_certification_dialog"), null);
			
			instance.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			UserCenterClickListener.isShowLogo(instance,context);
			
			nameInput = (LimitEditText) instance.findViewById(ResourceUtil.getId(context, "et_name_input"));
			idInput = (EditText) instance.findViewById(ResourceUtil.getId(context, "et_id_input"));
			switchModeText = (TextView) instance.findViewById(ResourceUtil.getId(context, "tv_switch_mode"));
			uncertButton = (ColorButton) instance.findViewById(ResourceUtil.getId(context, "bt_uncer"));
			certButton = (ColorButton) instance.findViewById(ResourceUtil.getId(context, "bt_cer"));
			closeButton = (ImageView) instance.findViewById(ResourceUtil.getId(context, "iv_close"));
			
			// Underlines the switch-mode link text while keeping anti-aliasing.
			switchModeText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); 
			switchModeText.getPaint().setAntiAlias(true);
			
			uncertButton.setOnClickListener(instance);
			certButton.setOnClickListener(instance);
			switchModeText.setOnClickListener(instance);
			closeButton.setOnClickListener(instance);
	
			return instance;
		}

		public Helper() {
		}

		public static Dialog progressDialog;
		public static Activity progressActivity;
		/**
		 * Example: show(A) builds a dialog for A; a second show(A) only replaces the text; show(B)
		 * then dismisses A's dialog if it is visible and builds one for B.
		 */
		public static void show(Activity act, String msg) {
			if (progressDialog != null && act != progressActivity) {
				
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
			// A new dialog is built when none exists, after Destroy, or when the activity has
			// changed.
			if (progressDialog == null || act != progressActivity) {
				progressActivity = act;
				progressDialog = new Dialog(act, ResourceUtil.getStyleId(act, "vellevio_progress_dialog"));
				progressDialog.setContentView(ResourceUtil.getLayoutId(act, "vellevio_dialog_progress"));
				progressDialog.setCancelable(false);
				Window window = progressDialog.getWindow();
				window.setBackgroundDrawableResource(android.R.color.transparent);

				TextView tvMsg = (TextView) progressDialog.findViewById(ResourceUtil.getId(act, "id_tv_loadingmsg"));
				tvMsg.setText(msg);
			}

			// Also runs right after a fresh build, so the same text is set twice.
			if (progressDialog != null && act == progressActivity) {
				TextView tvMsg = (TextView) progressDialog.findViewById(ResourceUtil.getId(act, "id_tv_loadingmsg"));
				tvMsg.setText(msg);
			}
			// Showing is posted to the UI thread, and the task reads the static field when it
			// runs.
			act.runOnUiThread(new DialogShowTask());
		}

		public static void dismiss() {
			// The dialog object is kept, so a later show for the same activity reuses it.
			if (progressDialog != null && progressActivity != null){
				progressDialog.dismiss();
			}
		}

		public static void Destroy() {
			// Only drops the reference without dismissing, so the next show always builds a new
			// dialog.
			progressDialog = null;
		}
	
	}
	
}
