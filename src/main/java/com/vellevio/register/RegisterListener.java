package com.vellevio.register;

/** A register page, told the codes of its requests. */
public interface RegisterListener {
	void GetCodeSuccess(int code);

	/**
	 * The verify token from the phone verify step, later sent with the password.
	 */
	void VerifySuccess(int code, String verifyToken);

	void RequestResult(int code);
}
