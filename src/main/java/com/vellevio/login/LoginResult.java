/*
 * Read-only holder of uid, timestamp, token and username. The no-argument constructor yields ""
 * for all four; the other constructor stores its arguments as given, null included.
 */
package com.vellevio.login;

/** What the game gets of a login. */
public final class LoginResult {
	private String uid = "";
	private String timestamp = "";
	private String token = "";
	private String username = "";

	public LoginResult() {
	}

	public LoginResult(String uid, String timestamp, String token, String username) {
		this.uid = uid;
		this.timestamp = timestamp;
		this.token = token;
		this.username = username;
	}

	public String getUid() {
		return uid;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getToken() {
		return token;
	}

	public String getUsername() {
		return username;
	}
}
