/*
 * Shows the rationale for denied permissions by opening a PermissionDialog that lists them; the
 * request executor is not called.
 */
package com.drarara.kit.vcs.widget;

import android.app.Activity;
import android.content.Context;

import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

/**
 * 权限说明：弹出前往设置页的权限对话框
 */
public class DefaultRationale implements Rationale {

    @Override
    public void showRationale(Context context, List<String> permissions, RequestExecutor executor) {
        // The context must be an Activity, or this cast throws ClassCastException.
        PermissionDialog permissionDialog = new PermissionDialog((Activity) context);
        permissionDialog.permissionFailed(permissions);
    }
}
