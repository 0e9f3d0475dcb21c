/* Stand-in for the NetEase IM SDK, a sign-in service (not served here), called members only: a request that is already decided; setCallback hands its answer over. */
package com.netease.nimlib.sdk;

public class InvocationFuture<T> {
    private final T result;
    private final int failCode;

    public InvocationFuture(T result, int failCode) {
        this.result = result;
        this.failCode = failCode;
    }

    /**
     * Answers at once on the caller's thread; NIM answers later.
     */
    public void setCallback(RequestCallback<T> callback) {
        if (failCode == 0) {
            callback.onSuccess(result);
        } else {
            callback.onFailed(failCode);
        }
    }
}
