/*
 * Shows a web form for a transaction's attributes and moves its data between the page and a
 * TransactionBean. The host calls createTransaction or updateTransaction first, since they set
 * modelType and the bean that initContentView uses to open the new or edit page and, in edit mode,
 * to push the token and stored data into it. The page asks for scans through webCallOcr, and the
 * answer arrives later from an EventBus SCAN_QR event. Pressing next pulls the form JSON from the
 * page and stores it in the bean, then either submits it through the presenter or saves it and
 * posts NEXT_COLLECTION.
 */
package com.drarara.kit.vcs.modular.main.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hjhrq1991.library.tbs.BridgeHandler;
import com.hjhrq1991.library.tbs.CallBackFunction;
import com.hjhrq1991.library.tbs.TbsBridgeWebView;
import com.belsatra.repository.bean.EventBusBean;
import com.belsatra.repository.type.EventBusType;
import com.belsatra.repository.utils.EncodeUtils;
import com.belsatra.repository.utils.MToast;
import com.belsatra.repository.utils.NetworkUtils;
import com.belsatra.repository.utils.ViewUtils;
import com.drarara.kit.common.bean.TransactionBean;
import com.drarara.kit.common.tool.exception.YcSqlException;
import com.drarara.kit.common.tool.log.LogTool;
import com.drarara.kit.common.type.DataState;
import com.drarara.kit.common.type.RejectType;
import com.drarara.kit.common.type.UploadType;
import com.drarara.kit.vcs.R;
import com.drarara.kit.vcs.bean.UserBean;
import com.drarara.kit.vcs.bean.WaitDealsBean;
import com.drarara.kit.vcs.bean.WebResultBean;
import com.drarara.kit.vcs.listener.PermissionListener;
import com.drarara.kit.vcs.manager.PermissionManager;
import com.drarara.kit.vcs.manager.VCSKitManager;
import com.drarara.kit.vcs.modular.base.view.BaseMvpFragment;
import com.drarara.kit.vcs.modular.main.presenter.AttributePresenter;
import com.drarara.kit.vcs.modular.main.view.AttributeView;
import com.drarara.kit.vcs.modular.main.view.activity.ScanActivity;
import com.drarara.kit.vcs.type.BusinessType;
import com.drarara.kit.vcs.type.ModelType;
import com.drarara.kit.vcs.utils.API;
import com.drarara.kit.vcs.utils.MessageInfo;
import com.drarara.kit.vcs.utils.VideoUtils;
import com.drarara.kit.vcs.utils.WebViewUtils;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * *主要功能：属性
 */
public class AttributeFragment extends BaseMvpFragment<AttributeView, AttributePresenter> implements AttributeView {

    private TbsBridgeWebView mBridgeWebView;
    private Button mTransactionNextBtn;
    private TextView tvMessageInfo;
    private RelativeLayout mWebViewLL;
    private TextView tvNetWorkError;

    /**
     * Built by createTransaction or replaced by updateTransaction; edit mode and onHiddenChanged
     * read its transaction meta, so it must be set before the view is shown.
     */
    private TransactionBean transactionBean;
    /**
     * Only NEW and EDIT open a page in initWebView; any other value, including null, leaves the
     * web view without a URL.
     */
    private ModelType modelType;//是否为编辑页面
    /**
     * Set only from the pending task in createTransaction; PARAMETER relabels the next button and
     * makes parseToBusinessInfo submit through the presenter instead of saving.
     */
    private RejectType rejectType;//驳回类型

    public AttributeFragment() {
    }

    /**
     * Callback of the latest webCallOcr request, kept until the scan result comes back through
     * EventBus; each new request overwrites it, so only the latest caller gets the result.
     */
    private CallBackFunction qrCallBackFunction;

    public static AttributeFragment newInstance() {
        AttributeFragment fragment = new AttributeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_business_attribute_vcs_kit_drarara;
    }

