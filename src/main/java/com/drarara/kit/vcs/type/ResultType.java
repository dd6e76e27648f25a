/*
 * A single shared result holder: Result starts with isExists true, and since it is one instance,
 * any change made through the setters is seen by every caller.
 */
package com.drarara.kit.vcs.type;

import java.io.Serializable;

public enum ResultType implements Serializable {

    Result(true,"");

    private boolean isExists;
    private String message;

    ResultType(boolean isExists, String message) {
        this.isExists = isExists;
        this.message = message;
    }

    public boolean isExists() {
        return isExists;
    }

    public void setExists(boolean exists) {
        isExists = exists;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
