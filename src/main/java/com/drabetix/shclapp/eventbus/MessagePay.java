/*
 * Immutable carrier of one string, set in the constructor and read with getInfo.
 */
package com.drabetix.shclapp.eventbus;

public class MessagePay {
    private final String message;

    public MessagePay(String message) {
        this.message = message;
    }

    public String getInfo() {
        return message;
    }
}
