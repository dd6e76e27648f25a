/*
 * Callback told whether a permission request ended granted or denied.
 */
package com.drarara.kit.vcs.listener;

public interface PermissionListener {
    void onSucceed();

    void onFailed();
}
