/*
 * Callback that receives the parsed ConfigBean after a successful configuration request.
 */
package com.drarara.kit.vcs.listener;

import com.drarara.kit.common.bean.ConfigBean;

public interface ConfigListener {
    void onRequestSuccess(ConfigBean configBean);
}
