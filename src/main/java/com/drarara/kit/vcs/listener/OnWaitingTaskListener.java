/*
 * Declares a single callback method that receives a WaitingTaskBean instance.
 */
package com.drarara.kit.vcs.listener;

import com.drarara.kit.vcs.bean.WaitingTaskBean;

public interface OnWaitingTaskListener {
    void onTaskRecorded(WaitingTaskBean taskBean);
}
