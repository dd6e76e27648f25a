/*
 * 替身: com.hjhrq1991.library.tbs.TbsBridgeWebView, 属 JsBridge-for-X5 库 (在此不可得)。
 * 即可得的 X5 WebView, 桥的两端都保存在内存中: 这里不运行页面脚本,
 * 由驱动应用的一方扮演页面。页面侧用 registerPageHandler 注册其处理器
 * (应答原生的 callHandler 调用), 并用 callNativeHandler 调用原生处理器。
 * 页面注册处理器之前的原生调用按序等待, 如同真实的桥在页面加载完成前
 * 将启动消息排队。
 */
package com.hjhrq1991.library.tbs;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TbsBridgeWebView extends WebView {

    private final Map<String, BridgeHandler> nativeHandlers = new HashMap<>();
    private final Map<String, BridgeHandler> pageHandlers = new HashMap<>();
    private final List<Object[]> pendingCalls = new ArrayList<>();

    public TbsBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 原生侧：注册供页面调用的处理器 */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        nativeHandlers.put(handlerName, handler);
    }

    /** 原生侧：调用页面的处理器，页面经回调作答 */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        BridgeHandler pageHandler = pageHandlers.get(handlerName);
        if (pageHandler == null) {
            pendingCalls.add(new Object[]{handlerName, data, callBack});
        } else {
            deliver(pageHandler, data, callBack);
        }
    }

    /** 页面侧：注册页面处理器，并投递等待它的原生调用 */
    public void registerPageHandler(String handlerName, BridgeHandler handler) {
        pageHandlers.put(handlerName, handler);
        List<Object[]> ready = new ArrayList<>();
        for (Iterator<Object[]> it = pendingCalls.iterator(); it.hasNext(); ) {
            Object[] call = it.next();
            if (handlerName.equals(call[0])) {
                ready.add(call);
                it.remove();
            }
        }
        for (Object[] call : ready) {
            deliver(handler, (String) call[1], (CallBackFunction) call[2]);
        }
    }

    /** 页面侧：调用原生处理器；原生侧未注册时返回 false */
    public boolean callNativeHandler(String handlerName, String data, CallBackFunction callBack) {
        BridgeHandler handler = nativeHandlers.get(handlerName);
        if (handler == null) {
            return false;
        }
        deliver(handler, data, callBack);
        return true;
    }

    /**
     * Handlers and their answers run synchronously on the caller's thread here, unlike the real
     * bridge, which passes each message through the page's JavaScript.
     */
    private static void deliver(BridgeHandler handler, String data, final CallBackFunction callBack) {
        handler.handler(data, new CallBackFunction() {
            @Override
            public void onCallBack(String answer) {
                if (callBack != null) {
                    callBack.onCallBack(answer);
                }
            }
        });
    }
}
