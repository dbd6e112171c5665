package com.vellevio.usercenter;

import android.content.DialogInterface;

/**
 * 绑定邮箱提示框按钮回调
 */
final class BandEmailCancelListener implements DialogInterface.OnClickListener {
    /**
     * Holds the page so that its password fields can be cleared after the tip closes.
     */
    private BandEmailDialog owner;
    private BindTipDialog.Builder dialog;

    BandEmailCancelListener(BandEmailDialog band, BindTipDialog.Builder builder) {
        this.owner = band;
        this.dialog = builder;
    }

    @Override
    public final void onClick(DialogInterface xface, int i) {

        // The tip is closed through the builder because the builder holds the dialog it created.
        dialog.dialogDismiss();
        // Only the password fields are cleared. The account field is kept for another try.
        owner.oldPwdEdit.setText(null);
        owner.newPwdEdit.setText(null);
    }
}
