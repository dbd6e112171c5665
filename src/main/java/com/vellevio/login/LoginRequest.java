/*
 * Handles the server's reply to a login request. onSuccess branches on the status code: 0 parses
 * the JSON reply, copies the session fields into AppConfig, records the account in the local user
 * table when brealname is "1", reports success to the SdkCallback, marks the SDK logged in and
 * saves the credentials to the preferences LoginPanel reads when it opens. -1 and -2 only show a
 * message, and any other code shows a failure message, reports it and clears the logged-in flag.
 * Every onSuccess path ends by passing the final status to the LoginApi handler, while onError
 * only shows a timeout message and reports the error code.
 */
package com.vellevio.login;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.vellevio.sdk.SDKEntry;
import com.vellevio.sdk.callback.SdkCallback;
import com.vellevio.util.AppConfig;
import com.vellevio.util.DatabaseHelper;
import com.vellevio.util.ResourceUtil;
import com.vellevio.util.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginRequest extends ResponseCallback {
    private Context context;
    private SdkCallback callback;
    private String password;
    private String username;
    private LoginApi resultHandler;

    public LoginRequest(Activity activity, String text, Context context,
                        String password, SdkCallback callback, String username, LoginApi handler) {
        super(activity, text);
        this.context = context;
        this.password = password;
        this.callback = callback;
        this.username = username;
        this.resultHandler = handler;
    }

    @Override
    public final void onSuccess(int statusCode, String response) {
        if (statusCode == 0) {
            try {
                final String uid;
                final String timestamp;
                final String tokenId;
                final String loginName;
                final LoginResult model;
                final JSONObject json;
                json = new JSONObject(response);
                uid = json.getString("uid");
                // The local clock in milliseconds when the reply is handled, not a server value;
                // it goes both into the result and into the user table row.
                timestamp = System.currentTimeMillis() + "";
                tokenId = json.getString("tokenid");
                loginName = json.getString("uname");
                // optString yields "" when brealname is absent, so the equals check below never
                // sees null, while getString and getInt throw JSONException when uid, tokenid,
                // uname or brn_time is missing.
                AppConfig.realNameStatus = json.optString("brealname");
                AppConfig.userName = loginName;
                AppConfig.uid = uid;
                AppConfig.token = tokenId;
                AppConfig.brnTime = json.getInt("brn_time");
                model = new LoginResult(uid, timestamp, tokenId, loginName);
                if (AppConfig.realNameStatus.equals("1")) {
                    // Deleting before inserting leaves a single row for this name, carrying the
                    // latest timestamp.
                    String deleteSql = "delete from user where name = '" + escapeSql(loginName)
                            + "'";
                    String insertSql = "insert into user(name,pwd,time,realname) values('"
                            + escapeSql(loginName) + "','" + escapeSql(password) + "','" + timestamp
                            + "','-99')";
                    DatabaseHelper dataBaseHelper = new DatabaseHelper(context);
                    dataBaseHelper.executeSql(deleteSql);
                    dataBaseHelper.executeSql(insertSql);
                }
                callback.onLoginCallback(statusCode, model, password);
                SDKEntry.getSdkInstance().loggedIn = true;
                SharedPreferences preferences = context
                        .getSharedPreferences("vellevio_self",
                                Context.MODE_PRIVATE);
                // 记住账号密码
                SharedPreferences.Editor editor = preferences.edit();
                // username is the name the user typed, which can differ from the loginName the
                // server returned; LoginPanel prefills its field with this one.
                editor.putString("username", username);
                editor.putString("password", password);
                editor.putString("isPush", "true");
                editor.commit();
            } catch (JSONException e) {
                e.printStackTrace();
                // an answer that can't be read is a failed login, not a success
                statusCode = -99;
                callback.onLoginCallback(statusCode, new LoginResult(), response);
            }
        } else if (statusCode == -1) {
            ReselectClickListener.show(
                    context,
                    context.getString(ResourceUtil.getStringId(context,
                            "vellevio_account_login_error")));
        } else if (statusCode == -2) {
            ReselectClickListener.show(
                    context,
                    context.getString(ResourceUtil.getStringId(context,
                            "vellevio_account_pwd_login_null")));
        } else {
            ReselectClickListener.show(
                    context,
                    context.getString(ResourceUtil.getStringId(context,
                            "vellevio_login_fail")));
            callback.onLoginCallback(statusCode, new LoginResult(), response);
            SDKEntry.getSdkInstance().loggedIn = false;
        }
        // Runs after every onSuccess branch, including -99 from a parse failure;
        // DefaultLoginHandler acts only on 0 and -1.
        resultHandler.RequestResult(statusCode);
    }

    @Override
    public final void onError(int errorCode, String msg) {
        ReselectClickListener.show(
                context,
                context.getString(ResourceUtil.getStringId(context,
                        "vellevio_request_time_out_tip")));
        // RequestResult is not called here, so a timeout does not count toward
        // DefaultLoginHandler's three-failure prompt.
        callback.onLoginCallback(errorCode, new LoginResult(), msg);
    }

    // 转义单引号，防止拼接的SQL语句被破坏
    private static String escapeSql(String value) {
        // For example, O'Neil becomes O''Neil, which a quoted SQL literal reads back as O'Neil;
        // null is returned unchanged.
        return value == null ? null : value.replace("'", "''");
    }
}
