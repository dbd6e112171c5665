/*
 * Handles the server reply to a verification-code request sent from BindPhoneDialog. On code 0 it
 * disables the dialog's get-code view and starts a 60-second CodeCountDownTimer on the dialog.
 * Codes -1, -7, -8 and -9 each show their own tip, other codes show nothing, and any transport
 * error shows a time-out tip. It works through BindPhoneDialog's static get-code view and context,
 * so that dialog's Builder must have run Create first.
 */
package com.vellevio.certification;

import android.app.Activity;

import com.vellevio.login.ReselectClickListener;
import com.vellevio.util.ResourceUtil;
import com.vellevio.util.ResponseCallback;

/**
 * 获取验证码回调
 */
final class GetCodeCallback extends ResponseCallback {

    /**
     * The requesting dialog. Its countDownTimer field receives the new timer so that the bind
     * click and onStop can stop it.
     */
    private BindPhoneDialog dialog;

    /**
     *
     * @param dialog 发起请求的绑定手机弹框
     * @param activity 上下文环境
     * @param loadingMsg 加载时的文字信息
     */
    GetCodeCallback(BindPhoneDialog dialog, Activity activity, String loadingMsg) {
        super(activity, loadingMsg);
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(int code, String msg) {

        System.out.println("code="+code+",msg="+msg);

        if(code == 0){   //获取验证码成功

            // Disabling the view stops further clicks from sending code requests until the timer's
            // onFinish re-enables it. The label is set to "60s" at once rather than waiting for
            // the first tick.
            BindPhoneDialog.getCodeView.setEnabled(false);
            BindPhoneDialog.getCodeView.setText("60s");
            // The timer runs 60000 ms in 1000 ms steps, so the label counts down each second and
            // onFinish runs after one minute. dialog.new is needed because CodeCountDownTimer is
            // an inner class of the dialog.
            dialog.countDownTimer = dialog.new CodeCountDownTimer(60000, 1000);
            dialog.countDownTimer.start();

        }else if(code == -1){  //获取验证码失败

            ReselectClickListener.show(BindPhoneDialog.context,BindPhoneDialog.context.getString(ResourceUtil.getStringId(BindPhoneDialog.context, "vellevio_get_phone_code_fail")));

        }else if(code == -7){  //该手机号已被绑定

            ReselectClickListener.show(BindPhoneDialog.context,BindPhoneDialog.context.getString(ResourceUtil.getStringId(BindPhoneDialog.context, "vellevio_band_phone_hasband")));

        }else if(code == -8){  //该账号已绑定过手机号

            ReselectClickListener.show(BindPhoneDialog.context,BindPhoneDialog.context.getString(ResourceUtil.getStringId(BindPhoneDialog.context, "vellevio_band_account_hasband")));

        }else if(code == -9){  //密码错误

            ReselectClickListener.show(BindPhoneDialog.context,BindPhoneDialog.context.getString(ResourceUtil.getStringId(BindPhoneDialog.context, "vellevio_band_pwd_error")));
        }
    }

    @Override
    public void onError(int errorCode, String data) {
        // Every transport error shows the same time-out tip, whatever its errorCode.
        ReselectClickListener.show(BindPhoneDialog.context,BindPhoneDialog.context.getString(ResourceUtil.getStringId(BindPhoneDialog.context, "vellevio_request_time_out_tip")));
    }
}
