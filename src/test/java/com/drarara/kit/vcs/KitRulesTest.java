/*
 * Checks rules in AppUtils and two custom widgets under Robolectric. The password test recomputes
 * the expected salted value with a local MD5 helper. The upload test creates files of known length
 * in a temporary folder, so AppUtils.calcTransaction can read their sizes from the paths on the
 * beans. The widget tests lay views out at fixed sizes and then either draw them or feed them
 * synthetic touch events.
 */
package com.drarara.kit.vcs;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.drarara.kit.common.bean.FileBean;
import com.drarara.kit.vcs.utils.AppUtils;
import com.drarara.kit.vcs.widget.DVCTextView;
import com.drarara.kit.vcs.widget.RangeSeekBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KitRulesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void passwordIsSaltedWithTheDateAndCarriesItsMd5() throws Exception {
        String md5 = md5("123456");
        // Expected value: the MD5 of the date string followed by md5("123456"), then ":" and
        // md5("123456") itself, all as lower-case hex.
        assertEquals(md5("20240101120000" + md5) + ":" + md5, AppUtils.encryptionPassword("123456", "20240101120000"));
        // An empty password gives an empty string rather than a hash.
        assertEquals("", AppUtils.encryptionPassword("", "20240101120000"));
    }

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        // BigInteger(1, d) reads the digest as a positive number, and %032x pads it to 32 hex
        // digits, so digests with leading zero bytes still match.
        return String.format("%032x", new BigInteger(1, d));
    }

    @Test
    public void uploadPercentageCountsFinishedBytesAndTheCurrentFile() throws Exception {
        List<FileBean> files = new ArrayList<>();
        files.add(file("a", 300, 300L));
        files.add(file("b", 100, null));
        // Worked example: the total is 300 + 100 = 400 bytes; a counts its 300 uploaded bytes and
        // b, the current file, adds 50, so 350 / 400 = 87.5 percent.
        assertEquals(87.5, AppUtils.calcTransaction(files, "b", 50), 0.001);
        // An empty id with zero bytes still gives 87.5, the same as the call above, not the 300 /
        // 400 = 75 that a's bytes alone would give.
        assertEquals(87.5, AppUtils.calcTransaction(files, "", 0), 0.001);
        // 300 + 500 exceeds the 400-byte total, yet the result stays at 100.
        assertEquals(100.0, AppUtils.calcTransaction(files, "b", 500), 0.001);
        // An empty list gives 0 rather than a division by a zero total.
        assertEquals(0.0, AppUtils.calcTransaction(new ArrayList<FileBean>(), "b", 50), 0.001);
    }

    private FileBean file(String id, long length, Long uploaded) throws Exception {
        File f = folder.newFile(id);
        RandomAccessFile raf = new RandomAccessFile(f, "rw");
        // setLength gives the file exactly that many bytes without writing data, and that is the
        // size found at the bean's path.
        raf.setLength(length);
        raf.close();
        FileBean bean = new FileBean();
        bean.setFileId(id);
        bean.setFilePath(f.getAbsolutePath());
        // Passing null leaves the upload size unset, as for file b.
        bean.setUploadSize(uploaded);
        return bean;
    }

    @Test
    public void textOnlyDvcTextViewDraws() {
        DVCTextView view = new DVCTextView(RuntimeEnvironment.getApplication());
        view.setText("上传");
        view.layout(0, 0, 100, 40);
        // There is no assertion: the test passes if drawing a text-only view throws nothing.
        view.draw(new Canvas(Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void rangeSeekBarGivesTheMinimumsTypeAndThumbsThatMeetMoveApart() {
        RangeSeekBar<Float> bar = new RangeSeekBar<>(RuntimeEnvironment.getApplication(), null);
        new FrameLayout(RuntimeEnvironment.getApplication()).addView(bar);
        // The bar is 220 px wide and 20 px tall; every touch uses y = 10, its vertical middle.
        bar.layout(0, 0, 220, 20);
        bar.setRangeValues(0f, 10f);
        final List<Float> values = new ArrayList<>();
        bar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Float>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> b, Float minValue, Float maxValue) {
                values.add(minValue);
                values.add(maxValue);
            }
        });
        // 右滑块拖到最左端与左滑块重合，再从中间拖动
        touch(bar, MotionEvent.ACTION_DOWN, 210);
        // Releasing at x = 0 drags the right thumb all the way left onto the left thumb, giving
        // the first pair 0, 0.
        touch(bar, MotionEvent.ACTION_UP, 0);
        // With the thumbs together at 0, a press at 110 px, half of 220, followed by a release
        // there moves the maximum to 5 while the minimum stays 0.
        touch(bar, MotionEvent.ACTION_DOWN, 110);
        touch(bar, MotionEvent.ACTION_UP, 110);
        assertEquals(Arrays.asList(0f, 0f, 0f, 5f), values);
    }

    private static void touch(RangeSeekBar<?> bar, int action, float x) {
        // The obtain arguments are down time 0, event time 0, the action, x, y = 10 and meta state
        // 0.
        bar.onTouchEvent(MotionEvent.obtain(0, 0, action, x, 10, 0));
    }
}
