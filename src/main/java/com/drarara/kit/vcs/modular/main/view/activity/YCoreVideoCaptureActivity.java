/*
 * Hosts one of three tab fragments, chosen by the MainTabType extra, and sets the title bar to
 * that tab's value. getExtraData selects the tab, which creates the fragment on first use, starts
 * it and records it as current. After the view is built it requests config, and once permissions
 * are granted it sets up text-to-speech, publishing the voice helper to VCSKitManager with a
 * single retry on failure. EventBus events can update the title or close an edit, and closing
 * either pops back and posts a local refresh or finishes the activity.
 */
package com.drarara.kit.vcs.modular.main.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.tts.client.TtsMode;
import com.belsatra.repository.bean.EventBusBean;
import com.belsatra.repository.type.EventBusType;
import com.belsatra.repository.utils.AppManager;
import com.drarara.kit.common.bean.ConfigBean;
import com.drarara.kit.vcs.R;
import com.drarara.kit.vcs.listener.VoiceListener;
import com.drarara.kit.vcs.manager.VCSKitManager;
import com.drarara.kit.vcs.modular.base.view.BaseMvpFragment;
import com.drarara.kit.vcs.modular.base.view.CompatActivity;
import com.drarara.kit.vcs.modular.main.presenter.MainPresenter;
import com.drarara.kit.vcs.modular.main.view.MainView;
import com.drarara.kit.vcs.modular.main.view.fragment.BusinessFragment;
import com.drarara.kit.vcs.modular.main.view.fragment.MineFragment;
import com.drarara.kit.vcs.modular.main.view.fragment.WaitingTaskFragment;
import com.drarara.kit.vcs.type.MainTabType;
import com.drarara.kit.vcs.utils.BaiduVoiceOfflineFilesUtils;
import com.drarara.kit.vcs.utils.VoiceTextUtil;

import org.greenrobot.eventbus.EventBus;

public class YCoreVideoCaptureActivity extends CompatActivity<MainView, MainPresenter> implements MainView {

    /**
     * The fragment shown last. It receives forwarded activity results and is assigned by the tab
     * methods.
     */
    private BaseMvpFragment currentFragment;
    /**
     * The tab fragments are created lazily and reused when the same tab is selected again.
     */
    private WaitingTaskFragment waitingTaskFragment;
    private BusinessFragment businessFragment;
    private MineFragment mineFragment;
    private MainTabType tabType;
    private VoiceTextUtil voiceTextUtil;
    /** 语音初始化失败后是否已重试：只重试一次，再失败则不播报 */
    private boolean mTtsRetried;
    /**
     * On success the helper is shared through VCSKitManager. On failure it is cleared, and init is
     * tried once more with this same listener, so a second failure leaves it null.
     */
    private VoiceListener voiceListener = new VoiceListener() {
        @Override
        public void initSuccess() {
            VCSKitManager.getInstance().setVoiceTextUtil(voiceTextUtil);
        }

        @Override
        public void initFailed() {
            VCSKitManager.getInstance().setVoiceTextUtil(null);
            // mTtsRetried is never reset here, so each activity instance retries at most once.
            if (!mTtsRetried) {
                mTtsRetried = true;
                voiceTextUtil.initTTs(YCoreVideoCaptureActivity.this, TtsMode.MIX, this);
            }
        }
    };

