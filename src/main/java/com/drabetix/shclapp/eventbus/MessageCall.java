/*
 * Immutable carrier of one string, fixed in the constructor and read back with getMsg.
 */
package com.drabetix.shclapp.eventbus;

public class MessageCall {
    private final String message;

    public MessageCall(String message) {
        this.message = message;
    }

    public String getMsg() {
        return message;
    }
}
