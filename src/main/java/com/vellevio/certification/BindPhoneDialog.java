/*
 * Builds and runs a dialog that binds a phone number to the current account using a verification
 * code. Builder.Create inflates the layout, stores each view in a static field and makes the
 * dialog its own click listener. onClick then checks the input and posts Base64-wrapped params to
 * /userExt/bind_phone_pin or /userExt/act_bind_phone, handing the replies to GetCodeCallback or
 * BindPhoneCallback. Those callbacks read the static views and context, and GetCodeCallback starts
 * a CodeCountDownTimer stored on the dialog, so Create must run before any click or reply. Only
 * the latest dialog's views are live. Builder also carries static helpers that scale a view's
 * padding, size and margins.
 */
package com.vellevio.certification;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellevio.floatingView.UserCenterClickListener;
import com.vellevio.login.QuickLoginDialog;
import com.vellevio.login.ReselectClickListener;
import com.vellevio.util.AppConfig;
import com.vellevio.util.HttpClient;
import com.vellevio.util.ResourceUtil;
import com.vellevio.util.Utils;
import com.vellevio.util.widget.ColorButton;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.HashMap;

/**
 * 绑定手机弹框
 */
final public class BindPhoneDialog extends Dialog implements View.OnClickListener {

    /**
     * The last dialog built by Create, used by dialogDismiss. Each Create call overwrites it along
     * with the static view fields below.
     */
    static BindPhoneDialog dialogInstance;
    // 手机号栏目
    static EditText phoneInput;
    // 验证码栏目
    static EditText codeInput;
    // 获取验证码按钮
    static TextView getCodeView;
    // 切换模式按钮
    static TextView switchModeView;
    // 不绑定按钮
    static ColorButton skipButton;
    // 绑定按钮
    static ColorButton bindButton;
    // 关闭按钮
    static ImageView closeIcon;

    /**
     * The countdown started by GetCodeCallback after a code is sent; it is null until then. It is
     * kept so the bind click and onStop can stop it.
     */
    CodeCountDownTimer countDownTimer;

    /**
     * The context of the most recently constructed dialog, set in the constructor. onClick and
     * both callbacks read it for resources and toasts, and onClick casts it to Activity.
     */
    static Context context;

    public BindPhoneDialog(Context context, int theme) {
        super(context, theme);
        BindPhoneDialog.context = context;
    }

    // 用于创建弹框
    public static class Builder {

        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Leaves context null, so Create must not be called on a Builder made this way.
         */
        public Builder() {}

        public BindPhoneDialog Create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // instantiate the dialog with the custom Theme
            dialogInstance = new BindPhoneDialog(context, ResourceUtil.getStyleId(context, "vellevio_dialog"));
            // 填充实名制框视图
            View certificationView =
                    inflater.inflate(ResourceUtil.getLayoutId(context, "vellevio_certification_dialog"),
                            null);
            dialogInstance.addContentView(certificationView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            UserCenterClickListener.isShowLogo(dialogInstance, context);

            // 初始化各视图
            phoneInput = (EditText)dialogInstance.findViewById(ResourceUtil.getId(context, "et_phone_input"));
            codeInput = (EditText)dialogInstance.findViewById(ResourceUtil.getId(context, "et_code_input"));
            getCodeView = (TextView)dialogInstance.findViewById(ResourceUtil.getId(context, "tv_get_code"));
            switchModeView = (TextView)dialogInstance.findViewById(ResourceUtil.getId(context, "tv_switch_mode"));
            skipButton = (ColorButton)dialogInstance.findViewById(ResourceUtil.getId(context, "bt_uncer"));
            bindButton = (ColorButton)dialogInstance.findViewById(ResourceUtil.getId(context, "bt_cer"));
            closeIcon = (ImageView)dialogInstance.findViewById(ResourceUtil.getId(context, "iv_close"));


            // setFlags replaces the paint's whole flag set with underline plus anti-alias; the
            // next line sets anti-alias again.
            switchModeView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //下划线
            switchModeView.getPaint().setAntiAlias(true);//抗锯齿


            // 注册事件
            getCodeView.setOnClickListener(dialogInstance);
            skipButton.setOnClickListener(dialogInstance);
            bindButton.setOnClickListener(dialogInstance);
            switchModeView.setOnClickListener(dialogInstance);
            closeIcon.setOnClickListener(dialogInstance);

            return dialogInstance;
        }

