/*
 * Recovers a password from an account name plus either an email or a phone number, chosen by
 * AppConfig.findPwdByEmail. onShow relabels the second field for phone entry when that flag is
 * false. It also fills the account from saved preferences and styles the commit button. The commit
 * tap passes both fields to LoginPanel.findpwd, which answers through requestResult, and code 0
 * returns to the login panel. The other tab taps replace this page with the matching user-center
 * page.
 */
package com.vellevio.usercenter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.vellevio.floatingView.UserCenterClickListener;
import com.vellevio.login.LoginDialog;
import com.vellevio.login.LoginPanel;
import com.vellevio.register.PhoneRegisterPage;
import com.vellevio.register.SetPasswordPage;
import com.vellevio.usercenter.listener.DialogListener;
import com.vellevio.util.AppConfig;
import com.vellevio.util.ResourceUtil;
import com.vellevio.util.Utils;

/**
 * 找回密码对话框
 */
public final class FindPwdDialog extends BaseUserCenterPage implements DialogListener {

    private EditText accountEdit, mailOrPhoneEdit;
    private TextView mailOrPhoneLabel, findPwdTipText;

    @Override
    public final void onButtonClick() {
        // Sends the account and mail-or-phone field to LoginPanel.findpwd. The mail-or-phone field
        // holds an email or a phone number depending on AppConfig.findPwdByEmail.
        LoginPanel.findpwd(this, context, accountEdit, mailOrPhoneEdit);
    }

    @Override
    public final void onShow(final LoginDialog dialog, int resourceId) {
        super.onShow(dialog, resourceId);
        // Its own tab is disabled while the page is open. The branches that move to the modify,
        // email or phone pages re-enable it.
        findPwdButton.setEnabled(false);
        accountEdit = (EditText) dialog.findViewById(ResourceUtil.getId(this.context,"usercenter_account_edit"));
        mailOrPhoneEdit = (EditText) dialog.findViewById(ResourceUtil.getId(this.context,"confirm_pwd_edit"));
        mailOrPhoneLabel = (TextView) dialog.findViewById(ResourceUtil.getId(this.context,"tv_phone_text"));
        findPwdTipText = (TextView) dialog.findViewById(ResourceUtil.getId(this.context,"tv_findpwd_tip"));

        // Only the phone case changes any text. With the flag true, the layout's own label, hint
        // and tip are left untouched.
        if (!AppConfig.findPwdByEmail){
            mailOrPhoneLabel.setText(ResourceUtil.getStringId(this.context, "vellevio_phone"));
            mailOrPhoneEdit.setHint(ResourceUtil.getStringId(this.context, "vellevio_phone_input"));
            findPwdTipText.setText(ResourceUtil.getStringId(this.context, "vellevio_tip_find_pwd_tip"));
        }

        // Set without the null or empty check that BandEmailDialog makes.
        accountEdit.setText(Utils.getSharedPreferences(this.context,"vellevio_self", "username"));
        Drawable stateListDrawable = SetPasswordPage.generateButtonShape(PhoneRegisterPage.dip2px(this.context, 2.0f), AppConfig.buttonColor);
        findPwdButton.setBackground(stateListDrawable);
    }

    @Override
    public final void onClick(View v) {
        int viewId = v.getId();

        if(viewId == ResourceUtil.getId(this.context,"modify_pwd")) {
            findPwdButton.setEnabled(true);
            new UserCenterPage().onShow(loginDialog, ResourceUtil.getLayoutId(context, "vellevio_user_center_modify_pwd_dialog"));
        } else if(viewId == ResourceUtil.getId(this.context,"find_pwd")){
            // Tapping this page's own tab shows a new instance, which reloads the saved name and
            // the flag-driven labels.
            new FindPwdDialog().onShow(loginDialog, ResourceUtil.getLayoutId(context, "vellevio_user_center_find_pwd_dialog"));
        } else if(viewId == ResourceUtil.getId(this.context,"usercener_back")) {
            new LoginPanel(loginDialog, ResourceUtil.getLayoutId(context, "vellevio_login_dialog"));
        } else if(viewId == ResourceUtil.getId(this.context,"band_email")) {
            findPwdButton.setEnabled(true);
            // The email tab goes through isShowEmail instead of opening BandEmailDialog directly,
            // as BandPhoneDialog also does.
            UserCenterClickListener.isShowEmail(loginDialog, context);
        } else  if(viewId == ResourceUtil.getId(this.context,"band_phone")) {
            findPwdButton.setEnabled(true);
            new BandPhoneDialog().onShow(loginDialog, ResourceUtil.getLayoutId(context, "vellevio_user_center_band_phone_dialog"));
        }else if (viewId == ResourceUtil.getId(this.context,"usercenter_commit")) {
            onButtonClick();
        }
    }

    @Override
    public final void requestResult(int code) {
        if(code == 0){
            new LoginPanel(loginDialog, ResourceUtil.getLayoutId(context, "vellevio_login_dialog"));
        }
    }

}
