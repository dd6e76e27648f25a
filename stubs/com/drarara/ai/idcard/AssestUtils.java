/*
 * 身份证识别引擎 (com.drarara.ai.idcard) 的替身：引擎模型文件的准备。
 * 替身引擎没有模型文件，无需复制。
 */
package com.drarara.ai.idcard;

import android.content.Context;

/**
 * 识别引擎资源准备
 */
public class AssestUtils {

    public AssestUtils(Context context) {
    }

    public void init() {
    }
}
