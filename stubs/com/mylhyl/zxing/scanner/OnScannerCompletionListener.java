/*
 * 替身: com.mylhyl.zxing.scanner.OnScannerCompletionListener, 属 zxing scanner 库 (在此不可得):
 * 一帧相机画面解码完成后调用。
 */
package com.mylhyl.zxing.scanner;

import android.graphics.Bitmap;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

public interface OnScannerCompletionListener {

    void onScannerCompletion(Result rawResult, ParsedResult parsedResult, Bitmap barcode);
}
