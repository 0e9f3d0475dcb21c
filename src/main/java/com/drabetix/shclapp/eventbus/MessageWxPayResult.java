/*
 * Immutable carrier of an int result code, set in the constructor and read with getResultCode.
 */
package com.drabetix.shclapp.eventbus;

/** 微信支付结果 */
public class MessageWxPayResult {
    private final int resultCode;

    public MessageWxPayResult(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }
}
