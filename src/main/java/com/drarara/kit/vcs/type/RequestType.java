/*
 * Whether a request was started automatically or manually, each with a Chinese label.
 */
package com.drarara.kit.vcs.type;

import java.io.Serializable;

public enum RequestType implements Serializable {

    AUTO("自动"),
    MANUAL("手动");

    private String value;

    RequestType(String value) {
        this.value = value;
    }
}
