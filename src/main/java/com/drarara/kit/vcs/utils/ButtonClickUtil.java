package com.drarara.kit.vcs.utils;

/**
 * 按钮点击记录
 */
public class ButtonClickUtil {
    /**
     * 最后一次点击时间
     */
    public static long lastClickTime;
}
