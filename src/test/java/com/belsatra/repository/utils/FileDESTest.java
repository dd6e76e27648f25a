/*
 * Robolectric tests for FileDES. The static encrypt scrambles a file's leading bytes in place, and
 * replaceFileHeader writes saved bytes back over them. Instance methods encrypt and decrypt whole
 * files with a string key. The tests write small files into a JUnit temporary folder and compare
 * the bytes read back.
 */
package com.belsatra.repository.utils;

import android.app.Application;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * 文件头混淆、还原与DES加解密
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileDESTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * 34 bytes, longer than the 6-byte header that the scramble changes, so the untouched tail can
     * be checked.
     */
    private static final byte[] DATA = "0123456789abcdefghij-video-content".getBytes();

    /**
     * TemporaryFolder.newFile fails if the name already exists, so each test uses its own names.
     */
    private File write(String name, byte[] data) throws Exception {
        File file = folder.newFile(name);
        Files.write(file.toPath(), data);
        return file;
    }

    @Test
    public void encryptScramblesHeaderAndReplaceRestoresIt() throws Exception {
        File file = write("a.mp4", DATA);
        // The first 6 bytes are saved so they can be written back after scrambling.
        byte[] header = Arrays.copyOf(DATA, 6);

        assertTrue(FileDES.encrypt(file.getPath()));
        byte[] scrambled = Files.readAllBytes(file.toPath());
        // Only the first 6 bytes may change, and every byte from index 6 on must match the
        // original.
        assertFalse(Arrays.equals(header, Arrays.copyOf(scrambled, 6)));
        assertArrayEquals(Arrays.copyOfRange(DATA, 6, DATA.length), Arrays.copyOfRange(scrambled, 6, DATA.length));

        // Writing the saved header back restores the exact original file.
        assertTrue(FileDES.replaceFileHeader(file.getPath(), header));
        assertArrayEquals(DATA, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void encryptTwiceGivesBackFileAndShortFileIsScrambledWhole() throws Exception {
        File file = write("b.mp4", DATA);
        FileDES.encrypt(file.getPath());
        // A second encrypt undoes the first, so the scramble is its own inverse.
        FileDES.encrypt(file.getPath());
        assertArrayEquals(DATA, Files.readAllBytes(file.toPath()));

        File small = write("c.jpg", new byte[]{1, 2, 3});
        assertTrue(FileDES.encrypt(small.getPath()));
        // A 3-byte file is shorter than the header, so all of it is scrambled, and 1,2,3 becomes
        // 1,3,1.
        assertArrayEquals(new byte[]{1, 3, 1}, Files.readAllBytes(small.toPath()));
    }

    @Test
    public void missingFileOrHeaderIsRefused() {
        // A path that does not exist gives false instead of throwing, and so does a null header.
        assertFalse(FileDES.encrypt(new File(folder.getRoot(), "none").getPath()));
        assertFalse(FileDES.replaceFileHeader(new File(folder.getRoot(), "none").getPath(), new byte[6]));
        assertFalse(FileDES.replaceFileHeader("x", null));
    }

    @Test
    public void desRoundTripGivesBytesBack() throws Exception {
        File plain = write("plain.bin", DATA);
        File cipher = new File(folder.getRoot(), "cipher.bin");
        File back = new File(folder.getRoot(), "back.bin");

        // Encrypt and decrypt use two separate instances with the same key string, so decrypting
        // does not depend on state left by encrypting.
        FileDES des = new FileDES("drarara-key");
        assertTrue(des.doEncryptFile(plain.getPath(), cipher.getPath()));
        // The ciphertext must differ from the plain bytes.
        assertFalse(Arrays.equals(DATA, Files.readAllBytes(cipher.toPath())));

        assertTrue(new FileDES("drarara-key").doDecryptFile(cipher.getPath(), back.getPath()));
        assertArrayEquals(DATA, Files.readAllBytes(back.toPath()));
    }

    @Test
    public void failedEncryptionIsReportedAndClosesTheInput() throws Exception {
        final boolean[] closed = {false};
        // close is overridden to record that the stream passed in gets closed even when encryption
        // fails.
        ByteArrayInputStream in = new ByteArrayInputStream(DATA) {
            @Override
            public void close() {
                closed[0] = true;
            }
        };
        // The output's parent folder "none" is never created, so writing the cipher file fails and
        // false is expected.
        assertFalse(new FileDES("drarara-key").doEncryptFile(in, new File(folder.getRoot(), "none/cipher.bin").getPath()));
        assertTrue(closed[0]);
    }
}
