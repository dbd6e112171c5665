package com.vellevio.util;

/** One saved account of the history list. */
public final class AccountInfo {
	/**
	 * No defaults: fields that are never set stay null.
	 */
	public String username;
	public String password;
}
