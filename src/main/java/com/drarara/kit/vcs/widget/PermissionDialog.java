/*
 * Builds and shows a dialog that lists denied permissions, with one button that closes it and
 * opens the app's permission settings through AndPermission's SettingService. permissionFailed
 * creates the dialog and stores it in mBaseDialog, which closeDialog later dismisses. The message
 * text is assembled by getPermission from string resources plus a description of each permission
 * looked up in PermissionType.
 */
package com.drarara.kit.vcs.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;

import com.belsatra.repository.widget.BaseDialog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.SettingService;
import com.drarara.kit.vcs.R;
import com.drarara.kit.vcs.type.PermissionType;

import java.util.List;

/**
 * 权限说明dialog
 */

public class PermissionDialog {
    /**
     * Set by permissionFailed and null before it, which closeDialog checks.
     */
    private BaseDialog mBaseDialog;

    private Activity activity;

    public PermissionDialog(Activity activity) {
        this.activity = activity;
    }

    public void closeDialog() {
        if (mBaseDialog != null) {
            mBaseDialog.dismiss();
        }
    }

    /**
     * 权限不足
     */
    public void permissionFailed(List<String> permissions) {

        // Taken before the listener so the anonymous click handler can capture it as a final
        // local.
        final SettingService settingService = AndPermission.permissionSetting(activity);
        mBaseDialog = new BaseDialog(activity);
        // With both touch-outside and back-press cancelling off, the settings button is the only
        // way out.
        mBaseDialog.setCanceledOnTouchOutside(false);
        mBaseDialog.setCancelable(false);
        mBaseDialog.setTitleText(R.string.string_permission_failed)
                .setMessageTextSize(18).setMessageGravity(Gravity.LEFT)
                .setMessage(getPermission(permissions)).setButton(0, R.string.string_setting_permission, R.color.color_main, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                closeDialog();
                settingService.execute();
            }

        });
        // Android rejects showing a window for a finishing Activity, so the dialog is built but
        // not shown then.
        if (!activity.isFinishing()) {
            mBaseDialog.show();
        }

    }

    private String getPermission(List<String> permissions) {

        StringBuilder builder = new StringBuilder();
        builder.append(getString(R.string.string_permission_failed_info));
        builder.append("\n\n");
        builder.append(getString(R.string.string_permission_failed_list));
        builder.append("\n");
        // With two permissions the list reads "1、value:desc" then "2、value:desc", each on its own
        // line.
        for (int i = 0; i < permissions.size(); i++) {

            String permission = permissions.get(i);

            PermissionType permissionType = PermissionType.byPermissionToObj(permission);

            builder.append(i + 1);

            builder.append("、");

            builder.append(permissionType.getValue());
            builder.append(":");
            builder.append(permissionType.getDesc());

            builder.append("\n");
        }

        return builder.toString();
    }

    private String getString(int id) {
        return activity.getString(id);
    }
}
