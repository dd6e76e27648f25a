/*
 * Gathers the kit's compile-time constants: cache keys, voice speed and speaker settings, speech
 * resource file names, activity request codes and extra keys, feature switches, and size and time
 * limits. As interface fields they are implicitly public static final, and the primitive and
 * string ones are inlined into callers at compile time, so changing a value needs every using
 * class recompiled.
 */
package com.drarara.kit.vcs.utils;

public interface PublicConstant {

    String CURRENT_USER_NAME = "current_user_name";

    /**
     * 腾讯上传的视频的需要录制的最短时间
     */
    long minRecordTime = 5 * 1000L;

    boolean isPlayerAudio = true;

    /**
     * 读取内存卡内容至少 300M
     */
    long minSdSize = 300 * 1024 * 1024L;

    /*
     * <p>
     *  保险号对应字段
     * </p>
     */
    String insuranceNo = "insuranceNo";

    String insuranceNoKey = "key";

    String insuranceNoValue = "value";

    String insuranceType = "insuranceType";
    String insuranceType_BaoQuan = "baoquan";
    String insuranceType_QiYue = "qiyue";
    /*
     * <p>
     *  缓存相关字段
     * </p>
     */

    String code = "code";
    String error = "error";

    String CACHE_KEY_CONFIG = "CACHE_KEY_CONFIG";

    /**
     * The constant is named CACHE_KEY_USER but holds CACHE_KEY_USERNAME; only the value matters as
     * a key.
     */
    String CACHE_KEY_USER = "CACHE_KEY_USERNAME";

    String CACHE_VOICE_SPEED = "CACHE_VOICE_SPEED";
    /**
     * Speed levels are strings, so a cached speed must be compared with equals, not numerically.
     */
    String CACHE_VOICE_SPEED_FIRST = "5";
    String CACHE_VOICE_SPEED_SECOND = "6";
    String CACHE_VOICE_SPEED_THIRD = "7";
    String CACHE_VOICE_SPEAKER = "CACHE_VOICE_SPEAKER";
    String CACHE_VOICE_SPEAKER_DEAFULT = "0";

    /**
     * Bare file names with no directory; each, version suffix included, must match its file
     * exactly.
     */
    String bd_etts_text = "bd_etts_text.dat";
    String bd_etts_speech_as = "bd_etts_common_speech_as_mand_eng_high_am_v3.0.0_20170516.dat";
    String bd_etts_speech_f7 = "bd_etts_common_speech_f7_mand_eng_high_am-mix_v3.0.0_20170512.dat";
    String bd_etts_speech_m15 = "bd_etts_common_speech_m15_mand_eng_high_am-mix_v3.0.0_20170505.dat";
    String bd_etts_speech_yyjw = "bd_etts_common_speech_yyjw_mand_eng_high_am-mix_v3.0.0_20170512.dat";
    String bd_etts_speech_male = "bd_etts_speech_male.dat";
    String bd_etts_speech_female = "bd_etts_speech_female.dat";

    String baidu_speech_grammar = "baidu_speech_grammar.bsg";


    /**
     * Same string as HttpParams.WECHAT_TRANSACTION_NUMBER.
     */
    String wechatNumber = "wechatNumber";


    /**
     * 扫描二维码请求码
     */
    int SCAN_QR_REQUEST_CODE = 1002;
    /**
     * 扫描二维码返回码
     */
    int SCAN_QR_RESULT_CODE = 1003;

    String SCAN_QR_RESULT_KEY = "SCAN_QR_RESULT_KEY";

    /**
     * 打开相册获取图片路径 requestCode
     */
    int REQUEST_CODE_SELECT = 100;
    int REQUEST_CODE_PREVIEW = 101;

    int VIDEO_PLAYER_REQUEST_CODE = 10000;

    /**
     * Negative, so it can never equal a zero-based list index.
     */
    int IMAGE_ITEM_ADD = -1;

    int MAX_IMG_COUNT = 16;

    String EXTRA_VIDEO_PATH = "video_path";

    /**
     * 保存用户登录信息
     */
    String user_info_key = "user_info_key";

    /*
     *<p>
     *  接口所需字段
     * </p>
     */

    String userAgent = "Mozilla/5.0 (Linux; Android 5.0; SM-G19009W Build/LRX21T; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/43.0.2357.121 Mobile Safari/537.36";

    boolean isEncrypt = true;

    /**
     * 是否检查视频文件
     */
    boolean isCheckVideo = true;
    /**
     * 是否打开导出文件功能
     */
    boolean isExport = false;

    /**
     * 文件最小值
     */
    int FILE_MIN_SIZE = 1 * 1024;

    String ACTIVITY_START_MODEL = "activity_start_key_model";

    String BUILD_KEY_MODEL_TYPE = "BUILD_KEY_MODEL_TYPE";

    String BUILD_KEY_MODEL_DATA = "BUILD_KEY_MODEL_DATA";

    /**
     * Half a second, in milliseconds.
     */
    long vibrateMilliseconds = 500;
}
