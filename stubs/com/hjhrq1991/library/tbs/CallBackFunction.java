/*
 * Stand-in for com.hjhrq1991.library.tbs.CallBackFunction of the JsBridge-for-X5 library (not served):
 * the answer to a bridge call.
 */
package com.hjhrq1991.library.tbs;

public interface CallBackFunction {

    void onCallBack(String data);
}
