/*
 * Holds uid and sdktoken with getters only; with no constructor arguments or setters, values can
 * arrive only through reflection.
 */
package com.drabetix.shclapp.eventbus;

/** 页面登录完成后的云信账号 */
public class MessageLoginComplete {
    private String uid;
    private String sdktoken;

    public String getUid() {
        return uid;
    }

    public String getSdktoken() {
        return sdktoken;
    }
}
