/*
 * Callback for a failed request, reporting whether the token expired and a message.
 */
package com.drarara.kit.common.listener;

/**
 * 概述： 基础异常监听类
 */
public interface BaseListener {
    void onRequestFailed(boolean isTokenExpired, String message);
}
