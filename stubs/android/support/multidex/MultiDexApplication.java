/*
 * 替身: android.support.multidex.MultiDexApplication (support 库 multidex, 在此不可得)。
 * base context 经 MultiDex 安装的 Application。
 */
package android.support.multidex;

import android.app.Application;
import android.content.Context;

public class MultiDexApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
