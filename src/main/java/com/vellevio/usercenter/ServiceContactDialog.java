/*
 * Shows customer-service contact details inside the login dialog. The constructor replaces the
 * dialog's content with the given layout and fills the phone, serviceQQ, serviceWechat and hours
 * texts from AppConfig. It registers itself on the back button and on the serviceQQ text. onClick
 * returns to the login panel, or opens a chat through a custom-scheme URL when the chat app's
 * package is installed, and shows a notice otherwise.
 */
package com.vellevio.usercenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.vellevio.floatingView.UserCenterClickListener;
import com.vellevio.login.LoginDialog;
import com.vellevio.login.LoginPanel;
import com.vellevio.login.ReselectClickListener;
import com.vellevio.util.AppConfig;
import com.vellevio.util.ResourceUtil;
import com.vellevio.util.Utils;
import com.vellevio.util.widget.ColorButton;

public final class ServiceContactDialog implements View.OnClickListener {

    private ColorButton backButton;
    private TextView tvPhone, qqText, wechatText, serviceTimeText;
    private LoginDialog dialog;
    private Context context;

    @Override
    public final void onClick(View v) {
        int viewId = v.getId();
        if(viewId == ResourceUtil.getId(this.context,"bt_back")) {
            new LoginPanel(dialog, ResourceUtil.getLayoutId(context,"vellevio_login_dialog"));
        } else if (viewId == ResourceUtil.getId(context, "tv_kf_QQ")) {
            // Without this check, startActivity could find no activity for the custom scheme and
            // throw ActivityNotFoundException. The else branch shows a notice instead.
            if (Utils.checkApkExist(context, "com.tencent.mobileqq")) {
                String url = "mqqwpa://im/chat?chat_type=wpa&uin="+ AppConfig.serviceQQ +"&version=1";
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } else {
                ReselectClickListener.show(context, context.getString(ResourceUtil.getStringId(context, "vellevio_uninstall_qq")));
            }
        }
    }

    public ServiceContactDialog(LoginDialog dialog, int layoutRes) {
        this.dialog=dialog;
        this.context=dialog.context;
        dialog.setContentView(layoutRes);

        tvPhone = (TextView) dialog.findViewById(ResourceUtil.getId(this.context, "tv_kf_phone"));
        tvPhone.setText("客服电话："+AppConfig.servicePhone);

        qqText = (TextView) dialog.findViewById(ResourceUtil.getId(this.context, "tv_kf_QQ"));
        qqText.setText("客服Q Q："+AppConfig.serviceQQ);
        // Only this text and the back button take clicks. The phone, serviceWechat and hours texts
        // are display-only.
        qqText.setOnClickListener(this);


        wechatText = (TextView) dialog.findViewById(ResourceUtil.getId(this.context, "tv_kf_WX"));
        wechatText.setText("客服微信："+AppConfig.serviceWechat);

        serviceTimeText = (TextView) dialog.findViewById(ResourceUtil.getId(this.context, "tv_kf_time"));
        serviceTimeText.setText("服务时间："+AppConfig.serviceTime);

        backButton = (ColorButton) dialog.findViewById(ResourceUtil.getId(this.context, "bt_back"));
        backButton.setOnClickListener(this);

        UserCenterClickListener.isShowLogo(dialog, context);
    }



}
