/*
 * Holds the kit's shared state in one lazily created instance: context, voice text utility, HTTP
 * listener, request parameters, config, user and transaction tips. init sets up CommonManager,
 * loads the stored config and user through AppUtils, starts the TBS SDK environment and sets the
 * video block directory. getContext throws until init has stored a context. Setting config or user
 * also persists it through AppUtils, and config and parameters are mirrored into CommonManager.
 */
package com.drarara.kit.vcs.manager;

import android.content.Context;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsDownloader;
import com.tencent.smtt.utils.TbsLog;
import com.drarara.kit.common.bean.ConfigBean;
import com.drarara.kit.common.bean.TransactionBean;
import com.drarara.kit.common.tool.util.CommonManager;
import com.drarara.kit.common.tool.util.CommonUtils;
import com.drarara.kit.common.type.RejectType;
import com.drarara.kit.vcs.bean.TransactionTipsBean;
import com.drarara.kit.vcs.bean.UserBean;
import com.drarara.kit.vcs.bean.VcsParams;
import com.drarara.kit.vcs.listener.HttpRequestListener;
import com.drarara.kit.vcs.utils.AppUtils;
import com.drarara.kit.vcs.utils.VideoUtils;
import com.drarara.kit.vcs.utils.VoiceTextUtil;

import java.util.ArrayList;
import java.util.List;

public class VCSKitManager {

    /**
     * 是否为beta版本
     */
    public static final boolean beta = false;

    /**
     * Volatile so a thread taking the unlocked fast path in getInstance sees a fully constructed
     * object.
     */
    private static volatile VCSKitManager instance = null;

    private Context mContext = null;
    private VoiceTextUtil mVoiceTextUtil;
    private HttpRequestListener httpRequestListener;
    private VcsParams vcsParams;
    private ConfigBean configBean;
    private UserBean userBean;
    /**
     * Starts as an empty list rather than null; the getter returns this same list object, so
     * caller changes alter the shared state.
     */
    private List<TransactionTipsBean> tipsBeanList = new ArrayList<>();

    public void setVoiceTextUtil(VoiceTextUtil voiceTextUtil) {
        this.mVoiceTextUtil = voiceTextUtil;
    }

    public HttpRequestListener getHttpRequestListener() {
        return httpRequestListener;
    }

    public void setHttpRequestListener(HttpRequestListener httpRequestListener) {
        this.httpRequestListener = httpRequestListener;
    }

    public VoiceTextUtil getVoiceTextUtil() {
        return mVoiceTextUtil;
    }

    public VcsParams getVcsParams() {
        return vcsParams;
    }

    public void setVcsParams(VcsParams vcsParams) {
        this.vcsParams = vcsParams;
        // vcsParams must not be null here; its base URL is copied into CommonManager as the VCS
        // URL.
        CommonManager.getInstance().setVcsUrl(vcsParams.getBaseUrl());
    }

    public List<TransactionTipsBean> getTipsBeanList() {
        return tipsBeanList;
    }

    public void setTipsBeanList(List<TransactionTipsBean> tipsBeanList) {
        this.tipsBeanList = tipsBeanList;
    }

    public static VCSKitManager getInstance() {
        // Double-checked locking: the outer test skips the lock once created, the inner test stops
        // two racing threads from each creating an instance.
        if (instance == null) {
            synchronized (VCSKitManager.class) {
                if (instance == null) {
                    instance = new VCSKitManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context, boolean isDebug) {
        CommonManager.getInstance().init(context, isDebug);

        // 获取配置文件
        configBean = AppUtils.getConfigBean();
        // 获取账号信息
        userBean = AppUtils.getUserBean();

        // The context is stored only after config and user are loaded, so getContext still throws
        // if an earlier step fails.
        mContext = context;

        //TBS SDK
        QbSdk.initX5Environment(context, null);
        TbsDownloader.needDownload(context, false);
        TbsLog.initIfNeed(mContext);
        // A static shared through CommonUtils, so it is set once per init call.
        CommonUtils.BLOCK_DIR = VideoUtils.getBlockDir();
    }

    public Context getContext() {
        if (mContext != null) {
            return mContext;
        }
        // Reached only when init has not yet run.
        throw new NullPointerException();
    }

    /**
     * 判断是否只剩余拍照一项
     */
    public boolean isRejectPhoto(TransactionBean transactionBean){
        RejectType rejectType = transactionBean.getRejectType();

        // False for any other reject type, including null; a null transactionBean throws.
        return RejectType.PHOTO == rejectType;
    }

    public ConfigBean getConfigBean() {
        return configBean;
    }

    public void setConfigBean(ConfigBean configBean) {
        this.configBean = configBean;
        // Persisted first, then pushed to CommonManager so both hold the same config.
        AppUtils.saveConfig(configBean);
        CommonManager.getInstance().setConfigBean(configBean);
    }

    public UserBean getUserBean() {
        return userBean;
    }

    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
        AppUtils.saveUserBean(userBean);
    }

    /**
     * 清除用户信息
     */
    public void clearUserInfo(){
        this.userBean = null;
        // Saving null clears the stored user too, so isCheckUserStatus cannot reload it.
        AppUtils.saveUserBean(null);
    }

    /**
     * 检查用户状态
     */
    public boolean isCheckUserStatus() {
        // True when a user is cached; otherwise rereads storage and caches any user found,
        // returning false only when neither has one.
        if (userBean != null) {
            return true;
        } else {
            userBean = AppUtils.getUserBean();

            if (userBean != null) {
                return true;
            }

            return false;
        }
    }
}
