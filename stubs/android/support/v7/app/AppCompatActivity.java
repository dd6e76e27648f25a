/*
 * 替身: android.support.v7.app.AppCompatActivity (support 库在此不可得)。
 * 标题栏交给平台: setSupportActionBar -> Activity.setActionBar, getSupportActionBar 包装 getActionBar。
 */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends FragmentActivity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public ActionBar getSupportActionBar() {
        android.app.ActionBar actionBar = getActionBar();
        // A fresh wrapper each call, whereas AppCompat returns the same ActionBar instance every
        // time.
        return actionBar == null ? null : new ActionBar(actionBar);
    }
}
