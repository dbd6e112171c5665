/*
 * Drives the SDK the way a game would: onCreate fills the three ids that SDKEntry.init sends, then
 * starts init with this activity as both host and SdkCallback. The SDK answers through the
 * callback methods, and each one prints its arguments with a "[game] " prefix. onInitCallback is
 * the only one that acts, and it starts the login only when init succeeded.
 */
package com.vellevio.example;

import android.app.Activity;
import android.os.Bundle;

import com.vellevio.login.LoginManager;
import com.vellevio.login.LoginResult;
import com.vellevio.sdk.SDKEntry;
import com.vellevio.sdk.callback.SdkCallback;
import com.vellevio.util.AppConfig;

/**
 * Plays the game's part: inits the SDK, then logs the player in, and prints every result the SDK
 * hands back.
 */
public class ExampleActivity extends Activity implements SdkCallback {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These must be set before init, since SDKEntry.init reads AppConfig.appId, gameId and
		// channelId at the moment it builds its request.
		AppConfig.appId = "1001";
		AppConfig.gameId = "2001";
		AppConfig.channelId = "1";
		SDKEntry.getSdkInstance().init(this, this);
	}

	private static void print(String line) {
		System.out.println("[game] " + line);
	}

	@Override
	public void onInitCallback(boolean isSuccess, String msg) {
		print("onInitCallback(" + isSuccess + ", " + msg + ")");
		if (isSuccess) {
			// Login is chained here rather than in onCreate so that it starts only after init has
			// reported success; a failed init just prints.
			LoginManager.getInstance().login(this, this);
		}
	}

	@Override
	public void onLoginCallback(int statusCode, LoginResult loginResult, String msg) {
		print("onLoginCallback(" + statusCode + ", uid=" + loginResult.getUid() + ", uname=" + loginResult.getUsername() + ")");
	}

	@Override
	public void onLogOutCallback(boolean isSuccess, String msg) {
		print("onLogOutCallback(" + isSuccess + ", " + msg + ")");
	}

	@Override
	public void onExiGameCallback(boolean isSuccess, String msg) {
		print("onExiGameCallback(" + isSuccess + ", " + msg + ")");
	}

	@Override
	public void onPayInitCallback(boolean isSuccess, String msg) {
		print("onPayInitCallback(" + isSuccess + ", " + msg + ")");
	}

	@Override
	public void onPayFinishCallback(boolean isSuccess, String msg) {
		print("onPayFinishCallback(" + isSuccess + ", " + msg + ")");
	}

	@Override
	public void onUploadInfoCallback(boolean isSuccess, String msg) {
		print("onUploadInfoCallback(" + isSuccess + ", " + msg + ")");
	}

	@Override
	public void onUserCenterCallback(boolean isSuccess, String msg) {
		print("onUserCenterCallback(" + isSuccess + ", " + msg + ")");
	}

	@Override
	public void onResgisterCallback(boolean isSuccess, String msg) {
		print("onResgisterCallback(" + isSuccess + ", " + msg + ")");
	}
}
