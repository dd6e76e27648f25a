package com.belsatra.repository.utils;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 资源文件工具
 */
public class FileUtils2 {

    private FileUtils2() {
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
            for (int len = in.read(buffer); len != -1; len = in.read(buffer)) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            IOUtils.close(in);
            IOUtils.close(out);
        }
    }
}
