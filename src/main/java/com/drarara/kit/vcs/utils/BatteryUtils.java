/*
 * Reads the most recent sticky battery-changed broadcast through the context held by
 * VCSKitManager. It reports low battery when the charge fraction is at or below a threshold and
 * the status is not charging. The two public checks differ only in the threshold they pass to
 * isLow.
 */
package com.drarara.kit.vcs.utils;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.drarara.kit.vcs.manager.VCSKitManager;

public class BatteryUtils {
    private static final float low10 = 0.1f;
    private static final float low20 = 0.2f;

    private BatteryUtils() {
    }


    /**
     * 当前电量 低于百分之十 ；不充电
     */
    public static boolean isLowBatteryLevel() {
        return isLow(low10);
    }

    /**
     * 当前电量 低于百分之二十 ；不充电
     */
    public static boolean isLow20() {
        return isLow(low20);
    }


    private static boolean isLow(float lowBattery) {
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        //注册广播接收者,当电量改变时，会发送广播ACTION_BATTERY_CHANGED
        Intent batteryStatus = VCSKitManager.getInstance().getContext().registerReceiver(null, intentFilter);
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Level 15 over scale 100 gives 0.15, so isLow20 is true while isLowBatteryLevel is false.
        float batteryPct = level / (float) scale;
        //当前是否充电
        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, 1);
        return (batteryPct <= lowBattery) && (status != BatteryManager.BATTERY_STATUS_CHARGING);
    }


}
