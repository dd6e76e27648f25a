/*
 * 替身: com.hjhrq1991.library.tbs.BridgeHandler, 属 JsBridge-for-X5 库 (在此不可得):
 * 在桥的一侧注册、由另一侧调用的处理器。
 */
package com.hjhrq1991.library.tbs;

public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}
