/*
 * Shows an attribute step and a collection (recording) step as two child fragments in one
 * container, with at most one visible at a time. Callers set the mode and the data through
 * updateTransaction or createTransaction. The switch itself happens in tabSelection, which runs
 * when the view is first built, each time this fragment is shown again, and on a NEXT_COLLECTION
 * event. Each switch adds the children if needed, hides both, posts the step title, shows the
 * chosen child and commits. currentFragment records the shown child so that activity results reach
 * it.
 */
package com.drarara.kit.vcs.modular.main.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.belsatra.repository.bean.EventBusBean;
import com.belsatra.repository.type.EventBusType;
import com.belsatra.repository.utils.AppManager;
import com.belsatra.repository.utils.MToast;
import com.drarara.kit.common.bean.TransactionBean;
import com.drarara.kit.common.tool.log.LogTool;
import com.drarara.kit.vcs.R;
import com.drarara.kit.vcs.bean.WaitDealsBean;
import com.drarara.kit.vcs.modular.base.view.BaseMvpFragment;
import com.drarara.kit.vcs.modular.base.view.CompatFragment;
import com.drarara.kit.vcs.modular.main.presenter.BusinessPresenter;
import com.drarara.kit.vcs.modular.main.view.BusinessView;
import com.drarara.kit.vcs.type.BusinessType;
import com.drarara.kit.vcs.type.ModelType;

import org.greenrobot.eventbus.EventBus;

/**
 * *主要功能：业务流程（属性、录制）
 */
public class BusinessFragment extends CompatFragment<BusinessView, BusinessPresenter> implements BusinessView {

    private FragmentManager fragmentManager;
    /**
     * A committed transaction cannot be committed again, so tabSelection replaces this with a
     * fresh one on every call.
     */
    private FragmentTransaction fragmentTransaction;

    private AttributeFragment attributeFragment;//属性
    private CollectionFragment collectionFragment;//录制

    /**
     * Set only by attribute and collection; onActivityResult forwards to whatever it holds.
     */
    private BaseMvpFragment currentFragment;
    /**
     * These defaults (ATTRIBUTE, NEW) drive the first tabSelection unless updateTransaction or
     * createTransaction ran before the view was created.
     */
    private BusinessType businessType = BusinessType.ATTRIBUTE;//进入的环节
    private ModelType modelType = ModelType.NEW; //进入的模式(新建、编辑)

    private TransactionBean transactionBean;//业务数据对象
    private WaitDealsBean waitDealsBean;//业务数据对象


    public BusinessFragment() {
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_business_vcs_kit_drarara;
    }

    @Override
    public void initContentView(View contentView) {
        fragmentManager = getChildFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();

        tabSelection(businessType,modelType);

    }

    @Override
    public void initData() {
        super.initData();
    }


    @Override
    public void onEventMainThread(EventBusBean eventBusBean) {
        super.onEventMainThread(eventBusBean);
        if (eventBusBean != null) {
            EventBusType eventBusType = eventBusBean.getEventBusType();
            if (eventBusType != null) {
                switch (eventBusType) {
                    case NEXT_COLLECTION:
                        // The event carries the target step in object and the mode in params; a
                        // sender must put those exact types there or the casts fail.
                        BusinessType businessType = (BusinessType) eventBusBean.getObject();
                        ModelType modelType = (ModelType) eventBusBean.getParams();
                        tabSelection(businessType, modelType);
                        break;
                }
            }
        }
    }

    /**
     * 更新数据
     */
    public void updateTransaction(TransactionBean transactionBean) {
        // Clearing waitDealsBean with mode EDIT sends attribute() down its edit branch, e.g. null
        // bean plus EDIT gives attributeFragment.updateTransaction(transactionBean).
        this.businessType = BusinessType.ATTRIBUTE;
        this.transactionBean = transactionBean;
        this.waitDealsBean = null;
        this.modelType = ModelType.EDIT;
    }


