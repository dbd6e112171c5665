/*
 * Binds an email to the account from a user-center page shown inside the login dialog. onShow
 * fills the account field from saved preferences and styles the commit button. onClick either
 * swaps in a sibling page for a tab tap or, on commit, calls onButtonClick. LoginPanel.bandEmail
 * answers through requestResult, and a code of 0 opens a tip whose button goes to
 * BandEmailCancelListener. That listener reads emailEdit and pwdEdit directly, which is why those
 * two fields are package-private.
 */
package com.vellevio.usercenter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;

import com.vellevio.login.LoginDialog;
import com.vellevio.login.LoginPanel;
import com.vellevio.register.PhoneRegisterPage;
import com.vellevio.register.SetPasswordPage;
import com.vellevio.usercenter.listener.DialogListener;
import com.vellevio.util.AppConfig;
import com.vellevio.util.ResourceUtil;
import com.vellevio.util.Utils;

/**
 * 绑定邮箱对话框
 */
public final class BandEmailDialog extends BaseUserCenterPage implements DialogListener {

    private Context context;
    private EditText accountEdit;
    EditText emailEdit, pwdEdit;

    /**
     * Hands the account and the email and password fields to LoginPanel.bandEmail, which reports
     * back through requestResult.
     */
    @Override
    public final void onButtonClick() {
        LoginPanel.bandEmail(this, context, accountEdit, emailEdit, pwdEdit);
    }

    @Override
    public final void onShow(final LoginDialog dialog, int resourceId) {
        super.onShow(dialog, resourceId);
        this.context = dialog.context;
        // This page's own tab is disabled while the page is open. The branches that move to the
        // modify, find or phone pages enable it again before leaving.
        bandEmailButton.setEnabled(false);
        accountEdit = (EditText) dialog.findViewById(ResourceUtil.getId(this.context,"usercenter_account_edit"));
        emailEdit = (EditText) dialog.findViewById(ResourceUtil.getId(this.context,"old_pwd_edit"));
        pwdEdit = (EditText) dialog.findViewById(ResourceUtil.getId(this.context,"new_pwd_edit"));
        String username = Utils.getSharedPreferences(this.context, "vellevio_self", "username");
        // A missing or empty saved name leaves the account field as the layout set it.
        if(username !=null && !username.equals("")){
            accountEdit.setText(username);
        }
        // The background is built from 2 dp converted to pixels for this context and the
        // configured button color.
        Drawable stateListDrawable = SetPasswordPage.generateButtonShape(PhoneRegisterPage.dip2px(this.context, 2.0f), AppConfig.buttonColor);
        bandEmailButton.setBackground(stateListDrawable);
    }

    @Override
    public final void onClick(View v) {
        int viewId = v.getId();

        if(viewId == ResourceUtil.getId(this.context,"modify_pwd")) {
            bandEmailButton.setEnabled(true);
            new UserCenterPage().onShow(loginDialog, ResourceUtil.getLayoutId(context, "vellevio_user_center_modify_pwd_dialog"));
        } else if(viewId == ResourceUtil.getId(this.context,"find_pwd")){
            bandEmailButton.setEnabled(true);
            new FindPwdDialog().onShow(loginDialog, ResourceUtil.getLayoutId(context, "vellevio_user_center_find_pwd_dialog"));
        } else if(viewId == ResourceUtil.getId(this.context,"usercener_back")){
            new LoginPanel(loginDialog, ResourceUtil.getLayoutId(context, "vellevio_login_dialog"));
        } else if(viewId == ResourceUtil.getId(this.context,"band_email")){
            // Tapping this page's own tab shows a fresh instance on the same layout, so onShow
            // reads the saved name again.
            new BandEmailDialog().onShow(loginDialog, ResourceUtil.getLayoutId(context, "vellevio_user_center_band_email_dialog"));
        } else  if(viewId == ResourceUtil.getId(this.context,"band_phone")){
            bandEmailButton.setEnabled(true);
            new BandPhoneDialog().onShow(loginDialog, ResourceUtil.getLayoutId(context, "vellevio_user_center_band_phone_dialog"));
        } else if (viewId == ResourceUtil.getId(this.context,"usercenter_commit")) {
            onButtonClick();
        }
    }

    @Override
    public final void requestResult(int code) {
        // Only code 0 is acted on. Any other code leaves the page and its input as they are.
        if (code == 0){
            BindTipDialog.Builder builder = new BindTipDialog.Builder(context);
            // The positive button closes the tip and clears the email and password fields.
            builder.setPositiveButton(new BandEmailCancelListener(this, builder));
            builder.Create().show();
        }
    }
}
