/*
 * Forwards a config request, with the caller's activity and partner token, to ConfigManager and
 * passes the listener along unchanged.
 */
package com.drarara.kit.vcs.modular.main.model;

import android.app.Activity;

import com.drarara.kit.vcs.listener.ConfigListener;
import com.drarara.kit.vcs.manager.ConfigManager;
import com.drarara.kit.vcs.modular.base.model.BaseModel;

/**
 * @Description 主页model
 */
public class MainModel extends BaseModel {

    /**
     * 请求权益
     *
     * @param listener  请求回调接口
     * @param activity  上下文
     * @param mainToken 合作方token，用以请求调用方权益
     */
    public void requestConfig(ConfigListener listener, Activity activity, String mainToken) {
        // A new ConfigManager is made on each call instead of being kept in a field.
        ConfigManager configManager = new ConfigManager();
        configManager.requestConfig(listener, activity, mainToken);
    }

}
