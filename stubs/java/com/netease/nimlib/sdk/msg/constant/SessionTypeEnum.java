/* Stand-in for the NetEase IM SDK, a sign-in service (not served here), called members only. */
package com.netease.nimlib.sdk.msg.constant;

/**
 * NIM's enum also has P2P and Team.
 */
public enum SessionTypeEnum {
    None
}
