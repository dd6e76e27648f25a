/*
 * View callbacks that deliver login and registration results to the screen as strings.
 */
package com.belsatra.repository.framework.mvp.test;

import com.belsatra.repository.framework.mvp.base.view.MvpView;

public interface MainView extends MvpView {
    void onLoginResult(String s);

    void onRegisterResult(String s);
}
