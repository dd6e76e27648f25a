/*
 * Holds process-wide state in a lazily created singleton: the app context, a server URL and a
 * config object. Callers must run init once with a context before getContext, CacheTool or
 * getScreenWidth rely on it. Init stores the context first, then sets up toasts, the HTTP client
 * with the shared connect timeout, and the database manager, in that order.
 */
package com.drarara.kit.common.tool.util;

import android.content.Context;

import com.belsatra.repository.utils.DisplayToast;
import com.belsatra.repository.utils.ScreenUtils;
import com.drarara.kit.common.bean.ConfigBean;
import com.drarara.kit.common.tool.db.DBManager;
import com.drarara.kit.common.tool.http.HttpTool;

public class CommonManager {

    private Context mContext = null;

    private static CommonManager instance = null;


    private String vcsUrl;

    public String getVcsUrl() {
        if (vcsUrl == null) {
            // Fails fast when setVcsUrl was never called, instead of handing back null.
            throw new NullPointerException("请检查是否初始化");
        }
        return vcsUrl;
    }

    public void setVcsUrl(String vcsUrl) {
        this.vcsUrl = vcsUrl;
    }

    public static CommonManager getInstance() {

        if (instance == null) {
            synchronized (CommonManager.class) {
                if (instance == null) {
                    instance = new CommonManager();
                }
            }
        }

        return instance;
    }

    private ConfigBean configBean;

    public ConfigBean getConfigBean() {
        return configBean;
    }

    public void setConfigBean(ConfigBean configBean) {
        this.configBean = configBean;
    }

    public void init(Context context, boolean isDebug) {
        this.mContext = context;
        DisplayToast.getInstance().init(mContext);
        HttpTool.httpInit(context, PublicConstant.connectTimeout, isDebug);
        // Called only so the database manager instance is created during init.
        DBManager.getInstance();
    }


    public Context getContext() {
        if (mContext == null) {
            throw new NullPointerException();
        }
        return mContext;
    }

    public int getScreenWidth() {
        // Half the screen width, truncated toward zero; for example 1081 pixels gives 540.
        return (int) (ScreenUtils.getScreenWidth(mContext) * 0.5);
    }

}
