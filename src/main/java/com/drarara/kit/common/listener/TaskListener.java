/*
 * Single-method callback through which a running task is asked to stop.
 */
package com.drarara.kit.common.listener;

public interface TaskListener {
    void stopTask();
}
