/*
 * Callback that hands over a TaskListener so the receiver can stop that task.
 */
package com.drarara.kit.common.listener;

/**
 * 概述： 上传任务执行接口回调
 */
public interface CmsListener {
    void onStopTask(TaskListener listener);
}
