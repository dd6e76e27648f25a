/*
 * Stand-in for com.hjhrq1991.library.tbs.BridgeHandler of the JsBridge-for-X5 library (not served):
 * a handler registered on one side of the bridge, called by the other side.
 */
package com.hjhrq1991.library.tbs;

public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}
