/*
 * View contract adding success and failure callbacks, each carrying a message string.
 */
package com.drarara.kit.vcs.modular.base.view;

import com.belsatra.repository.framework.mvp.base.view.MvpView;

public interface BaseView extends MvpView {
    public void onRequestSuccess(String msg);

    public void onRequestFailed(String msg);
}
