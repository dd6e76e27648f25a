/* 替身: NoHttp (com.yanzhenjie.nohttp), 在此不可得: 按应用的调用编写, 经 HttpURLConnection 发出真实 HTTP 请求。 */
package com.yanzhenjie.nohttp.cookie;

import android.content.Context;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Cookie 保存（本替身保存在内存中） */
public class DBCookieStore {
    private final CookieManager mManager = new CookieManager(null, CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    private boolean mEnable = true;

    /**
     * The context is ignored, so cookies are lost with the process, unlike NoHttp's store, which
     * keeps them in a database.
     */
    public DBCookieStore(Context context) {
    }

    public DBCookieStore setEnable(boolean enable) {
        mEnable = enable;
        return this;
    }

    /** 该地址要带的 Cookie 头 */
    public Map<String, List<String>> get(URI uri) throws IOException {
        Map<String, List<String>> none = new HashMap<>();
        return mEnable ? mManager.get(uri, none) : none;
    }

    /** 保存响应中的 Set-Cookie */
    public void save(URI uri, Map<String, List<String>> responseHeaders) throws IOException {
        if (mEnable) {
            mManager.put(uri, responseHeaders);
        }
    }
}
