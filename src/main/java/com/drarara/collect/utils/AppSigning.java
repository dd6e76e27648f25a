/*
 * Computes digests of this app's signing certificates with a caller-chosen algorithm. The result
 * has one colon-separated uppercase hex string per certificate.
 */
package com.drarara.collect.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.drarara.collect.AppContext;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用签名: 取本应用签名证书的摘要
 */
public class AppSigning {

    /**
     * @param algorithm 摘要算法, 如 MD5
     * @return 每个签名证书的摘要, 大写十六进制以冒号分隔; 无签名时为空列表
     */
    public static List<String> getSingInfo(String algorithm) {
        List<String> result = new ArrayList<>();
        try {
            AppContext context = AppContext.getInstance();
            // Any failure, such as an unknown algorithm name, is printed rather than thrown. The
            // method returns the list collected so far, which is empty for an unknown algorithm.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null) {
                return result;
            }
            for (Signature signature : info.signatures) {
                byte[] digest = MessageDigest.getInstance(algorithm).digest(signature.toByteArray());
                StringBuilder sb = new StringBuilder();
                for (byte b : digest) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // Masking turns the signed byte into 0 to 255, so bytes 0x0A and -1 print as
                    // "0A:FF".
                    sb.append(String.format("%02X", b & 0xff));
                }
                result.add(sb.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
