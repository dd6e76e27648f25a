/*
 * Opens the app as a home-screen launcher would and prints where it lands, with no assertions, for
 * manual inspection. It starts a StandInServer on the port from the "port" system property, points
 * the app host and collect.rtcBaseUrl properties at it, grants every permission the manifest
 * requests and sets a package signature. It then resolves the launcher activity, builds each
 * activity started in turn, waits for a dialog, and prints the visible text of the final screen
 * and of any showing dialog through print.
 */
package com.drarara.collect;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * 启动: 开启替身服务器, 把应用的服务地址和 TRTC 服务地址设置指向它, 像桌面启动器那样打开应用, 打印落到的界面和对话框。
 * 运行: mvn -q -B test -Dtest=Start (可加 -Dport=8090)
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        // Integer.getInteger returns 0 when -Dport is absent, and 0 lets the server pick a free
        // port.
        server = StandInServer.start(Integer.getInteger("port", 0));
        System.setProperty(AppContext.KEY_BASE_HOST, server.getBaseUrl());
        System.setProperty("collect.rtcBaseUrl", server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void launch() throws Exception {
        /* 用户在系统授权对话框中允许应用申请的权限 */
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        // Uses the manifest's requestedPermissions, so every permission the app asks for is
        // granted before launch.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RuntimeEnvironment.getApplication()
                .getPackageManager().getPackageInfo(packageName, PackageManager.GET_PERMISSIONS).requestedPermissions);
        /* 安装的应用带有签名证书 (此处以几个字节代表它) */
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(packageName)
                .signatures = new Signature[]{new Signature("collect-release-certificate".getBytes("UTF-8"))};
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(packageName);
        // Takes the first activity matching the launcher intent; get(0) throws if the manifest
        // declares none.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        Class<?> clazz = Class.forName(info.activityInfo.name);
        Activity activity = Robolectric.buildActivity(clazz.asSubclass(Activity.class), launcher).setup().get();
        Intent next;
        // Follows only starts made by the newest activity during its setup; when one starts
        // nothing, activity is the screen the user lands on.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            clazz = Class.forName(next.getComponent().getClassName());
            activity = Robolectric.buildActivity(clazz.asSubclass(Activity.class), next).setup().get();
        }
        /* 等待版本检测的回应 (其后为证书校验) 弹出对话框, 至多约10秒 */
        for (int i = 0; i < 500 && ShadowDialog.getLatestDialog() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more idle lets a just-created dialog finish showing before it is printed.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("服务器: " + server.getBaseUrl());
        System.out.println("界面: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Checks isShowing because a dismissed dialog can still be the latest one.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("对话框:");
            print(dialog.getWindow().getDecorView(), "  ");
        }
    }

    /**
     * Depth-first walk that skips invisible views and their children; only TextView subclasses
     * print a line, with the hint in parentheses when set. The indent is passed on unchanged, so
     * the output stays flat.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println(indent + view.getClass().getSimpleName() + " \"" + text.getText() + "\""
                    + (text.getHint() == null ? "" : " (" + text.getHint() + ")"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
