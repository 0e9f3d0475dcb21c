/*
 * Immutable one-string carrier; the value is fixed at construction and no getter exposes it.
 */
package com.drabetix.shclapp.eventbus;

public class MessageLatAndLon {
    private final String message;

    public MessageLatAndLon(String message) {
        this.message = message;
    }
}
