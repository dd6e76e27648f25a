/*
 * Encoding helpers for UTF-8 URL encoding and for a round trip that turns an object into a
 * Java-serialized, Base64 NO_WRAP string and back. Each failure becomes an empty string or null
 * instead of an exception.
 */
package com.belsatra.repository.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 编码工具
 */
public class EncodeUtils {

    private EncodeUtils() {
    }

    /**
     * URL编码 (UTF-8)
     */
    public static String urlEncode(String input) {
        if (TextUtils.isEmpty(input)) {
            return "";
        }
        try {
            return URLEncoder.encode(input, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // The Java platform always supports UTF-8, so this fallback to the raw input is not
            // reached in practice.
            return input;
        }
    }

    /**
     * 对象序列化为Base64字符串, 失败时为空串
     */
    public static String objToString(Object obj) {
        ObjectOutputStream oos = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            // Throws NotSerializableException for objects that are not Serializable, and the catch
            // turns that into an empty string.
            oos.writeObject(obj);
            oos.flush();
            return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        } finally {
            IOUtils.close(oos);
        }
    }

    /**
     * Base64字符串反序列化为对象, 空串或失败时为null
     */
    public static Object stringToObj(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        ObjectInputStream ois = null;
        try {
            // Decodes with the same NO_WRAP flag that objToString used. Malformed Base64 throws
            // IllegalArgumentException, which is caught below and returns null.
            ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.NO_WRAP)));
            return ois.readObject();
        } catch (Exception e) {
            return null;
        } finally {
            IOUtils.close(ois);
        }
    }
}
