/*
 * Reads the device ID through TelephonyManager.getDeviceId. A missing service, a null ID or any
 * thrown exception, such as a permission failure, gives an empty string.
 */
package com.belsatra.repository.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 手机设备工具
 */
public class PhoneUtils {

    private PhoneUtils() {
    }

    /**
     * 设备IMEI, 无权限或取不到时为空串
     */
    public static String getPhoneIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }
}
