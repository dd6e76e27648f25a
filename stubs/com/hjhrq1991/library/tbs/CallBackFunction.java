/*
 * 替身: com.hjhrq1991.library.tbs.CallBackFunction, 属 JsBridge-for-X5 库 (在此不可得):
 * 对一次桥调用的应答。
 */
package com.hjhrq1991.library.tbs;

public interface CallBackFunction {

    void onCallBack(String data);
}
