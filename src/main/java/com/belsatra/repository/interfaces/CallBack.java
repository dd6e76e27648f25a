/*
 * Callback with no arguments and no result, for callers that only need to be notified.
 */
package com.belsatra.repository.interfaces;

public interface CallBack {
    void call();
}