        public void dialogDismiss() {
            // Dismisses whatever dialog Create built last, not necessarily one built by this
            // Builder, and throws if Create never ran.
            dialogInstance.dismiss();
        }

        /**
         * 按比例缩放View的内边距、尺寸和外边距，并递归处理其子视图
         *
         * @param v     要缩放的视图
         * @param scale 缩放比例
         */
        public static void relayoutViewWithScale(View v, float scale) {
            // This check also covers the empty slots read from a ViewGroup's child array further
            // down.
            if (v == null) {
                return;
            }

            // A value that scales to between 0 and 0.5 would round to 0, so it is kept at 1 pixel
            // instead. For example, padding 3 at scale 0.1 gives 0.3 and becomes 1, while padding
            // 10 at scale 1.5 rounds to 15. Zero and negative results go through normal rounding.
            int paddingLeft = v.getPaddingLeft() * scale > 0 && v.getPaddingLeft() * scale < 0.5 ? 1 : convertFloatToInt(v.getPaddingLeft() * scale);
            int paddingTop = v.getPaddingTop() * scale > 0 &&
                    v.getPaddingTop() * scale < 0.5 ? 1 : convertFloatToInt(v.getPaddingTop() * scale);
            int paddingRight = v.getPaddingRight() * scale > 0 &&
                    v.getPaddingRight() * scale < 0.5 ? 1 : convertFloatToInt(v.getPaddingRight() * scale);
            int paddingBottom = v.getPaddingBottom() * scale > 0 &&
                    v.getPaddingBottom() * scale < 0.5 ? 1 : convertFloatToInt(v.getPaddingBottom() * scale);
            v.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            final ViewGroup.LayoutParams layoutParams = v.getLayoutParams();

            if (layoutParams != null) {
                // Only fixed sizes are scaled; MATCH_PARENT and WRAP_CONTENT are negative, and
                // zero stays zero. For example, width 200 at scale 0.75 becomes 150.
                if (layoutParams.width > 0) {
                    layoutParams.width = convertFloatToInt(layoutParams.width * scale);
                }
                if (layoutParams.height > 0) {
                    layoutParams.height = convertFloatToInt(layoutParams.height * scale);
                }
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) layoutParams;

                    // Margins use the same 1-pixel floor as padding. A negative margin such as -4
                    // at scale 0.1 gives -0.4, which rounds half-up to 0.
                    if (mp.leftMargin * scale > 0 && mp.leftMargin * scale < 0.5) {
                        mp.leftMargin = 1;
                    } else {
                        mp.leftMargin = convertFloatToInt(mp.leftMargin * scale);
                    }
                    if (mp.rightMargin * scale > 0 && mp.rightMargin * scale < 0.5) {
                        mp.rightMargin = 1;
                    } else {
                        mp.rightMargin = convertFloatToInt(mp.rightMargin * scale);
                    }

                    if (mp.topMargin * scale > 0 && mp.topMargin * scale < 0.5) {
                        mp.topMargin = 1;
                    } else {
                        mp.topMargin = convertFloatToInt(mp.topMargin * scale);
                    }
                    if (mp.bottomMargin * scale > 0 && mp.bottomMargin * scale < 0.5) {
                        mp.bottomMargin = 1;
                    } else {
                        mp.bottomMargin = convertFloatToInt(mp.bottomMargin * scale);
                    }
                }
            }
            if (v instanceof ViewGroup) {
                View[] views = null;
                // The children are read by reflection through ViewGroup's private mChildren array.
                // If the field is missing or inaccessible, the exception is printed and the
                // children are left unscaled.
                try {
                    // 通过反射读取子视图数组
                    Field childrenField = ViewGroup.class
                            .getDeclaredField("mChildren");
                    childrenField.setAccessible(true);
                    views = (View[]) childrenField.get(v);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                if (views != null) {
                    final int N = views.length;
                    // The loop walks the whole array rather than the child count, so empty
                    // trailing slots may be visited; the null check at the top of the method
                    // returns for those.
                    for (int i = 0; i < N; ++i) {
                        relayoutViewWithScale(views[i], scale);
                    }
                }
            }
        }

