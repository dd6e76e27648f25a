/*
 * Sets up process-wide services when the app starts and keeps a static handle to the single
 * instance. MultiDex is installed first, in attachBaseContext. onCreate then installs LeakCanary,
 * starts the VCS kit SDK, the crash handler and the network base URL, and registers a
 * token-timeout listener on the kit. When the kit reports a token timeout, the listener posts an
 * EventBus event. runLogin is the matching exit path: it stops uploads, clears the user, opens the
 * login screen and closes every open activity.
 */
package com.drarara.collect;

import android.app.Activity;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.squareup.leakcanary.LeakCanary;
import com.belsatra.repository.bean.EventBusBean;
import com.belsatra.repository.type.EventBusType;
import com.belsatra.repository.utils.AppManager;
import com.drarara.collect.modular.common.view.activity.UserCenterActivity;
import com.drarara.collect.type.UserCenterType;
import com.drarara.collect.utils.ConstantsAPI;
import com.drarara.collect.utils.CrashHandler;
import com.drarara.kit.vcs.bean.VcsParams;
import com.drarara.kit.vcs.listener.HttpRequestListener;
import com.drarara.kit.vcs.manager.TransactionManager;
import com.drarara.kit.vcs.manager.VCSKitManager;

import org.greenrobot.eventbus.EventBus;

/**
 * 继承系统提供的Application类。
 * 这个类在系统内是单例的（只会被实例化一次）。在程序启动的时候最早被实例化，也就是要比任何其它的类（如首个activity）都要早被实例化。
 * <p>
 */
public class AppContext extends MultiDexApplication {

    /**服务地址设置 (系统属性), 未设置时为 BuildConfig.BASE_HOST*/
    public static final String KEY_BASE_HOST = "collect.baseHost";

    /**
     * Assigned only in onCreate, so it stays null until the application has been created.
     */
    private static AppContext instance = null;
    /**
     * Kept only in memory with a default of false; nothing in this class reads or writes it.
     */
    private boolean isCheckUpdate = false;

    public boolean isCheckUpdate() {
        return isCheckUpdate;
    }

    public void setCheckUpdate(boolean checkUpdate) {
        isCheckUpdate = checkUpdate;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing here, before onCreate, lets classes from secondary dex files load once
        // onCreate runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The SDK is started before initNetwork and initTokenTimeOut, which both configure the
        // same VCSKitManager instance afterwards.
        initLeakCanary();
        initSDK();

        // Set after LeakCanary and SDK setup, so getInstance returns null if code inside those two
        // calls uses it.
        instance = this;

        /**初始化日志工具*/
        initLog();

        /**初始化数据库配置*/
        initDB();

        /**初始化调试*/
        initStetho();

        /**网络请求配置*/
        initNetwork();


        initSystemConfig();

        /**token过期检测*/
        initTokenTimeOut();
    }

    private void initTokenTimeOut() {
        VCSKitManager.getInstance().setHttpRequestListener(httpRequestListener);
    }

    private void initSDK() {
        VCSKitManager.getInstance().init(this, BuildConfig.LOG_DEBUG);
    }


    /**构建网络请求Config*/
    private void initNetwork() {
        // If the collect.baseHost system property is unset, BuildConfig.BASE_HOST is used; the
        // same value goes to both VcsParams and ConstantsAPI so both resolve against one host.
        String baseHost = System.getProperty(KEY_BASE_HOST, BuildConfig.BASE_HOST);
        VcsParams vcsParams = new VcsParams();
        vcsParams.setBaseUrl(baseHost);
        VCSKitManager.getInstance().setVcsParams(vcsParams);
        ConstantsAPI.init(baseHost);
    }

    /**初始化日志工具*/
    private void initLog() {
        CrashHandler.getInstance().init();
    }

    private void initDB() {

    }

    private void initSystemConfig() {
        initBugly();
    }

    private void initBugly() {
    }

    /**获取Application单例*/
    public static AppContext getInstance() {
        return instance;
    }

    /**Stetho调试工具的初始化*/
    private void initStetho() {
    }

    /**LeakCanary*/
    private void initLeakCanary() {
        // Skips installation inside LeakCanary's own heap-analysis process, so only the app
        // process is watched.
        if (!LeakCanary.isInAnalyzerProcess(this)) {
            LeakCanary.install(this);
        }
    }

    /**
     * Field initializers run during construction, before onCreate, so this is already non-null
     * when initTokenTimeOut registers it.
     */
    private HttpRequestListener httpRequestListener = new HttpRequestListener() {
        @Override
        public void onTokenTimeOutListener() {
            // The event carries only the TOKEN_TIMEOUT type; EventBus subscribers decide what to
            // do with it.
            EventBusBean eventBusBean = new EventBusBean();
            eventBusBean.setEventBusType(EventBusType.TOKEN_TIMEOUT);
            EventBus.getDefault().post(eventBusBean);
        }
    };

    /**token过期界面跳转*/
    public void runLogin(Activity activity) {
        // Uploads are stopped and user info cleared before the login screen opens, so no upload
        // runs on after the user is signed out.
        TransactionManager.getInstance().stopUploading();
        VCSKitManager.getInstance().clearUserInfo();
        UserCenterActivity.startActivity(activity, UserCenterType.LOGIN);

        /**关闭所有界面*/
        AppManager.getInstance().finishAllActivity();
    }
}
