/*
 * Static helpers for the client. They save and load config, user and voice settings through
 * CacheTool under PublicConstant keys, and hash a password with a salt. They also check the phone
 * brand and the Wi-Fi-only switch, compute overall upload progress across several files, and show
 * a local image with Glide. The save methods write an empty string when given null.
 */
package com.drarara.kit.vcs.utils;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belsatra.repository.utils.EncodeUtils;
import com.belsatra.repository.utils.EncryptUtils;
import com.belsatra.repository.utils.MToast;
import com.drarara.kit.common.bean.ConfigBean;
import com.drarara.kit.common.bean.FileBean;
import com.drarara.kit.common.tool.exception.YcSqlException;
import com.drarara.kit.common.tool.util.CacheTool;
import com.drarara.kit.common.type.SwitchType;
import com.drarara.kit.vcs.R;
import com.drarara.kit.vcs.bean.UserBean;

import java.io.File;
import java.util.List;

public class AppUtils {


    public static boolean isSpecialPhone() {
        // Lowercasing makes the substring match ignore case, so both "Xiaomi" and "XIAOMI" match.
        String phoneModel = Build.BRAND.toLowerCase();
        return phoneModel.contains("oppo") || phoneModel.contains("xiaomi") || phoneModel.contains("meizu");

    }


    /**
     * 密码加密
     *
     * @param password 密码
     */

    public static String encryptionPassword(String password, String dataStr) {
        // A null or empty password gives the empty string rather than a hash.
        String value = "";

        if (!TextUtils.isEmpty(password)) {
            String passwordMd5 = EncryptUtils.encryptMD5ToString(password).toLowerCase();
            // The salt is dataStr placed before the lowercase MD5 hex of the password, and that
            // text is hashed again. The result is the salted digest, a colon, then the plain
            // digest.
            String passwordSaltMd5 = EncryptUtils.encryptMD5ToString(dataStr + passwordMd5).toLowerCase();
            value = passwordSaltMd5 + ":" + passwordMd5;
        }
        return value;
    }

    public static void saveConfig(ConfigBean configBean) {
        CacheTool.writeToCacheFile(PublicConstant.CACHE_KEY_CONFIG, configBean == null ? "" : EncodeUtils.objToString(configBean));
    }

    /**
     * 获取通讯配置
     */
    public static ConfigBean getConfigBean() {
        String configString = CacheTool.readFromCacheFile(PublicConstant.CACHE_KEY_CONFIG);
        // The stored text is cast to ConfigBean, so only a ConfigBean may be saved under this key.
        return (ConfigBean) EncodeUtils.stringToObj(configString);
    }

    public static void saveUserBean(UserBean userBean) {
        CacheTool.writeToCacheFile(PublicConstant.CACHE_KEY_USER, userBean == null ? "" : EncodeUtils.objToString(userBean));

    }

    public static UserBean getUserBean() {
        String userString = CacheTool.readFromCacheFile(PublicConstant.CACHE_KEY_USER);
        return (UserBean) EncodeUtils.stringToObj(userString);
    }


    public static boolean isNetworkToOnlyWifi() {
        boolean onlyWifi = SwitchType.byNetworkToOnlyWifi();
        if (onlyWifi) {
            // The toast is a side effect; callers use the true result to stop the network action.
            MToast.showToast(MessageInfo.onlyWifi);
        }
        return onlyWifi;
    }


    public static void saveVoiceSpeed(String speed) {
        CacheTool.writeToCacheFile(PublicConstant.CACHE_VOICE_SPEED, speed);
    }

    public static String getVoiceSpeed() {
        // The default constant is passed as the fallback for when no speed has been saved.
        return CacheTool.readFromCacheFile(PublicConstant.CACHE_VOICE_SPEED, PublicConstant.CACHE_VOICE_SPEED_FIRST);
    }

    public static void saveVoiceSpeaker(String speaker) {
        CacheTool.writeToCacheFile(PublicConstant.CACHE_VOICE_SPEAKER, speaker);
    }

    public static String getVoiceSpeaker() {
        return CacheTool.readFromCacheFile(PublicConstant.CACHE_VOICE_SPEAKER, PublicConstant.CACHE_VOICE_SPEAKER_DEAFULT);
    }

    /**
     * 上传-》计算进度条
     */
    public static double calcTransaction(List<FileBean> fileBeanList, String fileId, long hasUpCount) throws YcSqlException {

        // The total is the summed on-disk length of every file with a path; beans with an empty
        // path add nothing to either sum. For example, files of 400 and 600 bytes, with the other
        // file's stored size 600 and hasUpCount 200 for the current one, give 800 / 1000 * 100 =
        // 80.0.
        long countSize = 0;
        long hasUp = 0;
        double percentage = 0;
        if (fileBeanList.size() != 0) {
            for (int i = 0; i < fileBeanList.size(); i++) {
                FileBean fileBean = fileBeanList.get(i);
                if (!TextUtils.isEmpty(fileBean.getFilePath())) {
                    File file = new File(fileBean.getFilePath());
                    countSize += file.length();
                    if (!fileBean.getFileId().equals(fileId)) {
                        long fileHasUp = fileBean.getUploadSize() == null ? 0L : fileBean.getUploadSize().longValue();
                        hasUp += fileHasUp;
                    } else {
                        // The bean in the caller's list is overwritten, so the current file's
                        // progress persists for later calls.
                        fileBean.setUploadSize(hasUpCount);
                        hasUp += fileBean.getUploadSize();
                    }
                }
            }
            // A zero total gives 0 instead of dividing by zero.
            percentage = countSize == 0 ? 0 : (double) (hasUp) / countSize * 100;
            // The result is capped at 100, because stored upload sizes can exceed the files'
            // current lengths.
            if (percentage >= 100) {
                percentage = 100;
            }
        }
        return percentage;
    }


    /**
     * 本地图片展示
     */
    public static void displayImage(Activity context, String vPath, ImageView imageView) {

        // The same drawable serves as placeholder and error image; DiskCacheStrategy.ALL caches
        // both the source and the resized result.
        Glide.with(context).load(Uri.fromFile(new File(vPath)))
                .error(R.drawable.ic_no_video_vcs_kit_drarara)
                .placeholder(R.drawable.ic_no_video_vcs_kit_drarara) //默认图
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }
}
