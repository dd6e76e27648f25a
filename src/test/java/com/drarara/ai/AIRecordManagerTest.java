/*
 * Robolectric tests that drive AIRecordManager the way an app would. setUp builds an activity and
 * calls init, initPreviewRender, initAIRecord (with a callback that logs each event as a string)
 * and onResume. tearDown calls onPaused and then onDestory. The tests cover video recording to a
 * file, checking voice results against keywords, QR codes found in fed preview frames, and face
 * recognition refused without a licence. Work on other threads is awaited by polling with real
 * sleeps while draining the main looper, so every wait has a time limit.
 */
package com.drarara.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.baidu.speech.EventListener;
import com.drarara.ai.voice.VoiceManager;
import com.drarara.cameralibrary.engine.camera.CameraParam;
import com.drarara.cameralibrary.engine.render.PreviewRenderer;
import com.drarara.cameralibrary.widget.AspectFrameLayout;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/** AI 层在应用之下，用空的 Application 运行 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AIRecordManagerTest {

    private Activity mActivity;
    private AIRecordManager mManager;
    /**
     * add and has synchronize on the test instance so that events logged from other threads are
     * seen when polled.
     */
    private final List<String> mEvents = new ArrayList<String>();

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        mManager = AIRecordManager.init();
        mManager.initPreviewRender(mActivity);
        mManager.initAIRecord(mActivity, new AspectFrameLayout(mActivity), new AIRecordCallback() {
            public void onQRRecognized(String content) { add("qr:" + content); }
            public void onIdCardRecognized(String content) { add("idcard:" + content); }
            public void onVoiceRecognized(String content) { add("voice:" + content); }
            public void onVoiceRecognizedInited() { add("voiceInited"); }
            public void onVoiceRecognizedNotEquel(String content) { add("notEqual:" + content); }
            public void onOCRRecognized(String content) { add("ocr:" + content); }
            public void onFaceRecognized(String contents, int faceCount) { add("face:" + faceCount); }
            public void initEngineFail(int code) { add("engineFail"); }
            public void getLesenceFail(int code) { add("lesenceFail"); }
            public void onRecongnizeStart() { }
            public void onRecongnizeFinish() { }
        });
        mManager.onResume();
        // Events raised during setup are cleared so each test sees only its own.
        mEvents.clear();
    }

    @After
    public void tearDown() {
        // onPaused comes before onDestory, matching the activity lifecycle order.
        mManager.onPaused();
        mManager.onDestory();
    }

    private synchronized void add(String event) {
        mEvents.add(event);
    }

    private synchronized boolean has(String event) {
        return mEvents.contains(event);
    }

    /**
     * Real time passes here, unlike idleFor on the shadow looper, so background threads get time
     * while main-thread posts run every 20 ms. A last idle runs anything posted during the final
     * sleep.
     */
    private static void idleFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 像相机一样不断送入同一预览帧，直到出现 event 或超时 */
    private void feedFrames(byte[] frame, String event, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!has(event) && System.currentTimeMillis() < end) {
            // The same frame is handed straight to the renderer's preview callback, as a camera
            // would deliver it.
            PreviewRenderer.getInstance().onPreviewFrame(frame, null);
            idleFor(20);
        }
    }

    /** 白底 NV21 预览帧，左上方画上二维码 */
    private static byte[] frame(String text) throws Exception {
        int w = CameraParam.getInstance().previewWidth;
        int h = CameraParam.getInstance().previewHeight;
        // An NV21 frame is width×height luma bytes plus half that again for interleaved chroma.
        // For example, 640×480 gives 460800 bytes.
        byte[] nv21 = new byte[w * h * 3 / 2];
        // 128 in the chroma part means no colour.
        Arrays.fill(nv21, (byte) 128);
        // Setting all luma to 255 makes the whole frame white.
        Arrays.fill(nv21, 0, w * h, (byte) 255);
        if (text != null) {
            Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // The 300×300 code is encoded as UTF-8 so the Chinese text survives.
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300, hints);
            for (int y = 0; y < 300; y++) {
                for (int x = 0; x < 300; x++) {
                    if (matrix.get(x, y)) {
                        // Dark modules become luma 0, shifted 100 pixels right and down, so the
                        // preview must be at least 400 pixels in each dimension.
                        nv21[(y + 100) * w + x + 100] = 0;
                    }
                }
            }
        }
        return nv21;
    }

    @Test
    public void recordingStartedAndStoppedEndsWithCallbackAndFile() throws Exception {
        File video = new File(mActivity.getFilesDir(), "record.mp4");
        mManager.startRecording(video.getPath(), 640, 480);
        long end = System.currentTimeMillis() + 10000;
        // Waits up to 10 s of real time for the recorder to write bytes before stopping it.
        while (video.length() == 0 && System.currentTimeMillis() < end) {
            idleFor(20);
        }
        mManager.stopRecording(new AIRecordManager.OnRecordStopListener() {
            public void onRecordStop() {
                add("recordStop");
            }
        });
        end = System.currentTimeMillis() + 10000;
        // The stop listener may fire later, so it is awaited the same way.
        while (!has("recordStop") && System.currentTimeMillis() < end) {
            idleFor(20);
        }
        assertTrue(has("recordStop"));
        assertTrue(video.length() > 0);
    }

    @Test
    public void voiceResultIsCheckedAgainstKeywords() throws Exception {
        // Keywords are passed as one comma-separated string.
        mManager.startVoiceRecognize(mActivity, "确认,是的");
        idleFor(100);
        // voiceInited and the state flag must both be set right after starting.
        assertTrue(has("voiceInited"));
        assertTrue(mManager.getVoiceRecognizeState());
        // 扮演识别引擎：送出识别结果
        Field field = VoiceManager.class.getDeclaredField("mAudioEventListener");
        field.setAccessible(true);
        EventListener engine = (EventListener) field.get(VoiceManager.init());
        // "是的。" matches a keyword once its trailing punctuation is dropped and gives voice:是的.
        // "不是，" matches neither keyword and gives notEqual:不是.
        engine.onEvent("asr.partial", "{\"results_recognition\":[\"是的。\"]}", null, 0, 0);
        engine.onEvent("asr.partial", "{\"results_recognition\":[\"不是，\"]}", null, 0, 0);
        // The exact list shows that each partial result triggers one callback, in order.
        assertEquals(Arrays.asList("voiceInited", "voice:是的", "notEqual:不是"), mEvents);
        mManager.stopVoiceRecognize();
        assertFalse(mManager.getVoiceRecognizeState());
    }

    @Test
    public void qrInPreviewFrameIsRecognizedOnlyWhileScanning() throws Exception {
        byte[] qr = frame("确认123\n");
        // Without startQRScan, a frame holding a code yields nothing within 300 ms.
        feedFrames(qr, "qr:确认123", 300);
        assertTrue(mEvents.isEmpty());

        mManager.startQRScan();
        // A blank frame during scanning yields nothing and leaves scanning on.
        feedFrames(frame(null), "never", 300);
        assertTrue(mEvents.isEmpty());
        assertTrue(mManager.getQRScanState());

        // Exactly one qr event is expected, and scanning turns itself off after a hit.
        feedFrames(qr, "qr:确认123", 10000);
        assertEquals(Arrays.asList("qr:确认123"), mEvents);
        assertFalse(mManager.getQRScanState());
    }

    @Test
    public void faceEngineWithoutLicenceRefusesToStart() {
        // With no licence, the start reports lesenceFail synchronously, and the face state stays
        // off.
        mManager.startFaceRecognize();
        assertEquals(Arrays.asList("lesenceFail"), mEvents);
        assertFalse(mManager.getFaceRecognizeState());
    }
}
