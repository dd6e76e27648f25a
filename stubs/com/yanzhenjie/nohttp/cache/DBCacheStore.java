/* Stand-in for NoHttp (com.yanzhenjie.nohttp), not served here: written from the app's calls, real HTTP over HttpURLConnection. */
package com.yanzhenjie.nohttp.cache;

import android.content.Context;

/** 缓存配置；应用的请求都不使用缓存模式，本替身不读写缓存 */
public class DBCacheStore {
    public DBCacheStore(Context context) {
    }

    public DBCacheStore setEnable(boolean enable) {
        return this;
    }
}
