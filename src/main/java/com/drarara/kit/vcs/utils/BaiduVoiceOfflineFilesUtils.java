/*
 * Copies the bundled speech-synthesis text, speech models and speech grammar from the app assets
 * into VoiceTextUtil's temp directory, so they exist as real files on storage. Nothing is copied
 * if that directory cannot be created or found.
 */
package com.drarara.kit.vcs.utils;

import android.content.res.AssetManager;

import com.belsatra.repository.utils.FileUtils;

public class BaiduVoiceOfflineFilesUtils {

    public static void initAssets(AssetManager assets) {
        if (FileUtils.createOrExistsDir(VoiceTextUtil.TEMP_DIR)) {
            // Each file is copied only when it is absent, so repeated calls do little work. An
            // existing file is never replaced, even if the bundled asset has changed.
            if (!FileUtils.isFileExists(VoiceTextUtil.TEXT_FILENAME)) {
                FileUtils.copyAssetToSDCard(assets, PublicConstant.bd_etts_text, VoiceTextUtil.TEXT_FILENAME);
            }
            if (!FileUtils.isFileExists(VoiceTextUtil.MODEL_FILENAME_AS)) {
                FileUtils.copyAssetToSDCard(assets, PublicConstant.bd_etts_speech_as, VoiceTextUtil.MODEL_FILENAME_AS);
            }
            if (!FileUtils.isFileExists(VoiceTextUtil.MODEL_FILENAME_F7)) {
                FileUtils.copyAssetToSDCard(assets, PublicConstant.bd_etts_speech_f7, VoiceTextUtil.MODEL_FILENAME_F7);
            }
            if (!FileUtils.isFileExists(VoiceTextUtil.MODEL_FILENAME_M15)) {
                FileUtils.copyAssetToSDCard(assets, PublicConstant.bd_etts_speech_m15, VoiceTextUtil.MODEL_FILENAME_M15);
            }
            if (!FileUtils.isFileExists(VoiceTextUtil.MODEL_FILENAME_YYJW)) {
                FileUtils.copyAssetToSDCard(assets, PublicConstant.bd_etts_speech_yyjw, VoiceTextUtil.MODEL_FILENAME_YYJW);
            }
            if (!FileUtils.isFileExists(VoiceTextUtil.MODEL_FILENAME_BAIDU_SPEECH)) {
                FileUtils.copyAssetToSDCard(assets, PublicConstant.baidu_speech_grammar, VoiceTextUtil.MODEL_FILENAME_BAIDU_SPEECH);
            }
        }

    }
}
