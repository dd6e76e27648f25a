/*
 * View contract for screens that load data and switch between loading, error and content states,
 * receiving data of type M.
 */
package com.belsatra.repository.framework.mvp.support.lce;

import com.belsatra.repository.framework.mvp.base.view.MvpView;

public interface MvpLceView <M> extends MvpView
{
    void showLoading(boolean pullToRefresh);

    void showError();

    void showContent();

    void loadData(boolean pullToRefresh);

    void bindData(M data);
}
