package com.vellevio.sdk.callback;

import com.vellevio.login.LoginResult;

/**
 * Callbacks the SDK uses to report each operation back to the game; most carry a success flag and
 * a message to show.
 */
public interface SdkCallback {

	/**
	 * 初始化回调
	 *
	 * @param isSuccess
	 *            是否成功 true:成功 false:失败
	 *
	 * @param msg
	 *            提示信息
	 */
	public void onInitCallback(boolean isSuccess, String msg);

	/**
	 * 登录回调
	 * 
	 * @param statusCode
	 *            返回值 0:切换账户 1:登录成功 2:登录失败 3:取消登录界面
	 * @param loginResult
	 *            loginResult包含用户信息
	 * @param msg
	 *            提示信息
	 */
	public void onLoginCallback(int statusCode, LoginResult loginResult, String msg);

	/**
	 * 注销回调
	 * 
	 * @param isSuccess
	 *            是否成功 true:成功 false:失败
	 * @param msg
	 *            提示信息
	 */
	public void onLogOutCallback(boolean isSuccess, String msg);

	/**
	 * 退出游戏回调
	 * 
	 * @param isSuccess
	 *            是否成功 true:成功 false:失败
	 * @param msg
	 *            提示信息
	 */
	public void onExiGameCallback(boolean isSuccess, String msg);

	/**
	 * 初始化支付回调
	 * 
	 * @param isSuccess
	 *            是否成功 true:成功 false:失败
	 * @param msg
	 *            提示信息
	 */
	public void onPayInitCallback(boolean isSuccess, String msg);

	/**
	 * 支付回调
	 * 
	 * @param isSuccess
	 *            是否成功 true:成功 false:失败
	 * @param msg
	 *            提示信息
	 */
	public void onPayFinishCallback(boolean isSuccess, String msg);

	/**
	 * 提交角色信息回调
	 * 
	 * @param isSuccess
	 *            是否成功 true:成功 false:失败
	 * @param msg
	 *            提示信息
	 */
	public void onUploadInfoCallback(boolean isSuccess, String msg);

	/**
	 * 用户中心回调
	 * 
	 * @param isSuccess
	 *            是否成功 true:成功 false:失败
	 * @param msg
	 *            提示信息
	 */
	public void onUserCenterCallback(boolean isSuccess, String msg);

	/**
	 * 注册回调
	 *
	 * @param isSuccess
	 *            是否成功 true:成功 false:失败
	 * @param msg
	 *            提示信息
	 */
	public void onResgisterCallback(boolean isSuccess,String msg);
}
