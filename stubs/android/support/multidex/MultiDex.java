/*
 * 替身: android.support.multidex.MultiDex (support 库 multidex, 在此不可得)。
 * 平台 (API 21+ 及 JVM 宿主) 自行加载所有 dex, 故 install 无事可做。
 */
package android.support.multidex;

import android.content.Context;

public final class MultiDex {

    private MultiDex() {
    }

    public static void install(Context context) {
    }
}
