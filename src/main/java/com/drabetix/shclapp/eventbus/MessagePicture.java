/*
 * Immutable one-string carrier fixed at construction; no getter exposes the value.
 */
package com.drabetix.shclapp.eventbus;

public class MessagePicture {
    private final String message;

    public MessagePicture(String message) {
        this.message = message;
    }
}
