/*
 * Immutable carrier of one string, set in the constructor and read with getMsg.
 */
package com.drabetix.shclapp.eventbus;

public class MessageSpeak {
    private final String message;

    public MessageSpeak(String message) {
        this.message = message;
    }

    public String getMsg() {
        return message;
    }
}
