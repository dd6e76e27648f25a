/*
 * Groups Android runtime permissions into named kinds, each with a Chinese label, a group number
 * and a purpose text, and maps a permission string back to its kind.
 */
package com.drarara.kit.vcs.type;

import android.Manifest;

import java.io.Serializable;

public enum PermissionType implements Serializable {

    CAMERA("相机权限", 1, "用于预览视频", Manifest.permission.CAMERA),
    READ("读手机存储权限", 2, "用于读手机存储", Manifest.permission.READ_EXTERNAL_STORAGE),
    WRITE("写手机存储权限", 2, "用于写手机存储", Manifest.permission.WRITE_EXTERNAL_STORAGE),
    /**
     * MICROPHONE is the only kind covering two permissions; READ and WRITE share group number 2.
     */
    MICROPHONE("录像录音权限", 3, "用于视频录音", Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS),
    PHONE("手机信息", 4, "用于获取手机信息", Manifest.permission.READ_PHONE_STATE);

    private String value;
    private int status;
    private String desc;
    private String[] permission;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String[] getPermission() {
        return permission;
    }

    public void setPermission(String[] permission) {
        this.permission = permission;
    }

    /**
     * The varargs array becomes the stored permission list as given.
     */
    PermissionType(String value, int status, String desc, String... permission) {
        this.value = value;
        this.status = status;
        this.desc = desc;
        this.permission = permission;
    }

    /**
     * Scans kinds in declaration order and returns the first whose array holds the exact string;
     * for example MODIFY_AUDIO_SETTINGS gives MICROPHONE. An unknown or null permission matches
     * nothing and falls through to CAMERA, never null.
     */
    public static PermissionType byPermissionToObj(String permission) {
        for (PermissionType p : PermissionType.values()) {
            for (String string : p.getPermission()) {
                if (string.equals(permission)) {
                    return p;
                }
            }
        }
        return CAMERA;
    }
}
