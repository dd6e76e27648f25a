/*
 * Checked exception that pairs a technical message with a user-facing one. Every constructor sets
 * userMessage, copying the technical message when no separate one is passed.
 */
package com.drarara.kit.common.tool.exception;

/**
 * Extends Exception directly rather than YcException, so handlers that catch YcException do not
 * catch it.
 */
public class YcSqlException extends Exception {

    private String userMessage;

    public YcSqlException(String message) {
        super(message);
        this.userMessage = message;
    }

    public YcSqlException(String message, String userMessage) {
        super(message);
        this.userMessage = userMessage;
    }

    public YcSqlException(String message, Throwable cause) {
        super(message, cause);
        userMessage = message;
    }

    public YcSqlException(String message, Throwable cause,String userMessage) {
        super(message, cause);
        this.userMessage = userMessage;
    }

    public String getUserMessage() {
        return userMessage;
    }
}
