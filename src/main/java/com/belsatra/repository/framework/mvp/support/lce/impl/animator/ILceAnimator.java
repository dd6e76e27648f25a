/*
 * Switches among loading, content and error views. Each method receives all three views, so one
 * call can change every view's state.
 */
package com.belsatra.repository.framework.mvp.support.lce.impl.animator;

import android.view.View;

public interface ILceAnimator
{
    void showLoading(View loadingView,View contentView,View errorView);
    void showErrorView(View loadingView,View contentView,View errorView);
    void showContent(View loadingView,View contentView,View errorView);
}
