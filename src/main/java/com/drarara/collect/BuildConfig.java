package com.drarara.collect;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean(null);
    public static final String APPLICATION_ID = "cn.greatlife.collect";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "master";
    public static final int VERSION_CODE = 10;
    public static final String VERSION_NAME = "1.1.0";
    public static final String BASE_HOST = "http://203.0.113.10:7080/";
    public static final boolean LOG_DEBUG = false;
}
