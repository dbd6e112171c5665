/*
 * Handles the server reply to a bind-phone request sent from BindPhoneDialog. Code 0 closes that
 * dialog and shows a success tip, -1 shows a failure tip, and any other code shows nothing. Tips
 * use the context stored statically on BindPhoneDialog.
 */
package com.vellevio.certification;

import android.app.Activity;

import com.vellevio.login.ReselectClickListener;
import com.vellevio.util.ResourceUtil;
import com.vellevio.util.ResponseCallback;

/**
 * 绑定手机回调
 */
final class BindPhoneCallback extends ResponseCallback {

    /**
     * The dialog that sent the request; it is only used to dismiss it once binding succeeds.
     */
    private BindPhoneDialog dialog;

    /**
     *
     * @param dialog 发起请求的绑定手机弹框
     * @param activity 上下文环境
     * @param loadingMsg 加载时的文字信息
     */
    BindPhoneCallback(BindPhoneDialog dialog,Activity activity, String loadingMsg) {
        super(activity, loadingMsg);
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(int code, String msg) {

        System.out.println("code="+code+",msg="+msg);

        if(code == 0){  //绑定成功

            dialog.dismiss();
            // The dialog is dismissed first, but the toast still works because it uses
            // BindPhoneDialog's static context rather than the dialog.
            ReselectClickListener.show(BindPhoneDialog.context,BindPhoneDialog.context.getString(ResourceUtil.getStringId(BindPhoneDialog.context, "vellevio_id_certification_suc")));
        }else if(code == -1){  //绑定失败
            ReselectClickListener.show(BindPhoneDialog.context,BindPhoneDialog.context.getString(ResourceUtil.getStringId(BindPhoneDialog.context, "vellevio_band_phone_fail")));
        }
    }

    @Override
    public void onError(int errorCode, String data) {
        // Any transport error, whatever its errorCode, shows the same time-out tip and leaves the
        // dialog open.
        ReselectClickListener.show(BindPhoneDialog.context,BindPhoneDialog.context.getString(ResourceUtil.getStringId(BindPhoneDialog.context, "vellevio_request_time_out_tip")));
    }
}
