package com.belsatra.repository.utils;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 工具规则: MD5、序列化编码、Activity栈
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RepositoryRulesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        AppManager.getActivityStack().clear();
    }

    @Test
    public void md5OfStringsAndFiles() throws Exception {
        assertEquals("900150983CD24FB0D6963F7D28E17F72", EncryptUtils.encryptMD5ToString("abc"));
        File file = folder.newFile("abc.txt");
        Files.write(file.toPath(), "abc".getBytes());
        assertEquals("900150983CD24FB0D6963F7D28E17F72", EncryptUtils.encryptMD5File2String(file.getPath()));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", EncryptUtils.getFileMd5(file));
        assertEquals("", EncryptUtils.encryptMD5File2String(new File(folder.getRoot(), "none")));
    }

    @Test
    public void encodeRoundTripAndEmptyValues() {
        ArrayList<String> user = new ArrayList<>(Arrays.asList("agent01", "张三"));
        String encoded = EncodeUtils.objToString(user);
        assertFalse(encoded.isEmpty());
        assertEquals(user, EncodeUtils.stringToObj(encoded));
        assertNull(EncodeUtils.stringToObj(""));
        assertNull(EncodeUtils.stringToObj("not-base64-object"));
        assertEquals("%E5%BC%A0+a%2Fb", EncodeUtils.urlEncode("张 a/b"));
        assertEquals("", EncodeUtils.urlEncode(null));
    }

    @Test
    public void activityStackAddsFinishesAndClears() {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        AppManager.getInstance().addActivity(first);
        AppManager.getInstance().addActivity(second);
        assertEquals(2, AppManager.getActivityStack().size());

        AppManager.getInstance().finishActivity(first);
        assertTrue(first.isFinishing());
        assertEquals(Arrays.asList(second), new ArrayList<>(AppManager.getActivityStack()));

        AppManager.getInstance().finishAllActivity();
        assertTrue(second.isFinishing());
        assertTrue(AppManager.getActivityStack().isEmpty());
    }
}
