package com.vellevio.usercenter;

import android.content.DialogInterface;

/**
 * 绑定邮箱提示框按钮回调
 */
final class BandEmailCancelListener implements DialogInterface.OnClickListener {
    /**
     * Holds the page so that its email and password fields can be cleared after the tip closes.
     */
    private BandEmailDialog owner;
    private BindTipDialog.Builder builder;

    BandEmailCancelListener(BandEmailDialog owner, BindTipDialog.Builder builder) {
        this.owner = owner;
        this.builder = builder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        // The tip is closed through the builder because the builder holds the dialog it created.
        builder.dialogDismiss();
        // Only the email and password fields are cleared. The account field is kept for another try.
        owner.emailEdit.setText(null);
        owner.pwdEdit.setText(null);
    }
}
