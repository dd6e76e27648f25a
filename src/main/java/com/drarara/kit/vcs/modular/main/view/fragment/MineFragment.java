/*
 * Hosts three ListPageFragment pages in a pager that cannot be swiped: locally saved, uploading
 * and uploaded, in that tab order, each set to its TransactionType before being added. Selecting a
 * tab posts LOCAL_REFRESH with the tab position so the pages can reload, then moves the pager.
 * EventBus SWITCH_PAGE events change the visible tab, and ITEM_EDIT events open BusinessFragment
 * with the transaction to edit.
 */
package com.drarara.kit.vcs.modular.main.view.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.belsatra.repository.bean.EventBusBean;
import com.belsatra.repository.bean.MenuBean;
import com.belsatra.repository.type.EventBusType;
import com.belsatra.repository.view.adapter.FragmentAdapter;
import com.belsatra.repository.widget.NoScrollViewPager;
import com.drarara.kit.common.bean.TransactionBean;
import com.drarara.kit.vcs.R;
import com.drarara.kit.vcs.modular.base.view.CompatFragment;
import com.drarara.kit.vcs.modular.main.presenter.MinePresenter;
import com.drarara.kit.vcs.modular.main.view.MineView;
import com.drarara.kit.vcs.type.TransactionType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MineFragment extends CompatFragment<MineView, MinePresenter> implements MineView {


    private TabLayout mOrderTabLayout;
    private NoScrollViewPager mOrderPager;

    /**
     * Index in this array is the tab position, so position 1 is the uploading tab that SWITCH_PAGE
     * 1 shows.
     */
    private TransactionType[] transactionTypes = new TransactionType[]{
            TransactionType.TRANSACTION_STATUS_LOCAL_SAVED,
            TransactionType.TRANSACTION_STATUS_UPLOADING,
            TransactionType.TRANSACTION_STATUS_UPLOADED

    };

    @Override
    public int getContentView() {
        return R.layout.fragment_mine_vcs_kit_drarara;
    }

    @Override
    public void initContentView(View contentView) {
        mOrderTabLayout = contentView.findViewById(R.id.mOrderTabLayout);
        mOrderPager = contentView.findViewById(R.id.mOrderPager);
    }


    public static MineFragment newInstance() {
        MineFragment mineFragment = new MineFragment();
        Bundle bundle = new Bundle();
        mineFragment.setArguments(bundle);
        return mineFragment;
    }


    @Override
    public void onEventMainThread(EventBusBean eventBusBean) {
        super.onEventMainThread(eventBusBean);
        if (eventBusBean != null) {
            EventBusType eventBusType = eventBusBean.getEventBusType();
            if (eventBusType != null) {
                switch (eventBusType) {
                    case ITEM_EDIT:
                        // The edited transaction comes in the event's params, not in its object.
                        TransactionBean transactionBean = (TransactionBean) eventBusBean.getParams();
                        updateTransaction(transactionBean);
                        break;
                    case SWITCH_PAGE:
                        int index = (int) eventBusBean.getObject();
                        setCurrentIndex(index);
                        break;
                }
            }
        }
    }

    /**
     * Any index above 2 falls back to tab 1, the uploading tab; indexes 0 to 2 are used as given.
     */
    private void setCurrentIndex(int index) {
        if (index > 2) {
            mOrderPager.setCurrentItem(1);
        } else {
            mOrderPager.setCurrentItem(index);
        }
    }

    /**
     * Creates a BusinessFragment, passes it the transaction, then starts it through startFragment
     * with true.
     */
    private void updateTransaction(TransactionBean transactionBean) {
        BusinessFragment businessFragment = BusinessFragment.newInstance();
        businessFragment.updateTransaction(transactionBean);
        startFragment(businessFragment, true);
    }


    @Override
    public void initData() {
        super.initData();
        List<MenuBean> tabTitle = new ArrayList<>();
        // Each page must get its tab type before it initialises, because ListPageFragment reads it
        // in initData.
        for (int i = 0; i < transactionTypes.length; i++) {
            TransactionType transactionType = transactionTypes[i];
            ListPageFragment orderFragment = new ListPageFragment();
            orderFragment.setCurrentTabType(transactionType);
            MenuBean menuBean = new MenuBean(orderFragment, transactionType.getValue());
            tabTitle.add(menuBean);
        }
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getChildFragmentManager(), tabTitle,
                mContext);
        mOrderPager.setNoScroll(true);
        mOrderPager.setAdapter(fragmentAdapter);
        // A limit of 3 is more than the two other pages, so all three stay loaded and each keeps
        // receiving EventBus events.
        mOrderPager.setOffscreenPageLimit(3);
        mOrderTabLayout.setupWithViewPager(mOrderPager);
        mOrderTabLayout.addOnTabSelectedListener(onTabSelectedListener);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Every ListPageFragment receives this broadcast; only position 0 makes them reload their
     * data.
     */
    private void updateData(int position) {
        EventBusBean busBean = new EventBusBean();
        busBean.setEventBusType(EventBusType.LOCAL_REFRESH);
        busBean.setObject(position);
        EventBus.getDefault().post(busBean);
    }


    private TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // The refresh event is posted before the pager switches, and the pages react to it on
            // the main thread.
            updateData(tab.getPosition());
            mOrderPager.setCurrentItem(tab.getPosition());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    @Override
    public MinePresenter createPresenter() {
        return new MinePresenter(mContext);
    }

    @Override
    public void onRequestFailed(String result) {

    }

    @Override
    public void onRequestSuccess(String result) {

    }
}
