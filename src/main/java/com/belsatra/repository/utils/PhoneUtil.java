/*
 * Reads the device's line-1 phone number through TelephonyManager. A missing service, a null
 * number or any thrown exception, such as a permission failure, gives an empty string.
 */
package com.belsatra.repository.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 手机号工具
 */
public class PhoneUtil {

    private PhoneUtil() {
    }

    /**
     * 本机号码, 无权限或取不到时为空串
     */
    public static String getMobilePhoneNumber(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String number = tm == null ? null : tm.getLine1Number();
            return number == null ? "" : number;
        } catch (Exception e) {
            return "";
        }
    }
}
