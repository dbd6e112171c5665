/*
 * Swaps the login dialog's content to a notice layout and fills it once, in the constructor. The
 * only interactive view is the back button, which onClick turns into a new LoginPanel. The title
 * and body are read from static AppConfig values at construction, so later changes to them show
 * only in a new InfoDialog.
 */
package com.vellevio.usercenter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.vellevio.login.LoginDialog;
import com.vellevio.login.LoginPanel;
import com.vellevio.util.AppConfig;
import com.vellevio.util.ResourceUtil;

/**
 * Read-only notice page inside the login dialog. It shows AppConfig.lbTitle and lbContent, and
 * its back button returns to the login panel.
 */
public final class InfoDialog implements View.OnClickListener {

    private Button backButton;
    private TextView titleText, contentText;
    private LoginDialog dialog;
    private Context context;

    @Override
    public final void onClick(View v) {

        // Any other view id is ignored.
        if(v.getId() == ResourceUtil.getId(this.context,"bt_back")) {
            new LoginPanel(dialog, ResourceUtil.getLayoutId(context,"vellevio_login_dialog"));
        }
    }

    public InfoDialog(LoginDialog dialog, int layoutRes) {

        this.dialog=dialog;
        this.context=dialog.context;
        // The layout must be set before the findViewById calls, which search the dialog's current
        // content.
        dialog.setContentView(layoutRes);

        titleText = (TextView) dialog.findViewById(ResourceUtil.getId(this.context, "tv_lb_title"));
        titleText.setText(AppConfig.lbTitle);

        contentText = (TextView) dialog.findViewById(ResourceUtil.getId(this.context, "tv_lb_content"));
        contentText.setText(AppConfig.lbContent);

        backButton = (Button) dialog.findViewById(ResourceUtil.getId(this.context, "bt_back"));
        backButton.setOnClickListener(this);
    }



}
