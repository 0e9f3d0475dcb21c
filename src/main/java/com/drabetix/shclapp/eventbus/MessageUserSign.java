/*
 * Immutable carrier of one constructor string, with no getter exposing it.
 */
package com.drabetix.shclapp.eventbus;

public class MessageUserSign {
    private final String message;

    public MessageUserSign(String message) {
        this.message = message;
    }
}
