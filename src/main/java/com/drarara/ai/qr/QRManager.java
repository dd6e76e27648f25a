/*
 * Decodes barcodes and QR codes from camera preview frames, one frame at a time. While scanning,
 * getPreviewDataHandler exposes a Handler on a background HandlerThread, and the frame sender
 * posts one frame message to it. A failed decode asks for the next frame by re-exposing that
 * handler from the main thread. A successful decode clears mScanning and posts the result and
 * frame size to the ScanListener on the main thread. onResume creates the decode thread and
 * onPause quits it.
 */
package com.drarara.ai.qr;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 二维码/条码识别：扫描时向相机要一帧（setPreviewDataHandler），在解码线程用 zxing 解码，
 * 解不出再要下一帧；解出后停止扫描并在主线程回调 ScanListener。
 */
public class QRManager {
    /** 解码模式：一维条码 */
    public static final int MODE_BARCODE = 0x100;
    /** 解码模式：二维码 */
    public static final int MODE_QRCODE = 0x200;
    /**
     * The what value of frame messages, exposed through getPreviewMessage so the sender and the
     * decode handler agree on it.
     */
    private static final int MSG_DECODE = 1;

    private final ScanListener mScanListener;
    /**
     * One reader shared by every frame and used only on the decode thread. Its hints are set once
     * in the constructor, and its state is reset after each decode.
     */
    private final MultiFormatReader mReader = new MultiFormatReader();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private HandlerThread mDecodeThread;
    private Handler mDecodeHandler;
    /**
     * Non-null only while a frame is wanted. It is volatile because it is set on the main thread
     * and read by callers on other threads.
     */
    private volatile Handler mPreviewDataHandler;
    /**
     * Cleared by stopScan and by a successful decode. decode checks this flag, so frames that
     * arrive after scanning stops are dropped.
     */
    private volatile boolean mScanning;

    /**
     * @param decodeMode MODE_BARCODE、MODE_QRCODE 或二者之和
     */
    public QRManager(Activity context, int decodeMode, ScanListener scanListener) {
        mScanListener = scanListener;
        List<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();
        // The modes are separate bits, so MODE_BARCODE + MODE_QRCODE (0x300) enables both format
        // groups.
        if ((decodeMode & MODE_BARCODE) != 0) {
            formats.add(BarcodeFormat.UPC_A);
            formats.add(BarcodeFormat.UPC_E);
            formats.add(BarcodeFormat.EAN_13);
            formats.add(BarcodeFormat.EAN_8);
            formats.add(BarcodeFormat.CODE_39);
            formats.add(BarcodeFormat.CODE_93);
            formats.add(BarcodeFormat.CODE_128);
            formats.add(BarcodeFormat.ITF);
            formats.add(BarcodeFormat.CODABAR);
        }
        if ((decodeMode & MODE_QRCODE) != 0) {
            formats.add(BarcodeFormat.QR_CODE);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        // POSSIBLE_FORMATS limits the reader to the selected formats, and CHARACTER_SET makes it
        // read text as UTF-8.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        mReader.setHints(hints);
    }

    public void startScan() {
        // The flag is set before onResume so that onResume hands out the decode handler.
        mScanning = true;
        onResume();
    }

    public void stopScan() {
        mScanning = false;
        // Nulling the handler stops new frame requests. A frame already queued is dropped by the
        // flag check in decode.
        mPreviewDataHandler = null;
    }

    public boolean isScanning() {
        return mScanning;
    }

    /**
     * @return 等待预览帧的解码 Handler，不要帧时为 null
     */
    public Handler getPreviewDataHandler() {
        return mPreviewDataHandler;
    }

    public void setPreviewDataHandler(Handler handler) {
        mPreviewDataHandler = handler;
    }

    /**
     * @return 预览帧消息的 what（arg1 宽、arg2 高、obj NV21 数据）
     */
    public int getPreviewMessage() {
        return MSG_DECODE;
    }

    /**
     * 启动解码线程，扫描中则要一帧
     */
    public synchronized void onResume() {
        // The thread is created only once per resume cycle; repeated calls reuse it.
        if (mDecodeThread == null) {
            mDecodeThread = new HandlerThread("QRDecode");
            mDecodeThread.start();
            mDecodeHandler = new Handler(mDecodeThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == MSG_DECODE) {
                        decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                    }
                }
            };
        }
        // When not scanning, the thread sits idle and no frame is requested.
        if (mScanning) {
            mPreviewDataHandler = mDecodeHandler;
        }
    }

    /**
     * 停止解码线程
     */
    public synchronized void onPause() {
        // The handler is cleared first so no new frame goes to a thread that is about to quit.
        mPreviewDataHandler = null;
        if (mDecodeThread != null) {
            // Quitting the looper discards pending messages, including any queued frame.
            mDecodeThread.quit();
            mDecodeThread = null;
            mDecodeHandler = null;
        }
    }

    private void decode(byte[] data, int width, int height) {
        if (!mScanning) {
            return;
        }
        Result result = null;
        try {
            // Expects a width-by-height luminance plane at the start of data, as in NV21, and uses
            // the whole frame with no crop or mirroring.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            // decodeWithState keeps the hints set in the constructor instead of resetting them for
            // each frame.
            result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // 本帧没有可识别的码
        } catch (final RuntimeException e) {
            // Unexpected runtime errors are reported to the listener on the main thread. The frame
            // is then treated as undecoded, so scanning continues with the next frame.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mScanListener.scanError(e);
                }
            });
        } finally {
            // Resets the reader after every attempt, success or failure, so the next frame starts
            // from a clean state.
            mReader.reset();
        }
        // No result means another frame is requested, unless scanning stops in the meantime.
        if (result == null) {
            /* 在主线程（送帧的线程）再要一帧，免得送帧后的 setPreviewDataHandler(null) 把请求冲掉 */
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again on the main thread because stopScan may have run since the
                    // decode.
                    if (mScanning) {
                        mPreviewDataHandler = mDecodeHandler;
                    }
                }
            });
            return;
        }
        // Clearing the flag before posting stops any further queued frames from decoding or
        // requesting more.
        mScanning = false;
        final Result rawResult = result;
        final Bundle extras = new Bundle();
        // The frame dimensions travel with the result, since zxing result points are given in this
        // frame's coordinates.
        extras.putInt("width", width);
        extras.putInt("height", height);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread; the listener receives the raw zxing Result together
                // with the size extras.
                mScanListener.scanResult(rawResult, extras);
            }
        });
    }
}
