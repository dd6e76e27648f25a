/*
 * Holds a placeholder screen for loading pending data: it only inflates its layout and builds a
 * DataLoadingPresenter, binding no views.
 */
package com.drarara.kit.vcs.modular.main.view.fragment;

import android.os.Bundle;
import android.view.View;

import com.drarara.kit.vcs.R;
import com.drarara.kit.vcs.modular.base.view.CompatFragment;
import com.drarara.kit.vcs.modular.main.presenter.DataLoadingPresenter;
import com.drarara.kit.vcs.modular.main.view.DataLoadingView;

/**
 * *主要功能：待处理数据加载
 */
public class DataLoadingFragment extends CompatFragment<DataLoadingView, DataLoadingPresenter> implements DataLoadingView {


    @Override
    public DataLoadingPresenter createPresenter() {
        return new DataLoadingPresenter(mContext);
    }

    public DataLoadingFragment() {
    }


    public static DataLoadingFragment newInstance() {
        DataLoadingFragment fragment = new DataLoadingFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_data_loading_vcs_kit_drarara;
    }

    /**
     * Nothing is bound here; the inflated layout is shown as it stands.
     */
    @Override
    public void initContentView(View contentView) {
    }

    /**
     * Both presenter callbacks are ignored, so request results have no effect on this screen.
     */
    @Override
    public void onRequestFailed(String result) {

    }

    @Override
    public void onRequestSuccess(String result) {

    }
}
