/*
 * Static helpers built on java.io.File that report failure as false, or as null for getFileName,
 * rather than throwing. createOrExistsFile relies on createOrExistsDir to build missing parent
 * folders. copyAssetToSDCard streams an asset into a file after creating its parent folder through
 * IOUtils.
 */
package com.belsatra.repository.utils;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具
 */
public class FileUtils {

    private FileUtils() {
    }

    /**
     * 目录存在或创建成功为true
     */
    public static boolean createOrExistsDir(String dirPath) {
        if (dirPath == null) {
            return false;
        }
        File dir = new File(dirPath);
        // An existing path counts only if it is a directory, so an ordinary file at that path
        // gives false. mkdirs creates every missing ancestor.
        return dir.exists() ? dir.isDirectory() : dir.mkdirs();
    }

    /**
     * 文件存在或创建成功为true
     */
    public static boolean createOrExistsFile(String filePath) {
        if (filePath == null) {
            return false;
        }
        File file = new File(filePath);
        if (file.exists()) {
            // An existing directory at this path gives false rather than being treated as the
            // file.
            return file.isFile();
        }
        File parent = file.getParentFile();
        // A path with no parent, such as a bare name, skips folder creation.
        if (parent != null && !createOrExistsDir(parent.getPath())) {
            return false;
        }
        try {
            // createNewFile returns false if the file appears between the exists check and here.
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean isFileExists(String filePath) {
        return filePath != null && new File(filePath).exists();
    }

    /**
     * 删除文件, 不存在也为true
     */
    public static boolean deleteFile(String filePath) {
        return filePath != null && deleteFile(new File(filePath));
    }

    public static boolean deleteFile(File file) {
        // A missing file counts as deleted. A directory is never removed and gives false, because
        // isFile is false for it.
        return file != null && (!file.exists() || (file.isFile() && file.delete()));
    }

    /**
     * 路径中的文件名
     */
    public static String getFileName(String filePath) {
        if (filePath == null) {
            return null;
        }
        // Only File.separator is matched. For example "/sdcard/a/b.mp4" gives "b.mp4", a path
        // without a separator is returned whole, and a trailing separator gives "".
        int index = filePath.lastIndexOf(File.separator);
        return index == -1 ? filePath : filePath.substring(index + 1);
    }

    /**
     * 字节数转为指定单位
     */
    public static double byte2Size(long byteNum, ConstUtils.MemoryUnit unit) {
        // Negative sizes give -1. For example 1536 bytes with a unit whose getBytes is 1024 gives
        // 1.5.
        return byteNum < 0 ? -1 : (double) byteNum / unit.getBytes();
    }

    /**
     * 复制assets中的文件到SD卡, 成功为true
     */
    public static boolean copyAssetToSDCard(AssetManager assets, String assetName, String destPath) {
        InputStream in = null;
        OutputStream out = null;
        try {
            File dest = new File(destPath);
            if (dest.getParentFile() != null) {
                IOUtils.makeDirs(dest.getParentFile());
            }
            in = assets.open(assetName);
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            for (int len = in.read(buffer); len != -1; len = in.read(buffer)) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Both streams are closed here on success and on failure. Any exception, including a
            // missing asset, is printed and turned into false.
            IOUtils.close(in);
            IOUtils.close(out);
        }
    }
}