    @Override
    public void initContentView(View contentView) {

        // Views must be bound before the handlers and page loading below, because those steps
        // change the button's visibility and load into the web view.
        mBridgeWebView = (TbsBridgeWebView) contentView.findViewById(R.id.mBridgeWebView);
        mTransactionNextBtn = (Button) contentView.findViewById(R.id.mTransactionNextBtn);
        tvMessageInfo = (TextView) contentView.findViewById(R.id.tvMessageInfo);
        mWebViewLL = (RelativeLayout) contentView.findViewById(R.id.mWebViewLL);
        tvNetWorkError = (TextView) contentView.findViewById(R.id.tvNetWorkError);

        tvMessageInfo.setText(getString(R.string.string_message_info, MessageInfo.webLoadInfo));

        ViewUtils.viewClick(this, mTransactionNextBtn);
        // Handlers are registered before the page is opened, so a page that calls webCallOcr or
        // businessPageLoad while loading can reach them.
        initWebViewHandler();
        initWebView();
        byNetworkToView();

    }

    private void initWebView() {
        if (modelType == ModelType.NEW) {
            openNewWebView();
            // The button stays hidden until the page calls businessPageLoad, so the user cannot
            // pull form data before the page is ready.
            mTransactionNextBtn.setVisibility(View.GONE);
        } else if (modelType == ModelType.EDIT) {
            openEditWebView();
            mTransactionNextBtn.setVisibility(View.GONE);
            // Only edit mode pushes stored data into the page; a new page starts empty.
            loadTransaction(transactionBean.getTransactionMeta());
        }
    }

