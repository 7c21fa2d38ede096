/*
 * Carries a change kind, deletion or update, together with a text message as one event object.
 */
package com.evtetec.better.event;

public class ChangeEvent {
    public ChangeType type;
    private String message;

    public ChangeEvent(ChangeType type, String message) {
        this.type = type;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
