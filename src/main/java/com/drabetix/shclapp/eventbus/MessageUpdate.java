/*
 * Immutable carrier of one string, set in the constructor and read with getMessage.
 */
package com.drabetix.shclapp.eventbus;

public class MessageUpdate {
    private final String message;

    public MessageUpdate(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