        /**
         * 按比例缩放View的内边距、尺寸和外边距（不处理子视图）
         */
        public static void resetViewLayoutParams(View v, float scale) {

            // Applies the same scaling as relayoutViewWithScale, but to this view alone with its
            // children untouched. Unlike that method, v must not be null here.
            int paddingLeft = v.getPaddingLeft() * scale > 0 && v.getPaddingLeft() * scale < 0.5 ? 1 : convertFloatToInt(v.getPaddingLeft() * scale);
            int paddingTop = v.getPaddingTop() * scale > 0 &&
                    v.getPaddingTop() * scale < 0.5 ? 1 : convertFloatToInt(v.getPaddingTop() * scale);
            int paddingRight = v.getPaddingRight() * scale > 0 &&
                    v.getPaddingRight() * scale < 0.5 ? 1 : convertFloatToInt(v.getPaddingRight() * scale);
            int paddingBottom = v.getPaddingBottom() * scale > 0 &&
                    v.getPaddingBottom() * scale < 0.5 ? 1 : convertFloatToInt(v.getPaddingBottom() * scale);
            v.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            final ViewGroup.LayoutParams layoutParams = v.getLayoutParams();

            if (layoutParams != null) {
                if (layoutParams.width > 0) {
                    layoutParams.width = convertFloatToInt(layoutParams.width * scale);
                }
                if (layoutParams.height > 0) {
                    layoutParams.height = convertFloatToInt(layoutParams.height * scale);
                }
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) layoutParams;

                    if (mp.leftMargin * scale > 0 && mp.leftMargin * scale < 0.5) {
                        mp.leftMargin = 1;
                    } else {
                        mp.leftMargin = convertFloatToInt(mp.leftMargin * scale);
                    }
                    if (mp.rightMargin * scale > 0 && mp.rightMargin * scale < 0.5) {
                        mp.rightMargin = 1;
                    } else {
                        mp.rightMargin = convertFloatToInt(mp.rightMargin * scale);
                    }

                    if (mp.topMargin * scale > 0 && mp.topMargin * scale < 0.5) {
                        mp.topMargin = 1;
                    } else {
                        mp.topMargin = convertFloatToInt(mp.topMargin * scale);
                    }
                    if (mp.bottomMargin * scale > 0 && mp.bottomMargin * scale < 0.5) {
                        mp.bottomMargin = 1;
                    } else {
                        mp.bottomMargin = convertFloatToInt(mp.bottomMargin * scale);
                    }
                }
            }
        }

        /**
         * float转Int（四舍五入）
         */
        public static int convertFloatToInt(float floatValue) {
            // new BigDecimal(float) keeps the float's exact binary value, then ROUND_HALF_UP
            // rounds it to a whole number: 2.5 gives 3, -2.5 gives -3 and 2.4999 gives 2. If the
            // result exceeds int range, intValue keeps only its low 32 bits.
            BigDecimal bd = new BigDecimal(floatValue);
            bd = bd.setScale(0, BigDecimal.ROUND_HALF_UP);
            return bd.intValue();
        }
    }

    @Override
    public void onClick(View v) {

        // 点击了获取验证码按钮
        if(v.getId() == ResourceUtil.getId(context, "tv_get_code")) {

            String phone = phoneInput.getEditableText().toString();

            // The phone must be non-empty and exactly 11 characters long; only the character count
            // is checked, not which characters they are. For example, a 10-character entry shows
            // the vellevio_input_right_pwd_tip message.
            if(phone == null || phone.equals("")) {

                ReselectClickListener.show(context, context.getString(
                        ResourceUtil.getStringId(context, "vellevio_band_need_phone")));

            } else if(phone.length() != 11) {

                ReselectClickListener.show(context,context.getString(
                        ResourceUtil.getStringId(context, "vellevio_input_right_pwd_tip")));

            } else {

                // true marks a code request, with no pin passed.
                String mobParams = QuickLoginDialog.DialogBuilder.getRegisterAndLoginParams(new String[]{AppConfig.appId, AppConfig.appKey, AppConfig.token},
                        new String[]{phone}, null, true);

                // The built params are Base64 encoded and sent as the single field "param". The
                // reply goes to GetCodeCallback, which starts the countdown on success.
                HashMap<String, String> maps = new HashMap<String, String>();
                maps.put("param", Utils.getBase64(mobParams));

                HttpClient.doPostAsync(1, "/userExt/bind_phone_pin", maps, new GetCodeCallback(this,
                        (Activity)context, context.getString(ResourceUtil.getStringId(context, "vellevio_get_phone_code"))));
            }

        }
        // 点击了切换模式按钮
        else if(v.getId() == ResourceUtil.getId(context, "tv_switch_mode")) {

            // This dialog is closed before the IdCertificationDialog is built and shown in its
            // place.
            dismiss();
            // 弹出切换模式弹框
            IdCertificationDialog.Helper builder = new IdCertificationDialog.Helper(context);
            IdCertificationDialog switchModeDialog = builder.Create();
            switchModeDialog.show();

        }
        // 点击了不认证按钮
        else if(v.getId() == ResourceUtil.getId(context, "bt_uncer")) {

            dismiss();

        }
        // 立即认证按钮
        else if(v.getId() == ResourceUtil.getId(context, "bt_cer")) {

            // The bind request is sent only with an 11-character phone and a non-empty code, and
            // each failed check shows its own tip.
            String phone = phoneInput.getEditableText().toString();
            String pin = codeInput.getEditableText().toString();

            if(phone.length() != 11) {

                ReselectClickListener.show(context, context.getString(ResourceUtil.getStringId(context, "vellevio_input_right_pwd_tip")));

            } else {

                if(phone == null || phone.equals("")) {

                    ReselectClickListener.show(context,context.getString(ResourceUtil.getStringId(context, "vellevio_band_need_phone")));

                } else {

                    if(pin == null || pin.equals("")) {

                        ReselectClickListener.show(context,context.getString(ResourceUtil.getStringId(context, "vellevio_band_need_code")));

                    } else {

                        // onFinish is called directly to re-enable the get-code view and restore
                        // its label at once. cancel then stops the pending ticks, which calling
                        // onFinish alone does not do.
                        if(countDownTimer != null){
                            countDownTimer.onFinish();
                            countDownTimer.cancel();
                        }

                        // false marks the bind request, which carries the phone and the entered
                        // code. The reply goes to BindPhoneCallback, which dismisses this dialog
                        // on success.
                        String mobParams = QuickLoginDialog.DialogBuilder.getRegisterAndLoginParams(new String[]{AppConfig.appId, AppConfig.appKey, AppConfig.token},
                                new String[]{phone}, new String[]{pin}, false);

                        HashMap<String, String> maps = new HashMap<String, String>();
                        maps.put("param", Utils.getBase64(mobParams));

                        HttpClient.doPostAsync(1, "/userExt/act_bind_phone", maps, new BindPhoneCallback(this,
                                (Activity)context, context.getString(ResourceUtil.getStringId(context, "vellevio_band_phone_ing"))));

                    }

                }
            }
        }
        // 关闭本弹框
        else if(v.getId() == ResourceUtil.getId(context, "iv_close")) {

            dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping the countdown here means no further ticks update the static get-code view after
        // the dialog stops.
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
    }

    // 获取验证码倒计时
    class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows the whole seconds left, truncated; for example, 59400 ms gives "59s".
            getCodeView.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // Re-enables the view that GetCodeCallback disabled and restores its normal label.
            // This method is also called directly from the bind click.
            getCodeView.setEnabled(true);
            getCodeView.setText(context.getString(ResourceUtil.getStringId(context, "vellevio_get_code")));
        }
    }
}