    /**
     * *将注册的任务和暴露出的api进行注册
     */
    private void initWebViewHandler() {

        mBridgeWebView.registerHandler("webCallOcr", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // The callback is stored rather than answered now, because the scan result comes
                // back later through onEventMainThread.
                qrCallBackFunction = function;
                startScan();
            }

        });

        mBridgeWebView.registerHandler("businessPageLoad", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // The page signals that it has finished loading, which is the only point where the
                // next button becomes visible.
                mTransactionNextBtn.setVisibility(View.VISIBLE);
            }

        });
    }


    /**
     * *根据当前是否有网络，加载不同的视图
     */
    private void byNetworkToView() {
        //网络可用时显示网页，否则显示网络错误提示
        if (NetworkUtils.isNetWork(getContext())) {
            tvNetWorkError.setVisibility(View.GONE);
            mWebViewLL.setVisibility(View.VISIBLE);
        } else {
            mWebViewLL.setVisibility(View.GONE);
            tvNetWorkError.setVisibility(View.VISIBLE);
        }
    }


    /**
     * web编辑展示
     */
    private void openEditWebView() {
        String url = API.getInstance().getTransactionUrl();
        System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>url:" + url);
        WebViewUtils.initWebView(mBridgeWebView, url);
        // The token is URL-encoded before it is handed to the page's webCallToken handler; the
        // page's reply is ignored.
        String token = VCSKitManager.getInstance().getUserBean().getVcsToken();
        token = EncodeUtils.urlEncode(token);
        mBridgeWebView.callHandler("webCallToken", token, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }

    /**
     * web展示
     */
    private void openNewWebView() {
        String url = API.getInstance().getTransactionNewUrl();
        System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>url:" + url);
        WebViewUtils.initWebView(mBridgeWebView, url);

        String token = VCSKitManager.getInstance().getUserBean().getVcsToken();
        token = EncodeUtils.urlEncode(token);
        mBridgeWebView.callHandler("webCallToken", token, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onEventMainThread(EventBusBean eventBusBean) {
        super.onEventMainThread(eventBusBean);
        if (eventBusBean != null) {
            EventBusType eventBusType = eventBusBean.getEventBusType();
            if (eventBusType != null) {
                switch (eventBusType) {
                    case SCAN_QR:
                        // The event object is turned into text with String.valueOf, so a null
                        // object becomes the text "null"; it is then passed on only if it is not
                        // empty.
                        String result = String.valueOf(eventBusBean.getObject());
                        scanOnActivityResult(result);
                        break;
                }
            }
        }
    }


    /**
     * * 返回二维码的结果
     *
     * @param result
     */
    private void scanOnActivityResult(String result) {
        if (!TextUtils.isEmpty(result)) {
            // Hands the scanned text to the page callback saved by the latest webCallOcr request.
            qrCallBackFunction.onCallBack(result);
        }
    }

    /**
     * *开始扫描二维码
     */
    private void startScan() {
        PermissionManager permissionManager = new PermissionManager();
        permissionManager.checkPermission(getActivity(), new PermissionListener() {
            @Override
            public void onSucceed() {
                // Scanning starts only after the permission check succeeds; a refusal does
                // nothing. The result comes back as an EventBus SCAN_QR event, not through
                // onActivityResult.
                ScanActivity.startActivity(getActivity(), 1002);
            }

            @Override
            public void onFailed() {

            }
        });

    }

    /**
     * 加载数据
     *
     * @param data
     */
    private void loadTransaction(String data) {
        try {
            String token = VCSKitManager.getInstance().getUserBean().getVcsToken();
            token = EncodeUtils.urlEncode(token);
            // The page receives the URL-encoded token before the transaction data, and
            // initTransactionInfo then fills the form from the stored meta string.
            mBridgeWebView.callHandler("initTransactionToken", token, new CallBackFunction() {
                @Override
                public void onCallBack(String data) {

                }

            });

            System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>加载的数据：" + data);

            mBridgeWebView.callHandler("initTransactionInfo", data, new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                }
            });
            // A PARAMETER rejection relabels the next button so that it reads as a final submit.
            loadRejectInfo();
        } catch (Exception e) {
            e.printStackTrace();
            MToast.showToast(e.getMessage());
        }
    }


    /**
     * 开启外部编辑更新
     */
    private void loadRejectInfo() {
        //是否为外部需驳回数据
        if (rejectType != null) {
            switch (rejectType) {
                case PARAMETER:
                    mTransactionNextBtn.setText("提交");
                    break;
            }
        }
    }

    /**
     * 提交数据
     */
    private void submitTransactionInfo(String data) {
        // An empty string is sent, and the page answers with the form JSON, which
        // parseTransactionInfo then handles.
        mBridgeWebView.callHandler("submitTransactionInfo", data, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                parseTransactionInfo(data);
                LogTool.info(data);
            }
        });
    }

    /**
     * 解析得到的数据
     *
     * @param data
     */
    private void parseTransactionInfo(String data) {
        try {
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonObject = JSON.parseObject(data);

                // Only replies with a "code" key whose value is not "error" are used, and only
                // their "result" part is passed on as a JSON string. Other replies are dropped
                // silently, and any exception, including parse failures from parseToBusinessInfo,
                // is shown as a toast.
                if (jsonObject.containsKey("code")) {
                    String code = jsonObject.getString("code");
                    if (!code.equals("error")) {
                        WebResultBean resultBean = JSON.parseObject(data, WebResultBean.class);
                        String transaction = resultBean.getResult().toJSONString();
                        parseToBusinessInfo(transaction);
                    }
                }

            }
        } catch (Exception e) {
            MToast.showToast(e.getMessage());
            LogTool.error(e.getMessage(), e);
        }
    }


    /**
     * 创建一个数据
     */
    public void createTransaction(ModelType modelType, WaitDealsBean waitDealsBean) {
        // modelType is stored even when the user check fails; in that case transactionBean is left
        // as it was.
        this.modelType = modelType;
        //用户是否输入账号密码
        boolean status = VCSKitManager.getInstance().isCheckUserStatus();
        if (status) {
            UserBean userBean = VCSKitManager.getInstance().getUserBean();
            Date date = new Date();
            transactionBean = new TransactionBean();
            transactionBean.setUserName(userBean.getAccount());
            transactionBean.setTransactionId(VideoUtils.getUUID());
            transactionBean.setCreateTime(date);
            transactionBean.setUpdateTime(date);
            transactionBean.setDataState(DataState.VISIBLE);
            transactionBean.setUploadType(UploadType.NOT_UPLOADED);
            // Without a pending task the bean carries no meta, business key or reject type, so
            // rejectType keeps its previous value.
            if (waitDealsBean != null) {
                transactionBean.setWaitTaskId(waitDealsBean.getId());
                transactionBean.setTransactionMeta(waitDealsBean.getTransaction().getParam());
                transactionBean.setBusinessKey(waitDealsBean.getInsuranceNo());
                rejectType = waitDealsBean.getTransaction().getRejectType();
                transactionBean.setRejectType(rejectType);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {//外部页面更新
            // Each time the fragment is shown again, the stored meta is pushed back into the page,
            // so transactionBean must not be null here.
            loadTransaction(transactionBean.getTransactionMeta());
        }
    }

    /**
     * 更新一个数据
     */
    public void updateTransaction(TransactionBean transactionBean) {
        // Forces edit mode but leaves rejectType unchanged, so the edited record is saved and
        // moved on unless an earlier createTransaction set PARAMETER.
        this.modelType = ModelType.EDIT;
        this.transactionBean = transactionBean;
    }


    /**
     * *从外部获取保单号
     *
     * @param data
     * @return
     */
    private String getInsuranceNo(String data) {

        // Returns an empty string when no element matches.
        String insuranceNo = "";

        // The input must be a JSON array of objects with key and value fields. For example,
        // [{"key":"name","value":"x"},{"key":"insuranceNo","value":"A1"}] skips the first element
        // and returns "A1", stopping at the first match. A non-array input throws, and that
        // exception goes up to parseTransactionInfo.
        JSONArray jsonArray = JSON.parseArray(data);

        for (int i = 0; i < jsonArray.size(); i++) {
            Object object = jsonArray.get(i);
            JSONObject jsonObject = JSON.parseObject(object.toString());
            if (jsonObject.containsKey("key")) {
                String key = jsonObject.getString("key");
                if (key.equals("insuranceNo")) {
                    insuranceNo = jsonObject.getString("value");
                    break;
                }
            }
        }
        return insuranceNo;
    }


    /**
     * 属性信息
     * 解析为业务bean
     */
    private void parseToBusinessInfo(String data) {
        try {
            String businessKey = getInsuranceNo(data);
            transactionBean.setBusinessKey(businessKey);
            transactionBean.setTransactionMeta(data);
            // The creation time is reset to the moment the form is submitted, replacing the time
            // set when the bean was built.
            transactionBean.setCreateTime(new Date());

            //需要提交参数
            if (rejectType == RejectType.PARAMETER) {
                // PARAMETER rejections go to the presenter, whose reply arrives in
                // onRequestSuccess or onRequestFailed; the flow does not go on to the collection
                // step.
                getPresenter().submitTransaction(mContext, transactionBean);
            } else {
                getPresenter().saveTransaction(transactionBean);
                // The collection step is posted only after saveTransaction returns; a
                // YcSqlException skips it and shows a toast instead.
                nextRecord();
            }
        } catch (YcSqlException e) {
            MToast.showToast(e.getMessage());
            LogTool.error(e.getMessage(), e);
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.mTransactionNextBtn) {
            submitTransactionInfo("");
        }
    }

    /**
     * 下一环节
     */
    private void nextRecord() {
        try {
            EventBusBean eventBusBean = new EventBusBean();
            eventBusBean.setEventBusType(EventBusType.NEXT_COLLECTION);
            // The shared COLLECTION value is given the current bean before it is posted as the
            // event object, with modelType in the event params.
            BusinessType collection = BusinessType.COLLECTION;
            collection.setTransactionBean(transactionBean);
            eventBusBean.setObject(collection);
            eventBusBean.setParams(modelType);
            EventBus.getDefault().post(eventBusBean);
        } catch (Exception e) {
            MToast.showToast(e.getMessage());
            LogTool.error(e.getMessage(), e);
        }

    }

    @Override
    public AttributePresenter createPresenter() {
        return new AttributePresenter(mContext);
    }

    @Override
    public void onRequestFailed(String result) {
        MToast.showToast(result);
    }

    @Override
    public void onRequestSuccess(String result) {
        MToast.showToast(result);
        EventBusBean eventBusBean = new EventBusBean();
        // After a successful submit, a CLOSE_EDIT event is posted in place of moving on to
        // collection.
        eventBusBean.setEventBusType(EventBusType.CLOSE_EDIT);
        EventBus.getDefault().post(eventBusBean);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBridgeWebView != null) {
            // Child views are removed before destroy() is called; the null check covers the case
            // where the fragment is destroyed before initContentView has run.
            mBridgeWebView.removeAllViews();
            mBridgeWebView.destroy();
        }
    }
}
