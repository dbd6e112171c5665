/*
 * Final phone registration step: shows the verified phone number, takes a password, and submits
 * phone, verification token and password through ViewScaler.phoneSetPwd with this page as
 * listener. On code 0 it reports the phone registration to the SDK and returns the dialog to
 * login. The static helpers build rounded GradientDrawables, and a checked/unchecked
 * ColorStateList, from color strings and resources.
 */
package com.vellevio.register;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellevio.floatingView.ViewScaler;
import com.vellevio.floatingView.UserCenterClickListener;
import com.vellevio.login.LoginDialog;
import com.vellevio.login.LoginPanel;
import com.vellevio.util.AppConfig;
import com.vellevio.util.ResourceUtil;
import com.vellevio.util.widget.ColorButton;

public class SetPasswordPage implements View.OnClickListener, RegisterListener{
	private Context context;
	private LoginDialog loginPage;
	private EditText passwordEdit;
	private ColorButton completeButton;
	private String phone;
	private String verifyToken;
	private TextView phoneText;
	/**
	 * Starts false to match the mask applied in the constructor; each tap on the eye icon flips
	 * this flag along with the transformation and the icon.
	 */
	private boolean showPassword = false;
	private ImageView showPwdButton;
	public SetPasswordPage(LoginDialog dialog,int layoutId,String phone,String verifyToken) {
		context = dialog.context;
		loginPage = dialog;
		// The layout is set first, since the lookups below search the dialog's current content.
		dialog.setContentView(layoutId);
		this.phone = phone;
		this.verifyToken = verifyToken;
		passwordEdit = (EditText) dialog.findViewById(ResourceUtil.getId(context, "phone_reg_pwd_edit"));
		completeButton = (ColorButton) dialog.findViewById(ResourceUtil.getId(context, "compete_btn"));
		completeButton.setOnClickListener(this);
		phoneText = (TextView) dialog.findViewById(ResourceUtil.getId(context, "reg_phone_no"));
		phoneText.setText(phone);
		showPwdButton = (ImageView) dialog.findViewById(ResourceUtil.getId(context, "show_pwd_btn"));
		showPwdButton.setOnClickListener(this);
		passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance()); //隐藏密码
		UserCenterClickListener.isShowLogo(dialog, context);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if(viewId == ResourceUtil.getId(context, "compete_btn")){
			// The phone and token were fixed by the constructor when the verification step opened
			// this page.
			ViewScaler.phoneSetPwd(this,context,phone,verifyToken,passwordEdit);
		} else if(viewId == ResourceUtil.getId(context, "show_pwd_btn")){
			if(!showPassword){
				showPassword = true;
				passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());  // 显示密码
				showPwdButton.setImageResource(ResourceUtil.getDrawableId(context, "vellevio_show_pwd"));
			} else {
				showPassword = false;
				passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance()); //隐藏密码
				showPwdButton.setImageResource(ResourceUtil.getDrawableId(context, "vellevio_hide_pwd"));
			}
		}
	}

	@Override
	public void GetCodeSuccess(int code) {
		
	}

	@Override
	public void VerifySuccess(int code, String verifyToken) {
		
	}

	@Override
	public void RequestResult(int code) {
		if(code == 0){
			// A throwaway PhoneRegisterPage supplies the SDK callback. Its RequestResult reads no
			// field, so the no-arg instance is enough.
			new PhoneRegisterPage().RequestResult(code);
			new LoginPanel(loginPage,ResourceUtil.getLayoutId(context, "vellevio_login_dialog"));
		}		
	}
	/**
	 * Fills a shape with one color and rounds all four corners by radius. Color.parseColor throws
	 * IllegalArgumentException if bgColor is not a #RRGGBB, #AARRGGBB or known color name.
	 */
	public static Drawable generateButtonShape(float radius, String bgColor) {  
        GradientDrawable shape = new GradientDrawable();  
        shape.setColor(Color.parseColor(bgColor));  
        shape.setCornerRadius(radius);  
        return shape;
	}
    /**
     * 背景色
     * @param bgColor 背景颜色
     * @return Drawable
     */
    public static Drawable generateTextViewShape(Context context, String bgColor) {  
        GradientDrawable shape = new GradientDrawable();  
        shape.setColor(Color.parseColor(bgColor));  
        // setCornerRadii takes x,y pairs for top-left, top-right, bottom-right and bottom-left, so
        // the top corners round by 5dp and 6dp and the bottom stays square. At density 2 the first
        // value is 5*2+0.5 = 10.5, which is cast to 10px.
        float[] roundCorner = {PhoneRegisterPage.dip2px(context,5),PhoneRegisterPage.dip2px(context,5), PhoneRegisterPage.dip2px(context,6), PhoneRegisterPage.dip2px(context,6), 0, 0, 0, 0};
        shape.setCornerRadii(roundCorner);
        return shape;
	}
    public static android.content.res.ColorStateList createColorStateList(Context context){
	    int[][] states = new int[2][];  
	    // checked uses the configured color, unchecked uses grey
	    states[0] = new int[]{android.R.attr.state_checked};
	    // A negative attribute matches when that state is off. States are tried in order, and the
	    // first match picks the color at the same index.
	    states[1] = new int[]{-android.R.attr.state_checked};
	    int[] colors = {Color.parseColor(AppConfig.buttonColor),context.getResources().getColor(ResourceUtil.getColorId(context, "vellevio_little_grey"))};
	    return new android.content.res.ColorStateList(states, colors);
    }
	/**
	 * Fields stay null, so only methods that read none of them can be used on this instance.
	 */
	public SetPasswordPage() {
		super();
	}
	
	
}
