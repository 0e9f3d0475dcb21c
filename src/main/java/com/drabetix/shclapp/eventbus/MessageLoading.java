/*
 * Immutable carrier of one constructor string, with no getter exposing it.
 */
package com.drabetix.shclapp.eventbus;

public class MessageLoading {
    private final String message;

    public MessageLoading(String message) {
        this.message = message;
    }
}
