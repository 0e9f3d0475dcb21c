/* Stand-in for the NetEase IM SDK, a sign-in service (not served here), called members only: switches push on or off. */
package com.netease.nimlib.sdk.mixpush;

import com.netease.nimlib.sdk.InvocationFuture;

public class MixPushService {
    private boolean enabled;

    public InvocationFuture<Void> enable(boolean enable) {
        enabled = enable;
        return new InvocationFuture<>(null, 0);
    }
}
