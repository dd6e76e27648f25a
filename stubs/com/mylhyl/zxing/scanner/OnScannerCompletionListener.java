/*
 * Stand-in for com.mylhyl.zxing.scanner.OnScannerCompletionListener of the zxing scanner library (not served):
 * called once a camera frame has been decoded.
 */
package com.mylhyl.zxing.scanner;

import android.graphics.Bitmap;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

public interface OnScannerCompletionListener {

    void onScannerCompletion(Result rawResult, ParsedResult parsedResult, Bitmap barcode);
}
