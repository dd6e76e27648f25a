/*
 * Holds no members besides a private constructor, so it cannot be created from outside.
 */
package com.belsatra.repository.utils;

/**
 * Json解析工具类
 *
 */
public class JsonUtils {

    private JsonUtils() {

    }

}
