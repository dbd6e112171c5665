/*
 * Removes the bound phone number in two steps: the user requests a code, then submits it.
 * getCodeRequest posts the app id, channel id and token to /userExt/unPhone2 and hands the reply
 * to UnbandPhoneCodeCallback. getCodeSuccess disables the code text and starts a 60-second
 * countdown whose finish re-enables it. The commit tap posts the token and the typed code to
 * /userExt/unPhoneVerify. onDestroy cancels any running countdown so its ticks stop touching a
 * closed screen's views.
 */
package com.vellevio.usercenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.vellevio.login.QuickLoginDialog.DialogBuilder;
import com.vellevio.util.AppConfig;
import com.vellevio.util.HttpClient;
import com.vellevio.util.ResourceUtil;
import com.vellevio.util.Utils;

import java.util.HashMap;

public class UserCenterUnbandPhone extends UserCenterBaseActivity {
    Activity act;
    CodeCountDownTimer countDownTimer;
    private TextView ivCommit, tvGetCode;
    private TextView tvPhone, tvAccount;
    private EditText etCode;
    String pin;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getRightButton().setVisibility(View.INVISIBLE);
        // Set before baseSetContentView. The title view was looked up in super.onCreate's layout,
        // so it is already available here.
        getTitleView().setText(getString(ResourceUtil.getStringId(this, "vellevio_sure_unband_phone")));
        baseSetContentView(ResourceUtil.getLayoutId(this, "vellevio_user_unbind_phone"), null);
        act = this;
        tvPhone = (TextView)findViewById(ResourceUtil.getId(this, "tv_unband_phone_number"));
        tvAccount = (TextView)findViewById(ResourceUtil.getId(this, "tv_unband_account_number"));
        tvGetCode = (TextView)findViewById(ResourceUtil.getId(this, "tv_unband_get_code"));
        etCode =(EditText) findViewById(ResourceUtil.getId(this, "et_unband_code_input"));
        ivCommit = (TextView) findViewById(ResourceUtil.getId(this, "usercenter_unband_commit"));
        ivCommit.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);

        tvPhone.setText(AppConfig.phone);
        tvAccount.setText(AppConfig.userName);
    }

    @Override
    protected void onDestroy() {
        // countDownTimer stays null until getCodeSuccess runs.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    public void onClick(View v) {
        super.onClick(v);
        if(v.getId() == ResourceUtil.getId(this, "tv_unband_get_code")) {
            getCodeRequest(AppConfig.token);
        } else if(v.getId() == ResourceUtil.getId(this, "usercenter_unband_commit")) {
            unBandPhoneRequest(AppConfig.token);
        }
    }
    private void unBandPhoneRequest(String token) {
        // The code is read at submit time, and an empty field is still sent.
        pin = etCode.getEditableText().toString();
        String packedParams = DialogBuilder.getDecodeParams(new String[]{token, pin});
        HashMap params = new HashMap<String, String>();
        params.put("param", Utils.getBase64(packedParams));
        HttpClient.doPostAsync(1, "/userExt/unPhoneVerify", params, new UnbandPhoneCallback(this, this, getString(ResourceUtil.getStringId(this, "vellevio_band_unphone"))));
    }
    public void getCodeRequest(String token) {
        // An empty token sends nothing, and a null token throws NullPointerException here.
        if (!token.equals("")) {
            // The packed values are read from AppConfig. The argument only decides whether the
            // request is sent.
            String packedParams = DialogBuilder.getDecodeParams(new String[]{AppConfig.appId, AppConfig.channelId, AppConfig.token});
            HashMap params = new HashMap<String, String>();
            params.put("param", Utils.getBase64(packedParams));
            HttpClient.doPostAsync(1, "/userExt/unPhone2", params, new UnbandPhoneCodeCallback(this, this, getString(ResourceUtil.getStringId(this, "vellevio_get_phone_code"))));
        }
    }
    final class CodeCountDownTimer extends CountDownTimer {
        private UserCenterUnbandPhone owner;

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // Keeps the enclosing screen so ticks and the finish can update its code text.
            owner = UserCenterUnbandPhone.this;
        }

        @Override
        public final void onTick(long millisUntilFinished) {
            // millisUntilFinished is in milliseconds and integer division drops the fraction. For
            // example, 59400 ms shows 59s.
            owner.tvGetCode.setText(owner.getString(ResourceUtil.getStringId(
                    owner.act, "vellevio_get_code_time"))
                    + (millisUntilFinished / 1000)
                    + "s");
        }

        @Override
        public final void onFinish() {
            // Re-enables the text that getCodeSuccess disabled, so another code can be requested.
            owner.tvGetCode.setEnabled(true);
            owner.tvGetCode.setText(owner.getString(ResourceUtil
                    .getStringId(owner.act, "vellevio_get_code")));
        }

    }

    /**
     * Starts a 60000 ms countdown with 1000 ms ticks. The text reads 60s at once, each tick
     * rewrites it with the whole seconds left, and onFinish restores the get-code label.
     */
    final void getCodeSuccess() {
        tvGetCode.setEnabled(false);
        tvGetCode.setText("60s");
        countDownTimer = new CodeCountDownTimer(60000, 1000);
        countDownTimer.start();
    }
}