    public static void startActivity(Activity activity, MainTabType currentType) {
        Bundle bundle = new Bundle();
        // The tab type is passed as a Serializable under activity_start_key_model, which
        // getExtraData reads.
        bundle.putSerializable("activity_start_key_model", currentType);
        AppManager.switchActivity(activity, YCoreVideoCaptureActivity.class, bundle);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_main_kit_vcs_kit_drarara);
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void afterInitView() {
        // Config is requested only after the view is built; the ConfigBean success callback does
        // nothing.
        getPresenter().requestConfig();
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {

    }

    @Override
    protected void permissionSuccess() {
        super.permissionSuccess();
        // Speech is set up only after permissions are granted; on denial the shared helper is
        // cleared instead.
        initTTs();
    }

    @Override
    protected void permissionFailed() {
        super.permissionFailed();
        VCSKitManager.getInstance().setVoiceTextUtil(null);
    }

    /**
     * 初始化 语音播报内容
     */
    private void initTTs() {
        // Offline voice assets are prepared before init. An existing helper from VCSKitManager is
        // reused, and a new one is created only when none exists.
        BaiduVoiceOfflineFilesUtils.initAssets(getAssets());
        voiceTextUtil = VCSKitManager.getInstance().getVoiceTextUtil();
        if (voiceTextUtil == null) {
            voiceTextUtil = new VoiceTextUtil();
        }
        voiceTextUtil.initTTs(this, TtsMode.MIX, voiceListener);
    }

    @Override
    public MainPresenter createPresenter() {
        return new MainPresenter(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to whichever fragment tabSelection made current, so a tab must have been
        // chosen in getExtraData first.
        currentFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestFailed(String msg) {

    }

    @Override
    public void onRequestSuccess(String result) {

    }

    @Override
    public void onRequestSuccess(ConfigBean configBean) {

    }

    @Override
    public void onEventMainThread(EventBusBean eventBusBean) {
        super.onEventMainThread(eventBusBean);
        // Events without a bean or a type are ignored.
        if (eventBusBean == null) {
            return;
        }
        EventBusType eventBusType = eventBusBean.getEventBusType();
        if (eventBusType == null) {
            return;
        }
        switch (eventBusType) {
            case UPDATE_TITLE:
                String title = String.valueOf(eventBusBean.getObject());
                setCustomTitle(title);
                break;
            case CLOSE_EDIT:
                closeEdit();
                break;
            default:
                break;
        }
    }

    private void closeEdit() {
        // When onBackStackFragment returns true, the title goes back to the tab's value and a
        // local refresh is posted. Otherwise the activity finishes.
        boolean stackFragment = onBackStackFragment();
        setCustomTitle(tabType.getValue());
        if (stackFragment) {
            updateData();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Default back handling may change the title, so it is reset to the current tab's value.
        setCustomTitle(tabType.getValue());
    }

    private void updateData() {
        EventBusBean busBean = new EventBusBean();
        busBean.setEventBusType(EventBusType.LOCAL_REFRESH);
        // Posts LOCAL_REFRESH with 0 as its payload for subscribers to reload.
        busBean.setObject(0);
        EventBus.getDefault().post(busBean);
    }

    @Override
    protected void initTopBar(Bundle savedInstanceState) {
        backVisible(false);
        displayCustomLeft(0);
    }

    @Override
    protected void backOnClick() {
        // The custom back button takes the same path as a CLOSE_EDIT event.
        closeEdit();
    }

    @Override
    protected void getExtraData(Intent intent) {
        // The extra must be present, because tabSelection switches on it; selecting here attaches
        // the first fragment.
        tabType = (MainTabType) intent.getSerializableExtra("activity_start_key_model");
        tabSelection(tabType);
    }

    @Override
    protected int fragmentLayoutId() {
        // Container view id used for the tab fragments.
        return R.id.mContainerView;
    }

    /**
     * @param type 菜单值
     */
    private void tabSelection(MainTabType type) {
        // Stored so closeEdit and onBackPressed can restore this tab's title.
        tabType = type;
        switch (type) {
            case TAB_MINE:
                tabMine();
                break;
            case TAB_BUSINESS:
                tabBusiness();
                break;
            case TAB_WAITING:
                tabWaiting();
                break;
            default:
                break;
        }
        setCustomTitle(type.getValue());
        // Rebuilds the options menu for the newly selected tab.
        invalidateOptionsMenu();
    }

    private void tabWaiting() {
        if (waitingTaskFragment == null) {
            waitingTaskFragment = WaitingTaskFragment.newInstance();
        }
        // The fragment is started before it is recorded as current, and the same order holds in
        // tabMine and tabBusiness.
        startFragment(waitingTaskFragment);
        currentFragment = waitingTaskFragment;
    }

    private void tabMine() {
        if (mineFragment == null) {
            mineFragment = MineFragment.newInstance();
        }
        startFragment(mineFragment);
        currentFragment = mineFragment;
    }

    private void tabBusiness() {
        if (businessFragment == null) {
            businessFragment = BusinessFragment.newInstance();
        }
        startFragment(businessFragment);
        currentFragment = businessFragment;
    }
}
