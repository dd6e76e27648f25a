/*
 * Mutable event posted on EventBus. It carries a type tag, a main payload and an optional extra
 * parameter, each filled through plain setters before posting.
 */
package com.belsatra.repository.bean;

import com.belsatra.repository.type.EventBusType;

/**
 * EventBus 事件: 类型、主数据与附加参数
 */
public class EventBusBean {

    private EventBusType eventBusType;
    /**
     * Main payload. For NETWORK_CHANGE, NetBroadcastReceiver stores a Boolean connectivity flag
     * here.
     */
    private Object object;
    private Object params;

    public EventBusType getEventBusType() {
        return eventBusType;
    }

    public void setEventBusType(EventBusType eventBusType) {
        this.eventBusType = eventBusType;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getParams() {
        return params;
    }

    public void setParams(Object params) {
        this.params = params;
    }
}
