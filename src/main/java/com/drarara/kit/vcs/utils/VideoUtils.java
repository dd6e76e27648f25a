/*
 * File helpers for the video workflow. Each directory getter creates its folder under external
 * storage on demand and returns the absolute path. The other methods save JPEG thumbnails, read a
 * file's first six bytes, and wrap FileDES.encrypt so that a false result becomes a YcException.
 */
package com.drarara.kit.vcs.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import com.belsatra.repository.utils.FileDES;
import com.drarara.kit.common.tool.exception.YcException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * 视频及文件目录工具
 */
public class VideoUtils {

    /**
     * 混淆的文件头长度（与FileDES一致）
     */
    private static final int HEADER_LENGTH = 6;

    private static String dir(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), "drarara" + File.separator + name);
        // The mkdirs result is not checked, so an existing folder and a failed create both reach
        // the return with the same path.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * 视频存放目录
     */
    public static String getVideoDir() {
        return dir("video");
    }

    /**
     * 上传分块存放目录
     */
    public static String getBlockDir() {
        return dir("block");
    }

    /**
     * 导出文件目录
     */
    public static String getExportZip() {
        return dir("export");
    }

    /**
     * 升级包下载目录
     */
    public static String getUpdateDownloadDir() {
        return dir("update");
    }

    /**
     * 升级包文件名
     */
    public static String getUpdateDownloadFileName(int version) {
        // Example: version 12 gives collect_12.apk.
        return "collect_" + version + ".apk";
    }

    /**
     * 存储卡可用空间（字节）
     */
    public static long getSDFreeSize() {
        return Environment.getExternalStorageDirectory().getUsableSpace();
    }

    /**
     * 存储卡可用空间（M）
     */
    public static long getSDSizeM() {
        // Integer division truncates: 1572864 bytes (1.5 MiB) reports 1.
        return getSDFreeSize() / 1024 / 1024;
    }

    public static String getUUID() {
        // Removing the hyphens leaves a 32-character hex string.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 时长字符串转为数字字符串，无法解析时为0
     */
    public static String parseToLong(String value) {
        try {
            // Parsing and printing again normalizes the number, so "007" becomes "7". Null, empty,
            // decimal or out-of-range text all give "0".
            return String.valueOf(Long.parseLong(value));
        } catch (NumberFormatException e) {
            return "0";
        }
    }

    /**
     * 保存视频缩略图，返回路径
     */
    public static String saveThumb(Bitmap bitmap, String name) {
        File file = new File(dir("thumb"), name + ".jpg");
        try {
            OutputStream os = new FileOutputStream(file);
            // Quality 80 on the 0 to 100 JPEG scale. An existing file with the same name is
            // overwritten.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
            os.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            // Failure is signalled by an empty string, not null.
            return "";
        }
    }

    /**
     * 读取文件头（混淆前保存，上传和播放时还原）
     */
    public static byte[] inputStream2ByteArray(String filePath) throws YcException {
        byte[] header = new byte[HEADER_LENGTH];
        try {
            InputStream is = new FileInputStream(filePath);
            int len = is.read(header);
            is.close();
            // A single read may return fewer bytes than requested, and a file shorter than six
            // bytes returns fewer bytes or -1. Every such case raises YcException.
            if (len != HEADER_LENGTH) {
                throw new YcException("文件头读取失败");
            }
            return header;
        } catch (IOException e) {
            throw new YcException("文件头读取失败", e);
        }
    }

    /**
     * 混淆视频文件头
     */
    public static void fileVideoEncrypt(String filePath) throws YcException {
        if (!FileDES.encrypt(filePath)) {
            throw new YcException("视频加密失败");
        }
    }
}
