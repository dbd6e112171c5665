/*
 * Confirms and sends the removal of the bound email. onCreate fills the base screen with the
 * unbind layout, hides the close button, shows AppConfig.mail and the account name, and sets the
 * title. The commit tap posts the current token to /userExt/unMail. The reply goes to
 * UnbandEmailCallback along with a tip string.
 */
package com.vellevio.usercenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.vellevio.login.QuickLoginDialog.DialogBuilder;
import com.vellevio.util.AppConfig;
import com.vellevio.util.HttpClient;
import com.vellevio.util.ResourceUtil;
import com.vellevio.util.Utils;

import java.util.HashMap;

public class UserCenterUnbandEmail extends UserCenterBaseActivity {
    Activity act;
    private TextView tvEmail, tvAccount, ivCommit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate, which sets the title layout holding ll_content. The
        // findViewById calls below need this content added first.
        baseSetContentView(ResourceUtil.getLayoutId(this, "vellevio_user_unbind_email"), null);
        act = this;
        getRightButton().setVisibility(View.INVISIBLE);

        tvEmail = (TextView)findViewById(ResourceUtil.getId(this, "tv_unband_phone_number"));
        tvAccount = (TextView)findViewById(ResourceUtil.getId(this, "tv_unband_account_number"));
        ivCommit = (TextView) findViewById(ResourceUtil.getId(this, "usercenter_unband_email_commit"));

        tvEmail.setText(AppConfig.mail);
        tvAccount.setText(getString(ResourceUtil.getStringId(this, "vellevio_your_account_number"))+ AppConfig.userName);

        ivCommit.setOnClickListener(this);
        getTitleView().setText(getString(ResourceUtil.getStringId(this, "vellevio_sure_unband_email")));
    }
    public void onClick(View v) {
        // super.onClick handles the back button, so every click passes through both checks.
        super.onClick(v);
        if(v.getId() == ResourceUtil.getId(this, "usercenter_unband_email_commit")) {
            unBandEmail(AppConfig.token);
        }
    }

    private void unBandEmail(String token) {
        HashMap params = new HashMap<String, String>();
        // The token is the only value packed. It is encoded by getDecodeParams, then Base64, and sent
        // as the single "param" field.
        String packedParams = DialogBuilder.getDecodeParams(new String[]{token});
        params.put("param", Utils.getBase64(packedParams));
        HttpClient.doPostAsync(1, "/userExt/unMail", params, new UnbandEmailCallback(this, this, getString(ResourceUtil.getStringId(this, "vellevio_sending_email_tip"))));
    }
}
