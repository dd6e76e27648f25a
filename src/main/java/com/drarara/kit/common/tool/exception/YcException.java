/*
 * Checked exception that carries a user-facing message next to the technical one. Constructors
 * given no separate user message reuse the technical message for it.
 */
package com.drarara.kit.common.tool.exception;

/**
 * 名称：YcException
 * <p/>
 * 说明：业务层可捕获异常
 */
public class YcException extends Exception{
    private String userMessage;

    public YcException(String message) {
        super(message);
        this.userMessage = message;
    }

    /**
     * This is the only constructor without a message, so userMessage stays null and getUserMessage
     * returns null.
     */
    public YcException(Throwable cause) {
        super(cause);
    }

    public YcException(String message, String userMessage) {
        super(message);
        this.userMessage = userMessage;
    }

    public YcException(String message, Throwable cause) {
        super(message, cause);
        userMessage = message;
    }

    public YcException(String message, Throwable cause,String userMessage) {
        super(message, cause);
        this.userMessage = userMessage;
    }

    public String getUserMessage() {
        return userMessage;
    }
}
