/*
 * Same shape as MessageUpdate: one constructor string read with getMessage, and only the class
 * differs.
 */
package com.drabetix.shclapp.eventbus;

public class MessageUpdateWeb {
    private final String message;

    public MessageUpdateWeb(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
