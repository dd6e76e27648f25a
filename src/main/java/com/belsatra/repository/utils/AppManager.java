/*
 * Keeps a process-wide stack of Activities, which callers push with addActivity and drop with
 * finishActivity, and finishes them all on exit. It also builds explicit Intents for starting
 * screens. The stack is static, so every AppManager reference shares it. The singleton comes from
 * a lazily loaded holder class.
 */
package com.belsatra.repository.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity 栈管理与页面跳转
 */
public class AppManager {

    private static final Stack<Activity> activityStack = new Stack<>();

    private AppManager() {
    }

    public static AppManager getInstance() {
        return AppManagerHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is created the first time getInstance touches this class, and class
     * loading makes that one-time creation thread-safe.
     */
    private static class AppManagerHolder {
        private static final AppManager INSTANCE = new AppManager();
    }

    public static Stack<Activity> getActivityStack() {
        return activityStack;
    }

    /**
     * 添加Activity到栈
     */
    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 结束指定的Activity并移出栈
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            // Removes the activity before finishing it, so the stack drops it even when it was
            // already finishing.
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        // Loops over a copy, so changes made to the stack while activities finish cannot disturb
        // the loop.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }

    /**
     * 退出应用
     */
    public void appExit() {
        finishAllActivity();
        // Kills the current process after finishing everything, so code after appExit should not
        // be expected to run.
        Process.killProcess(Process.myPid());
    }

    /**
     * 跳转页面
     */
    public static void switchActivity(Activity activity, Class<? extends Activity> target, Bundle bundle) {
        activity.startActivity(createIntent(activity, target, bundle));
    }

    /**
     * 跳转页面并等待结果
     */
    public static void switchStartActivityForResult(Activity activity, Class<? extends Activity> target, Bundle bundle, int requestCode) {
        activity.startActivityForResult(createIntent(activity, target, bundle), requestCode);
    }

    private static Intent createIntent(Activity activity, Class<? extends Activity> target, Bundle bundle) {
        Intent intent = new Intent(activity, target);
        // A null bundle leaves the intent without extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }
}
