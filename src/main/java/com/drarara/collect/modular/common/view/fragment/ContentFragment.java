/*
 * Fragment that shows a web page in a TbsBridgeWebView, loading the update-content URL that API
 * supplies. The layout comes from fragment_content. The web view is looked up in initContentView
 * and passed straight to WebViewUtils for setup and loading. The presenter is created, but both
 * request callbacks are empty.
 */
package com.drarara.collect.modular.common.view.fragment;

import android.view.View;

import com.hjhrq1991.library.tbs.TbsBridgeWebView;
import com.drarara.collect.R;
import com.drarara.collect.modular.common.presenter.ContentPresenter;
import com.drarara.collect.modular.common.view.ContentView;
import com.drarara.kit.vcs.modular.base.view.CompatFragment;
import com.drarara.kit.vcs.utils.API;
import com.drarara.kit.vcs.utils.WebViewUtils;

public class ContentFragment extends CompatFragment<ContentView, ContentPresenter> implements ContentView {

    private TbsBridgeWebView mBridgeWebView;

    @Override
    public int getContentView() {
        return R.layout.fragment_content;
    }

    @Override
    public void initContentView(View view) {
        // The cast expects the layout's mBridgeWebView to be a TbsBridgeWebView, and initWebView
        // must run after this assignment or it receives null.
        this.mBridgeWebView = (TbsBridgeWebView) view.findViewById(R.id.mBridgeWebView);
        initWebView();
    }

    private void initWebView() {
        WebViewUtils.initWebView(mBridgeWebView, API.getInstance().getUpdateContentUrl());
    }

    @Override
    public ContentPresenter createPresenter() {
        return new ContentPresenter(getActivity());
    }

    @Override
    public void onRequestFailed(String object) {

    }

    @Override
    public void onRequestSuccess(String object) {

    }
}