    /**
     * 新建数据
     */
    public void createTransaction(WaitDealsBean waitDealsBean) {
        // A non-null waitDealsBean makes attribute() call createTransaction even in EDIT mode;
        // transactionBean keeps any earlier value.
        this.businessType = BusinessType.ATTRIBUTE;
        this.waitDealsBean = waitDealsBean;
        this.modelType = ModelType.EDIT;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            // Always passes EDIT, whatever modelType holds, so a re-shown page gets the edit title
            // and edit branch.
            tabSelection(businessType,ModelType.EDIT);
        }

    }

    private void tabSelection(BusinessType businessType, ModelType modelType) {
        try {
            this.businessType = businessType;
            fragmentTransaction = fragmentManager.beginTransaction();
            // Both children must exist before hideFragments and the show calls touch them.
            initAllFragment(fragmentTransaction);
            hideFragments(fragmentTransaction);
            // The title event is posted before the transaction commits.
            setCustomTitle(businessType,modelType);

            switch (businessType) {
                case ATTRIBUTE:
                    attribute(fragmentTransaction, modelType);
                    break;
                case COLLECTION:
                    // The collection step takes its TransactionBean from the BusinessType
                    // constant, not from the transactionBean field.
                    TransactionBean transactionBean = businessType.getTransactionBean();
                    collection(fragmentTransaction, transactionBean,modelType);
                    break;
                default:
                    break;
            }
            // Allowing state loss lets the switch run after the host saved its state, at the cost
            // of the change not being restored.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            // Any failure during the switch is logged with the activity stack, then the host
            // activity is closed and a toast is shown.
            LogTool.error(e.getMessage() + "activity:" + getActivity() + ":::::appManager:" + AppManager.getActivityStack(), e);
            getActivity().finish();
            MToast.showToast("页面异常");
        }

    }

    /**
     * 设置自定义标题
     */
    private void setCustomTitle(BusinessType businessType,ModelType modelType) {
        String customTitle;
        // NEW mode uses the step's plain title; every other mode uses its edit title.
        if(modelType==ModelType.NEW){
            customTitle = businessType.getTitle();
        }else{
            customTitle = businessType.getEditTitle();
        }
        EventBusBean eventBusBean = new EventBusBean();
        eventBusBean.setEventBusType(EventBusType.UPDATE_TITLE);
        eventBusBean.setObject(customTitle);
        EventBus.getDefault().post(eventBusBean);
    }


    /**
     * 属性
     */
    private void attribute(FragmentTransaction fragmentTransaction, ModelType modelType) {
        // The edit path needs both no pending waitDealsBean and a mode other than NEW; otherwise
        // createTransaction gets the mode and waitDealsBean, which may be null in NEW mode.
        if(waitDealsBean==null&&modelType!=ModelType.NEW){
            attributeFragment.updateTransaction(transactionBean);
        }else{
            attributeFragment.createTransaction(modelType,waitDealsBean);
        }
        // The collection child is told the mode now so that it already matches when the next step
        // is shown.
        collectionFragment.setModelType(modelType);
        fragmentTransaction.show(attributeFragment);
        currentFragment = attributeFragment;
    }

    /**
     * 采集
     */
    private void collection(FragmentTransaction fragmentTransaction, TransactionBean transactionBean, ModelType modelType) {
        collectionFragment.setModelType(modelType);
        collectionFragment.setTransactionBean(transactionBean);
        fragmentTransaction.show(collectionFragment);
        currentFragment = collectionFragment;
    }

    /**
     * 隐藏
     *
     * @param fragmentTransaction
     */
    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if (attributeFragment != null) {
            fragmentTransaction.hide(attributeFragment);
        }
        if (collectionFragment != null) {
            fragmentTransaction.hide(collectionFragment);
        }
    }

    /**
     * * 初始化所有的frament
     *
     * @param fragmentTransaction
     */
    private void initAllFragment(FragmentTransaction fragmentTransaction) {

        // Each child is created and added to R.id.mContainerView only once; later switches only
        // hide and show it.
        if (attributeFragment == null) {
            attributeFragment = AttributeFragment.newInstance();
            fragmentTransaction.add(R.id.mContainerView, attributeFragment);
        }

        if (collectionFragment == null) {
            collectionFragment = CollectionFragment.newInstance();
            fragmentTransaction.add(R.id.mContainerView, collectionFragment);
        }

    }


    /**
     * *获取实例
     *
     * @return
     */
    public static BusinessFragment newInstance() {
        BusinessFragment fragment = new BusinessFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the child that tabSelection last showed.
        currentFragment.onActivityResult(requestCode,resultCode,data);
    }


    @Override
    public BusinessPresenter createPresenter() {
        return new BusinessPresenter(mContext);
    }

    @Override
    public void onRequestFailed(String result) {

    }

    @Override
    public void onRequestSuccess(String result) {

    }

}
