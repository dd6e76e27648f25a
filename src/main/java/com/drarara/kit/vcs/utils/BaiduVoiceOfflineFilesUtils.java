package com.drarara.kit.vcs.utils;

import android.content.res.AssetManager;

import com.belsatra.repository.utils.FileUtils;

public class BaiduVoiceOfflineFilesUtils {

    public static void initAssets(AssetManager assets) {
        if (FileUtils.createOrExistsDir(VoiceTextUtil.TEMP_DIR)) {
            if (!FileUtils.isFileExists(VoiceTextUtil.TEXT_FILENAME)) {
                FileUtils.copyAssetToSDCard(assets, "bd_etts_text.dat", VoiceTextUtil.TEXT_FILENAME);
            }
            if (!FileUtils.isFileExists(VoiceTextUtil.MODEL_FILENAME_AS)) {
                FileUtils.copyAssetToSDCard(assets, "bd_etts_common_speech_as_mand_eng_high_am_v3.0.0_20170516.dat", VoiceTextUtil.MODEL_FILENAME_AS);
            }
            if (!FileUtils.isFileExists(VoiceTextUtil.MODEL_FILENAME_F7)) {
                FileUtils.copyAssetToSDCard(assets, "bd_etts_common_speech_f7_mand_eng_high_am-mix_v3.0.0_20170512.dat", VoiceTextUtil.MODEL_FILENAME_F7);
            }
            if (!FileUtils.isFileExists(VoiceTextUtil.MODEL_FILENAME_M15)) {
                FileUtils.copyAssetToSDCard(assets, "bd_etts_common_speech_m15_mand_eng_high_am-mix_v3.0.0_20170505.dat", VoiceTextUtil.MODEL_FILENAME_M15);
            }
            if (!FileUtils.isFileExists(VoiceTextUtil.MODEL_FILENAME_YYJW)) {
                FileUtils.copyAssetToSDCard(assets, "bd_etts_common_speech_yyjw_mand_eng_high_am-mix_v3.0.0_20170512.dat", VoiceTextUtil.MODEL_FILENAME_YYJW);
            }
            if (!FileUtils.isFileExists(VoiceTextUtil.MODEL_FILENAME_BAIDU_SPEECH)) {
                FileUtils.copyAssetToSDCard(assets, "baidu_speech_grammar.bsg", VoiceTextUtil.MODEL_FILENAME_BAIDU_SPEECH);
            }
        }

    }
}
