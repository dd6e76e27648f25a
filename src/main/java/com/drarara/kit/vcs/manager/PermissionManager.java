/*
 * Requests five permissions named by PermissionType through AndPermission and reports the outcome.
 * checkPermission stores its arguments and creates a fresh rationale and dialog. AndPermission
 * later calls one of two Action fields, which read that stored state. On grant the dialog is
 * closed; on denial the dialog receives the denied permissions. In both cases the optional
 * PermissionListener is notified afterwards.
 */
package com.drarara.kit.vcs.manager;

import android.app.Activity;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.drarara.kit.common.tool.log.LogTool;
import com.drarara.kit.vcs.listener.PermissionListener;
import com.drarara.kit.vcs.type.PermissionType;
import com.drarara.kit.vcs.widget.DefaultRationale;
import com.drarara.kit.vcs.widget.PermissionDialog;

import java.util.List;

/**
 * 权限管理
 */
public class PermissionManager {

    /**
     * These fields are overwritten on every checkPermission call, so callbacks from an earlier
     * request see the latest activity, dialog and listener.
     */
    private Activity activity;
    private Rationale mRationale;
    private PermissionDialog permissionDialog;
    private PermissionListener listener;

    /**
     * 检查权限
     */
    public void checkPermission(Activity activity) {
        // Overload with no listener; the outcome only reaches the log and the dialog.
        checkPermission(activity, null);
    }

    /**
     * 检查权限
     */
    public void checkPermission(Activity activity, PermissionListener listener) {
        this.activity = activity;
        this.listener = listener;

        // A new DefaultRationale and PermissionDialog are built on each call, tied to the activity
        // passed in.
        mRationale = new DefaultRationale();
        permissionDialog = new PermissionDialog(activity);

        // The result arrives later through onSucceedAction or onFailedAction. Both are initialised
        // when the object is constructed, so they exist before this runs.
        AndPermission.with(activity)
                .permission(PermissionType.READ.getPermission(),
                        PermissionType.WRITE.getPermission(),
                        PermissionType.MICROPHONE.getPermission(),
                        PermissionType.CAMERA.getPermission(),
                        PermissionType.PHONE.getPermission())
                .rationale(mRationale)
                .onGranted(onSucceedAction)
                .onDenied(onFailedAction)
                .start();
    }

    /**
     * 获取权限成功回调
     */
    private Action onSucceedAction = new Action() {
        @Override
        public void onAction(List<String> permissions) {
            // Exceptions from the dialog or the listener are logged rather than rethrown, so they
            // do not propagate back into AndPermission.
            try {
                LogTool.info(permissions + "权限获取成功");

                permissionDialog.closeDialog();

                if (listener != null) {
                    listener.onSucceed();
                }
            } catch (Exception e) {
                LogTool.error(e.getMessage(), e);
            }
        }
    };

    /**
     * 获取权限失败回调
     */
    private Action onFailedAction = new Action() {
        @Override
        public void onAction(List<String> permissions) {
            try {
                LogTool.info(permissions + "权限获取失败");

                // The dialog receives the denied list before the listener hears of the failure.
                permissionDialog.permissionFailed(permissions);

                if (listener != null) {
                    listener.onFailed();
                }
            } catch (Exception e) {
                LogTool.error(e.getMessage(), e);
            }
        }
    };
}
