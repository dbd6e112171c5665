/*
 * Binds a phone number to an account from a user-center page inside the login dialog, using a code
 * that is fetched first. onShow fills the account field from saved preferences and wires the
 * get-code button. A tap there sends the account, password and phone to
 * LoginPanel.bandPhoneGetCode. The commit tap sends those together with the typed code to
 * LoginPanel.bandPhone. Results come back through requestResult, where code 0 returns to the login
 * panel, and tab taps swap in the matching sibling page.
 */
package com.vellevio.usercenter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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
 * 绑定手机对话框
 */
public final class BandPhoneDialog extends BaseUserCenterPage implements DialogListener {

    private EditText accountEdit,pwdEdit,phoneEdit,codeEdit;
    private Button codeButton;
    @Override
    public final void onButtonClick() {
        LoginPanel.bandPhone(this, context, accountEdit, pwdEdit, phoneEdit,codeEdit);
    }

    @Override
    public final void onShow(final LoginDialog dialog, int resourceId) {
        super.onShow(dialog, resourceId);
        // Its own tab stays disabled while the page is open. The branches that move to the modify,
        // find or email pages enable it again first.
        bandPhoneButton.setEnabled(false);
        accountEdit = (EditText) dialog.findViewById(ResourceUtil.getId(
                this.context, "usercenter_account_edit"));
        pwdEdit = (EditText) dialog.findViewById(ResourceUtil.getId(context,
                "old_pwd_edit"));
        phoneEdit = (EditText) dialog.findViewById(ResourceUtil.getId(context,
                "new_pwd_edit"));
        codeEdit = (EditText) dialog.findViewById(ResourceUtil.getId(context, "code_edit"));
        codeButton = (Button) dialog.findViewById(ResourceUtil.getId(context, "get_code"));
        // This page wires the get-code button itself, and onClick handles it in its last branch.
        codeButton.setOnClickListener(this);

        // The saved name is set as it is read, with no empty check.
        accountEdit.setText(Utils.getSharedPreferences(this.context,
                "vellevio_self", "username"));

        Drawable stateListDrawable = SetPasswordPage
                .generateButtonShape(PhoneRegisterPage.dip2px(context, 2.0f),
                        AppConfig.buttonColor);
        bandPhoneButton.setBackground(stateListDrawable);
    }

    @Override
    public final void onClick(View v) {
        int viewId = v.getId();

        if(viewId == ResourceUtil.getId(this.context,"modify_pwd")) {
            bandPhoneButton.setEnabled(true);
            new UserCenterPage().onShow(loginDialog, ResourceUtil.getLayoutId(context, "vellevio_user_center_modify_pwd_dialog"));
        } else if(viewId == ResourceUtil.getId(this.context,"find_pwd")){
            bandPhoneButton.setEnabled(true);
            new FindPwdDialog().onShow(loginDialog, ResourceUtil.getLayoutId(context, "vellevio_user_center_find_pwd_dialog"));
        } else if(viewId == ResourceUtil.getId(this.context,"usercener_back")){
            new LoginPanel(loginDialog, ResourceUtil.getLayoutId(context, "vellevio_login_dialog"));
        } else if(viewId == ResourceUtil.getId(this.context,"band_email")){
            bandPhoneButton.setEnabled(true);
            // The email tab goes through UserCenterClickListener.isShowEmail rather than building
            // a BandEmailDialog here.
            UserCenterClickListener.isShowEmail(loginDialog, context);
        } else  if(viewId == ResourceUtil.getId(this.context,"band_phone")){
            new BandPhoneDialog().onShow(loginDialog, ResourceUtil.getLayoutId(context, "vellevio_user_center_band_phone_dialog"));
        } else if (viewId == ResourceUtil.getId(this.context,"usercenter_commit")) {
            onButtonClick();
        }else if (viewId == ResourceUtil.getId(this.context,"get_code")) {
            // The code field is left out of this request, and the code button is passed in its
            // place.
            LoginPanel.bandPhoneGetCode(this, context, accountEdit, pwdEdit, phoneEdit,codeButton);
        }
    }

    @Override
    public final void requestResult(int code) {
        // On code 0 the login panel replaces this page. Other codes keep the page and its input.
        if(code == 0){
            new LoginPanel(loginDialog, ResourceUtil.getLayoutId(context, "vellevio_login_dialog"));
        }
    }
}
