/*
 * Shows a web page of waiting deals inside a JS-bridge WebView and turns the page's selections
 * into native edits. When the content view is built, the views are looked up and shown or hidden
 * by network state. Each onResume reloads the page and redoes the bridge setup. Through the
 * bridge, the user's URL-encoded token goes to the page, and a deal the page sends back as JSON is
 * parsed into a WaitDealsBean and opened in a new BusinessFragment. Presenter request results are
 * only shown as toasts.
 */
package com.drarara.kit.vcs.modular.main.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.hjhrq1991.library.tbs.BridgeHandler;
import com.hjhrq1991.library.tbs.CallBackFunction;
import com.hjhrq1991.library.tbs.TbsBridgeWebView;
import com.belsatra.repository.utils.EncodeUtils;
import com.belsatra.repository.utils.MToast;
import com.belsatra.repository.utils.NetworkUtils;
import com.drarara.kit.vcs.R;
import com.drarara.kit.vcs.bean.WaitDealsBean;
import com.drarara.kit.vcs.manager.VCSKitManager;
import com.drarara.kit.vcs.modular.base.view.CompatFragment;
import com.drarara.kit.vcs.modular.main.presenter.WaitingPresenter;
import com.drarara.kit.vcs.modular.main.view.WaitingView;
import com.drarara.kit.vcs.utils.API;
import com.drarara.kit.vcs.utils.MessageInfo;
import com.drarara.kit.vcs.utils.WebViewUtils;

public class WaitingTaskFragment extends CompatFragment<WaitingView, WaitingPresenter> implements WaitingView {

    private TbsBridgeWebView mBridgeWebView;
    private TextView tvMessageInfo,tvNetWorkError;

    /**
     * Factory that attaches an empty arguments Bundle, so getArguments() is non-null for this
     * fragment.
     */
    public static WaitingTaskFragment newInstance() {
        WaitingTaskFragment fragment = new WaitingTaskFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_waiting_vcs_kit_drarara;
    }

    @Override
    public void onResume() {
        super.onResume();
        initWebView();
    }

    @Override
    public void initContentView(View contentView) {
        mBridgeWebView = contentView.findViewById(R.id.mBridgeWebView);
        tvMessageInfo = contentView.findViewById(R.id.tvMessageInfo);
        tvNetWorkError = contentView.findViewById(R.id.tvNetWorkError);
        // Fills the info line from a string resource formatted with MessageInfo.webLoadInfo.
        tvMessageInfo.setText(getString(R.string.string_message_info, MessageInfo.webLoadInfo));
        byNetworkToView();
    }

    /**
     * 根据网络是否连接操作UI效果
     */
    private void byNetworkToView() {
        // Network is checked once, when the view is built, and not again on later resumes; exactly
        // one of the WebView and the error text ends up visible.
        if(NetworkUtils.isNetWork(getContext())){
            tvNetWorkError.setVisibility(View.GONE);
            mBridgeWebView.setVisibility(View.VISIBLE);
        }else{
            mBridgeWebView.setVisibility(View.GONE);
            tvNetWorkError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pushes the token to the page and registers the handler the page calls back into, so it runs
     * right after the page URL is set.
     */
    private void loadTransaction() {
        String token = VCSKitManager.getInstance().getUserBean().getVcsToken();
        // The token is URL-encoded before it is handed to the page.
        token = EncodeUtils.urlEncode(token);
        mBridgeWebView.callHandler("initWaitDealsToken", token, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                MToast.showToast(">>>>>>>>>>>>>>>>>>>>data:" + data);
                System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>回调：" + data);
            }
        });

        // When the page calls waitDealsInfo, its string is read as a WaitDealsBean JSON object and
        // the edit screen opens.
        mBridgeWebView.registerHandler("waitDealsInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                WaitDealsBean waitDealsBean = parseWaitDealsData(data);
                transactionEdit(waitDealsBean);
                System.out.println(">>>>>>>>>>>>>列表数据：" + data);
            }
        });
    }

    /**
     * Hands the deal to the new business screen through createTransaction before it is shown, then
     * starts it with true as the second startFragment argument.
     */
    private void transactionEdit(WaitDealsBean waitDealsBean) {
        BusinessFragment businessFragment = BusinessFragment.newInstance();
        businessFragment.createTransaction(waitDealsBean);
        startFragment(businessFragment, true);
    }

    private WaitDealsBean parseWaitDealsData(String data) {
        return JSON.parseObject(data, WaitDealsBean.class);
    }

    @Override
    public void initData() {
        super.initData();
    }

    /**
     * Runs on every onResume, so returning to this fragment reloads the waiting-task URL and sends
     * the token again.
     */
    private void initWebView() {
        WebViewUtils.initWebView(mBridgeWebView, API.getInstance().getWaitingTaskUrl());

        loadTransaction();
    }

    @Override
    public WaitingPresenter createPresenter() {
        return new WaitingPresenter(mContext);
    }

    @Override
    public void onRequestFailed(String result) {
        MToast.showToast(result);
    }

    @Override
    public void onRequestSuccess(String result) {
        MToast.showToast(result);
    }

}
