/* Stand-in for the NetEase IM SDK, a sign-in service (not served here), called members only: the account the user chats with, whose messages are not notified. */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class MsgService {
    public static final String MSG_CHATTING_ACCOUNT_ALL = "all";
    public static final String MSG_CHATTING_ACCOUNT_NONE = "none";
    private String chattingAccount = MSG_CHATTING_ACCOUNT_NONE;

    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        chattingAccount = account;
    }
}
