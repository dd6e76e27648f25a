/*
 * Collects shared constants: a block folder name and block size (512 * 1024 = 524288, that is 512
 * KiB), the database file name, a 60000 ms connect timeout that CommonManager.init passes on,
 * retry and dialog values, and cache keys.
 */
package com.drarara.kit.common.tool.util;

public class PublicConstant {
	/**
	 * 文件夹的名称
	 */
	public final static String BLOCK_NAME = "block";

	/**
	 * 标识一块的大小 默认使用
	 */
	public final static long BLOCK_SIZE = 512 * 1024;

	public final static String DB_NAME = "yuan_core_vcs.db";
	/**
	 * 默认连接超时时间
	 */
	public final static int connectTimeout = 60 * 1000;
	/**
	 * 重试次数
	 */
	public final static int retryCount = 3;

	/**
	 * 导出DialogTimeOut
	 */
	public final static int exportDialogTimeOut = 120;

	/**
	 * DialogTimeOut
	 */
	public final static int dialogTimeout = 100;

	public final static String clientInfo = "x-cms-object-meta-client-info";

	/**
	 * Name of the preferences file CacheTool opens; changing it leaves values stored under the old
	 * name unread.
	 */
	public final static String CACHE_INFO_DATA = "cache_info_data";

	public final static String CACHE_KEY_ONLY_WIFI_UPLOAD = "only_wifi_upload";


	/**
	 * 日志上传地址中的公司标识
	 */
	public final static String LOG_COMPANY = "master";

}
