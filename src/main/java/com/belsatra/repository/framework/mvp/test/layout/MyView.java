/*
 * View contract with one callback that receives a string result.
 */
package com.belsatra.repository.framework.mvp.test.layout;

import com.belsatra.repository.framework.mvp.base.view.MvpView;

public interface MyView extends MvpView {
    void onResult(String s);
}
