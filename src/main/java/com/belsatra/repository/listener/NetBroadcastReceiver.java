/*
 * Turns system connectivity broadcasts into an EventBus event of type NETWORK_CHANGE. Its object
 * is the Boolean from NetworkUtils.isNetWork, so subscribers learn whether a connected active
 * network exists.
 */
package com.belsatra.repository.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.belsatra.repository.bean.EventBusBean;
import com.belsatra.repository.type.EventBusType;
import com.belsatra.repository.utils.NetworkUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 网络变化广播: 发出NETWORK_CHANGE事件, 数据为当前是否有网络
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            EventBusBean eventBusBean = new EventBusBean();
            eventBusBean.setEventBusType(EventBusType.NETWORK_CHANGE);
            eventBusBean.setObject(NetworkUtils.isNetWork(context));
            EventBus.getDefault().post(eventBusBean);
        }
    }
}
