/*
 * Checks common-layer rules that need no server: how block size and block count follow file
 * length, how blocks are cut into a block folder beside the source and have their headers
 * overwritten, and when the only-wifi setting refuses the current network. It runs on a plain
 * Application, initializes CommonManager before each test, and builds repeatable files with
 * CommonTestBase.randomFile.
 */
package com.drarara.kit.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.drarara.kit.common.tool.exception.YcException;
import com.drarara.kit.common.tool.util.CommonManager;
import com.drarara.kit.common.tool.util.CommonUtils;
import com.drarara.kit.common.type.SwitchType;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonRulesTest {

    /**
     * 1,048,576; the products below stay long because MB is long.
     */
    private static final long MB = 1024 * 1024;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void init() {
        CommonManager.getInstance().init(RuntimeEnvironment.getApplication(), false);
    }

    @Test
    public void blockSizeAndCountFollowFileSize() throws Exception {
        // Under 400 MB the block size is 512 KB, from 400 MB to just under 1024 MB it is 1 MB, and
        // from 1024 MB it is 2 MB; each boundary is checked on both sides.
        assertEquals(512 * 1024, CommonUtils.getFileBlockSize(1));
        assertEquals(512 * 1024, CommonUtils.getFileBlockSize(400 * MB - 1));
        assertEquals(MB, CommonUtils.getFileBlockSize(400 * MB));
        assertEquals(MB, CommonUtils.getFileBlockSize(1024 * MB - 1));
        assertEquals(2 * MB, CommonUtils.getFileBlockSize(1024 * MB));

        File exact = CommonTestBase.randomFile(folder.getRoot(), "a.mp4", (int) MB);
        File more = CommonTestBase.randomFile(folder.getRoot(), "b.mp4", (int) MB + 1);
        // With 512 KB blocks, exactly 1 MB counts as 2 blocks while 1 MB + 1 byte counts as 3, so
        // the count rounds up.
        assertEquals(2, CommonUtils.getBlockCount(exact.getPath()));
        assertEquals(3, CommonUtils.getBlockCount(more.getPath()));
    }

    @Test
    public void blocksAreCutFromTheFileAndHeaderReplaced() throws Exception {
        // 1,200,000 bytes is under 400 MB, so size is 524,288: block 1 covers bytes 524,288 to
        // 1,048,575 and block 2 the remaining 151,424 bytes.
        File file = CommonTestBase.randomFile(folder.getRoot(), "v.mp4", 1200000);
        byte[] data = Files.readAllBytes(file.toPath());
        long size = CommonUtils.getFileBlockSize(file.length());
        File middle = CommonUtils.getFileBlock(file, size, 1);
        File last = CommonUtils.getFileBlock(file, size, 2);
        // Blocks go into a "block" folder beside the source, named as base name, underscore and
        // index, keeping the extension.
        assertEquals(new File(folder.getRoot(), "block/v_2.mp4").getCanonicalPath(), last.getCanonicalPath());
        assertArrayEquals(Arrays.copyOfRange(data, (int) size, (int) (2 * size)), Files.readAllBytes(middle.toPath()));
        assertArrayEquals(Arrays.copyOfRange(data, (int) (2 * size), data.length), Files.readAllBytes(last.toPath()));
        File plain = CommonTestBase.randomFile(folder.getRoot(), "video", 1000);
        // A name with no extension gets no dot appended.
        assertEquals(new File(folder.getRoot(), "block/video_0").getCanonicalPath(),
                CommonUtils.getFileBlock(plain, size, 0).getCanonicalPath());
        try {
            // A missing source file must throw YcException rather than return a file.
            CommonUtils.getFileBlock(new File(folder.getRoot(), "none.mp4"), size, 0);
            fail();
        } catch (YcException expected) {
            // 原文件不存在
        }

        byte[] header = {9, 8, 7, 6, 5, 4};
        // Overwrites the first 6 bytes in place, leaves the remaining bytes unchanged and returns
        // true.
        assertTrue(CommonUtils.replaceFileHeader(middle.getPath(), header));
        byte[] replaced = Files.readAllBytes(middle.toPath());
        assertArrayEquals(header, Arrays.copyOf(replaced, 6));
        assertArrayEquals(Arrays.copyOfRange(data, (int) size + 6, (int) (2 * size)), Arrays.copyOfRange(replaced, 6, replaced.length));
        // A null header is refused with false.
        assertFalse(CommonUtils.replaceFileHeader(middle.getPath(), null));
    }

    @Test
    public void onlyWifiRefusesMobileDataOnly() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With only-wifi on, Wi-Fi is not refused (false) and mobile data is (true); with it off,
        // mobile data is allowed again.
        SwitchType.putWifiStatus(SwitchType.byCheckedToObj(true));
        network(manager, ConnectivityManager.TYPE_WIFI);
        assertFalse(SwitchType.byNetworkToOnlyWifi());
        network(manager, ConnectivityManager.TYPE_MOBILE);
        assertTrue(SwitchType.byNetworkToOnlyWifi());
        SwitchType.putWifiStatus(SwitchType.OFF);
        assertFalse(SwitchType.byNetworkToOnlyWifi());
    }

    /**
     * Replaces the active network with a connected, available one of the given type.
     */
    private static void network(ConnectivityManager manager, int type) {
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }
}
