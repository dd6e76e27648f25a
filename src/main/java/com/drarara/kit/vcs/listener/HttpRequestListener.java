/*
 * Callback fired when a response carries the token-timeout code.
 */
package com.drarara.kit.vcs.listener;

public interface HttpRequestListener {
    void onTokenTimeOutListener();
}
