/*
 * Immutable carrier of one string; it is set in the constructor and no getter exposes it.
 */
package com.drabetix.shclapp.eventbus;

public class MessageCloseLoading {
    private final String message;

    public MessageCloseLoading(String message) {
        this.message = message;
    }
}
