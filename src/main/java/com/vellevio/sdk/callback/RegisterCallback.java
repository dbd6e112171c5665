package com.vellevio.sdk.callback;

/**
 * Receives the outcome of a registration as a single message string.
 */
public interface RegisterCallback {

    /**
     * 注册情况返回
     * @param resultMsg 返回信息
     */
    public void onRegisterSuccess(String resultMsg);
}
