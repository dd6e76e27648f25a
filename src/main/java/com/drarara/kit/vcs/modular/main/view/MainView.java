/*
 * Declares the single callback a main view adds to BaseView, which receives a ConfigBean.
 */
package com.drarara.kit.vcs.modular.main.view;

import com.drarara.kit.common.bean.ConfigBean;
import com.drarara.kit.vcs.modular.base.view.BaseView;

public interface MainView extends BaseView {
    void onRequestSuccess(ConfigBean configBean);
}
