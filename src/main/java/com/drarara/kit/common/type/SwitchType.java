/*
 * Models an off/on switch with status 0 or 1 and uses it to keep a Wi-Fi-only upload preference in
 * the cache file, stored as the constant's name. init seeds OFF when nothing is cached, and
 * isOnlyWifi reads the value back. byNetworkToOnlyWifi combines that preference with
 * NetworkUtils.isFlow for the shared context.
 */
package com.drarara.kit.common.type;

import android.text.TextUtils;

import com.belsatra.repository.utils.NetworkUtils;
import com.drarara.kit.common.tool.util.CacheTool;
import com.drarara.kit.common.tool.util.CommonManager;
import com.drarara.kit.common.tool.util.PublicConstant;

public enum SwitchType {
    OFF("关闭", 0), ON("开启", 1);
    private String value;
    private String desc;
    private int status;

    SwitchType(String desc, int status) {
        this.desc = desc;
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public static boolean isSwitchOn(SwitchType mWifiStatus) {
        return mWifiStatus == ON;
    }

    public static SwitchType byCheckedToObj(boolean isChecked) {
        return isChecked ? ON : OFF;
    }

    public static void putWifiStatus(SwitchType mWifiStatus) {
        CacheTool.writeToCacheFile(PublicConstant.CACHE_KEY_ONLY_WIFI_UPLOAD, mWifiStatus.name());
    }

    public static boolean isOnlyWifi() {
        // An empty result is still checked below and rewritten as OFF, so later reads find a
        // stored value.
        String readCache = CacheTool.readFromCacheFile(PublicConstant.CACHE_KEY_ONLY_WIFI_UPLOAD, SwitchType.OFF.name());
        if (TextUtils.isEmpty(readCache)) {
            putWifiStatus(SwitchType.OFF);
            readCache = SwitchType.OFF.name();
        }
        return isSwitchOn(SwitchType.byValueToObj(readCache));
    }

    /**
     * Returns true only when isFlow is true and the preference is ON; on any other network it
     * returns false whatever the preference is.
     */
    public static boolean byNetworkToOnlyWifi() {
        boolean isFlow = NetworkUtils.isFlow(CommonManager.getInstance().getContext());
        return isFlow && isOnlyWifi();
    }

    public static void init() {
        String readCache = CacheTool.readFromCacheFile(PublicConstant.CACHE_KEY_ONLY_WIFI_UPLOAD);
        if (TextUtils.isEmpty(readCache)) {
            putWifiStatus(SwitchType.OFF);
        }
    }

    /**
     * An unrecognised or empty cached string reads as OFF, so isOnlyWifi then returns false.
     */
    public static SwitchType byValueToObj(String value) {
        if (!TextUtils.isEmpty(value)){
            for (SwitchType mWifiStatus : SwitchType.values()) {
                if (mWifiStatus.name().equals(value)) {
                    return mWifiStatus;
                }
            }
        }
        return OFF;
    }

}
