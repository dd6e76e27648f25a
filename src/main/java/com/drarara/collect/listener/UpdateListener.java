/*
 * Callback that receives the parsed update info when a version check succeeds.
 */
package com.drarara.collect.listener;

import com.drarara.collect.bean.UpdateBean;

public interface UpdateListener {

    void onRequestSuccess(UpdateBean updateBean);
}
