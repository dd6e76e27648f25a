/*
 * 替身: android.support.v4.app.FragmentActivity (support 库在此不可得)。
 * 平台 Activity 加上 support 的 FragmentManager 入口 (包装平台的 FragmentManager);
 * 返回键先弹出 Fragment 回退栈。
 */
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }

    @Override
    public void onBackPressed() {
        android.app.FragmentManager manager = getFragmentManager();
        if (!manager.isStateSaved() && manager.popBackStackImmediate()) {
            return;
        }
        super.onBackPressed();
    }
}
