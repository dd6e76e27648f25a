/*
 * 替身: com.mylhyl.zxing.scanner.ScannerView, 属 zxing scanner 库 (在此不可得)。
 * 普通的相机视图: 不打开相机。恢复 (resume) 期间, 交给 onPreviewFrame 的每一帧
 * 都用 zxing core (可得) 解码; 找到二维码时, 连同其解析结果与该帧报告给
 * OnScannerCompletionListener, 如同真实视图处理其相机帧。
 */
package com.mylhyl.zxing.scanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

public class ScannerView extends FrameLayout {

    private OnScannerCompletionListener listener;
    private boolean previewing;

    public ScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScannerCompletionListener(OnScannerCompletionListener listener) {
        this.listener = listener;
    }

    /** 不画扫描框，外观设置不保留 */
    public void setScannerOptions(ScannerOptions options) {
    }

    /**
     * Only sets the flag read by onPreviewFrame; no camera is opened or closed here, unlike the
     * library view, which starts and stops its camera preview in onResume and onPause.
     */
    public void onResume() {
        previewing = true;
    }

    public void onPause() {
        previewing = false;
    }

    /**
     * 一帧相机画面：视图恢复（resume）期间解码，返回是否识别到二维码
     */
    public boolean onPreviewFrame(Bitmap frame) {
        if (!previewing) {
            return false;
        }
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        Result result;
        try {
            result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
        } catch (ReaderException e) {
            return false;
        }
        previewing = false;
        if (listener != null) {
            listener.onScannerCompletion(result, ResultParser.parseResult(result), frame);
        }
        return true;
    }
}
