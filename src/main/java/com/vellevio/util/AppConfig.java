/*
 * Static fields shared by the whole process. HttpClient reads serverUrl, SDKEntry.init reads
 * appId, gameId and channelId, and PayInitializer reads token, each at call time, so these must be
 * set before those calls.
 */
package com.vellevio.util;

/**
 * Settings the game gives the SDK and the state its requests fill in.
 */
public final class AppConfig {
	/** Address of the SDK's account server, e.g. "http://127.0.0.1:8080". */
	public static String serverUrl = "";
	public static boolean logEnabled = false;
	public static int loginUiType = 1;

	public static String appId = "";
	public static String appKey = "";
	public static String appKeyName = "";
	public static String appKeyValue = "";
	public static String gameId = "";
	public static String gameCode = "";
	public static String channelId = "";
	public static String channelCode = "";

	// init
	public static boolean phoneRegister = false;
	public static String servicePhone = "";
	public static String serviceQQ = "";
	public static String serviceWechat = "";
	public static String serviceTime = "";
	public static String lbTitle = "";
	public static String lbContent = "";
	/**
	 * Set by UserCenterClickListener.ControlKFSwitch, and true only for switch value 1.
	 */
	public static boolean customerServiceEnabled = false;
	/**
	 * setButtonColor ignores an empty string, so this default stays until a non-empty colour
	 * arrives.
	 */
	public static String buttonColor = "#FF8A00";
	/**
	 * Read by UserCenterClickListener.isShowLogo to show or hide "tv_logo".
	 */
	public static boolean showLogo = true;
	public static boolean findPwdByEmail = true;

	// login and user info
	public static String uid = "";
	public static String token = "";
	public static String userName = "";
	public static String realNameStatus = "";
	public static int brnTime = 0;
	public static boolean phoneBound = false;
	public static boolean emailBound = false;
	public static String phone = "";
	public static String mail = "";
}
