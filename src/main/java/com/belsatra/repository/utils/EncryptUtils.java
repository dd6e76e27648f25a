/*
 * Computes MD5 digests of strings and files and renders them as hexadecimal through a shared
 * lookup table. String input is hashed as its UTF-8 bytes, and files are streamed through an 8 KB
 * buffer. Errors and paths that are not regular files give an empty string rather than throwing.
 */
package com.belsatra.repository.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * 加密工具 (MD5)
 */
public class EncryptUtils {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private EncryptUtils() {
    }

    /**
     * 字符串MD5 (大写十六进制)
     */
    public static String encryptMD5ToString(String data) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // A null data argument throws inside the try and comes back as an empty string.
            return bytes2Hex(md.digest(data.getBytes("UTF-8")));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 文件MD5 (大写十六进制), 文件不存在时为空串
     */
    public static String encryptMD5File2String(String filePath) {
        return encryptMD5File2String(filePath == null ? null : new File(filePath));
    }

    /**
     * 文件MD5 (大写十六进制), 文件不存在时为空串
     */
    public static String encryptMD5File2String(File file) {
        // Directories and missing paths are rejected up front, so only regular files are read.
        if (file == null || !file.isFile()) {
            return "";
        }
        InputStream in = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            for (int len = in.read(buffer); len != -1; len = in.read(buffer)) {
                md.update(buffer, 0, len);
            }
            return bytes2Hex(md.digest());
        } catch (Exception e) {
            return "";
        } finally {
            IOUtils.close(in);
        }
    }

    /**
     * 文件MD5 (小写十六进制)
     */
    public static String getFileMd5(File file) {
        // An empty-string result stays empty after lowercasing.
        return encryptMD5File2String(file).toLowerCase();
    }

    private static String bytes2Hex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Masking after the shift undoes sign extension. For example, byte 0xA5 is -91, -91 >>
            // 4 is -6, and -6 & 0x0f is 10, giving 'A'; the low nibble -91 & 0x0f is 5, giving
            // '5'.
            chars[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
            chars[i * 2 + 1] = HEX[bytes[i] & 0x0f];
        }
        return new String(chars);
    }
}
