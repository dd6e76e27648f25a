/*
 * Loads configuration for the main screen. requestConfig takes the current user's token from the
 * VCSKitManager singleton and hands it to MainModel along with the context cast to Activity. A
 * successful ConfigBean is then passed on to the attached MainView.
 */
package com.drarara.kit.vcs.modular.main.presenter;

import android.app.Activity;
import android.content.Context;

import com.drarara.kit.common.bean.ConfigBean;
import com.drarara.kit.common.tool.log.LogTool;
import com.drarara.kit.vcs.bean.UserBean;
import com.drarara.kit.vcs.listener.ConfigListener;
import com.drarara.kit.vcs.manager.VCSKitManager;
import com.drarara.kit.vcs.modular.base.presenter.BasePresenter;
import com.drarara.kit.vcs.modular.main.model.MainModel;
import com.drarara.kit.vcs.modular.main.view.MainView;

public class MainPresenter extends BasePresenter<MainView> {

    private MainModel mainModel = new MainModel();

    public MainPresenter(Context context) {
        super(context);
    }

    /**
     * 请求配置信息
     */
    public void requestConfig() {
        // This is read before the try so the catch can report the same user. A null bean makes
        // getVcsToken throw inside the try, and so does a context that is not an Activity at the
        // cast.
        UserBean userBean = VCSKitManager.getInstance().getUserBean();
        try {
            String vcsToken = userBean.getVcsToken();
            mainModel.requestConfig(new ConfigListener() {
                @Override
                public void onRequestSuccess(ConfigBean configBean) {
                    getView().onRequestSuccess(configBean);
                }
            }, (Activity) getContext(), vcsToken);
        } catch (Exception e) {
            LogTool.sendInfoToServer(userBean, e.getMessage(), e);
        }
    }
}
