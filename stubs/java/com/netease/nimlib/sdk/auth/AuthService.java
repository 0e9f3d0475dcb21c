/* Stand-in for the NetEase IM SDK, a sign-in service (not served here), called members only: login keeps a non-empty account and token as logged in (else fails with 302); logout clears it. */
package com.netease.nimlib.sdk.auth;

import android.text.TextUtils;

import com.netease.nimlib.sdk.InvocationFuture;

public class AuthService {
    private LoginInfo loginInfo;

    /**
     * Checks only that both are non-empty; NIM's login asks its server.
     */
    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        if (TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
            return new InvocationFuture<>(null, 302);
        }
        loginInfo = info;
        return new InvocationFuture<>(info, 0);
    }

    public void logout() {
        loginInfo = null;
    }

    public LoginInfo getLoginInfo() {
        return loginInfo;
    }
}
