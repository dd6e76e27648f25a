/*
 * Drives the app's screens under Robolectric against one StandInServer shared by the whole class,
 * whose base URL becomes the AppContext.KEY_BASE_HOST system property before any activity is
 * built. Each test builds activities directly, clicks views, then pumps the main looper through
 * waitFor until a started intent, toast or dialog appears, because server replies arrive
 * asynchronously. The helpers chain: signIn returns the intent that starts MainActivity, and
 * openSetting builds on it to reach settings mode. Tests that change server data or kit singletons
 * undo it in finally blocks, because both outlive a single test.
 */
package com.drarara.collect;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.drarara.collect.modular.common.view.activity.DispatchActivity;
import com.drarara.collect.modular.common.view.activity.UserCenterActivity;
import com.drarara.collect.modular.main.view.activity.MainActivity;
import com.drarara.collect.type.UserCenterType;
import com.drarara.kit.common.bean.TransactionBean;
import com.drarara.kit.common.type.SwitchType;
import com.drarara.kit.vcs.KitServerTest;
import com.drarara.kit.vcs.bean.UserBean;
import com.drarara.kit.vcs.manager.TransactionManager;
import com.drarara.kit.vcs.manager.VCSKitManager;
import com.drarara.kit.vcs.modular.main.view.activity.YCoreVideoCaptureActivity;
import com.drarara.kit.vcs.type.MainTabType;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 应用的界面: 启动, 登录, 首页, 设置, 修改密码, 版本检测, 令牌过期
 */
@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {

    /**
     * Started once for the class and stopped once, so server-side data changes persist from test
     * to test unless undone.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        // Port 0 lets the server pick a free port; getBaseUrl reports whichever was chosen.
        server = StandInServer.start(0);
        // Must be set before the first activity is built so the app sends its requests to this
        // server.
        System.setProperty(AppContext.KEY_BASE_HOST, server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** 偏好对象在同一进程的各测试间保留: 每个测试从未登录开始 */
    @Before
    public void signedOut() throws Exception {
        KitServerTest.newServerAddress();
        VCSKitManager.getInstance().clearUserInfo();
    }

    /**
     * Condition polled by waitFor; callers implement it with anonymous classes.
     */
    interface Cond {
        boolean ok();
    }

    /** 推进主线程直到条件成立 (至多约10秒) */
    static void waitFor(Cond cond) throws InterruptedException {
        // Each round runs pending main-looper work and then sleeps 20 ms so network threads can
        // post their replies; 500 rounds give roughly 10 seconds of sleep.
        for (int i = 0; i < 500 && !cond.ok(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A final idle and check after the loop lets a condition met on the last round pass;
        // otherwise the assertion fails with "timed out".
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", cond.ok());
    }

    static <T extends Activity> T launch(Class<T> clazz, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so its views can
        // be found and clicked right away.
        return Robolectric.buildActivity(clazz, intent).setup().get();
    }

    /** 等待打开目标界面 (跳过其他界面, 如授权界面), 返回其意图 */
    static Intent waitStarted(final Activity from, final Class<?> target) throws InterruptedException {
        // A one-element array lets the anonymous Cond store the match, since captured locals must
        // be final.
        final Intent[] found = new Intent[1];
        waitFor(new Cond() {
            public boolean ok() {
                Intent next;
                // Drains started intents in order and drops those for other activities; dropped
                // intents cannot be inspected later.
                while (found[0] == null && (next = shadowOf(from).getNextStartedActivity()) != null) {
                    // Intents carry a ComponentName, so the match is by class name, not by Class
                    // object.
                    if (next.getComponent().getClassName().equals(target.getName())) {
                        found[0] = next;
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    /**
     * Returns null before any toast is shown; otherwise it reads tv_toast in the toast's custom
     * view, so it depends on the app's toast layout.
     */
    static String toastText() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    static void waitToast(final String text) throws InterruptedException {
        waitFor(new Cond() {
            public boolean ok() {
                // Calling equals on the expected text tolerates the null that toastText returns
                // when no toast exists.
                return text.equals(toastText());
            }
        });
    }

    /**
     * Sets the text directly, with no focus change or key events.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** 账号密码登录, 返回登录后打开首页的意图 */
    static Intent signIn(String password) throws InterruptedException {
        // Built without a mode extra; the account, password and sign-in views must still be
        // present.
        UserCenterActivity signIn = launch(UserCenterActivity.class, null);
        type(signIn, R.id.etAccount, "agent01");
        type(signIn, R.id.etPassword, password);
        signIn.findViewById(R.id.btnSignIn).performClick();
        // Returns the intent, not a MainActivity, so callers can build the main screen themselves.
        return waitStarted(signIn, MainActivity.class);
    }

    @Test
    public void launchWithoutUserShowsSignIn() {
        DispatchActivity dispatch = launch(DispatchActivity.class, null);
        // With no stored user, DispatchActivity starts the next screen during setup, so no waiting
        // is needed.
        Intent next = shadowOf(dispatch).getNextStartedActivity();
        assertEquals(UserCenterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(UserCenterType.LOGIN, next.getSerializableExtra("activity_start_key_model"));
        assertNotNull(launch(UserCenterActivity.class, next).findViewById(R.id.btnSignIn));
    }

    @Test
    public void passwordSignInOpensMainAndWrongPasswordShowsServerMessage() throws Exception {
        UserCenterActivity wrong = launch(UserCenterActivity.class, null);
        type(wrong, R.id.etAccount, "agent01");
        type(wrong, R.id.etPassword, "badpass");
        wrong.findViewById(R.id.btnSignIn).performClick();
        // The expected text comes from the server's error reply, not from a string resource.
        waitToast("账号或密码错误");
        // A rejected sign-in must leave no user stored.
        assertNull(VCSKitManager.getInstance().getUserBean());

        signIn("123456");
        UserBean user = VCSKitManager.getInstance().getUserBean();
        assertEquals("张三", user.getUserName());
        // Only checks that a token exists, since the server issues its value.
        assertTrue(user.getVcsToken().length() > 0);
    }

    @Test
    public void phoneCodeSignIn() throws Exception {
        UserCenterActivity a = launch(UserCenterActivity.class, null);
        type(a, R.id.etAccount, "agent01");
        type(a, R.id.etPhone, "13800000000");
        a.findViewById(R.id.btnGetCode).performClick();
        waitToast(a.getString(R.string.string_code_sent));
        // getCode reads the code the server generated for this phone, so it is called only after
        // the sent toast shows that the request arrived.
        type(a, R.id.etCode, server.getCode("13800000000"));
        a.findViewById(R.id.btnCodeSignIn).performClick();
        waitStarted(a, MainActivity.class);
        // The same id is reused by staleTokenReturnsToSignIn for its stale user.
        assertEquals("10001", VCSKitManager.getInstance().getUserBean().getId());
    }

    /** 首页打开设置 */
    static UserCenterActivity openSetting() throws InterruptedException {
        // Each call performs a fresh password sign-in before opening the main screen.
        MainActivity main = launch(MainActivity.class, signIn("123456"));
        main.findViewById(R.id.btnSetting).performClick();
        Intent intent = waitStarted(main, UserCenterActivity.class);
        // Settings reuse UserCenterActivity; the mode extra selects the settings layout.
        assertEquals(UserCenterType.SETTING, intent.getSerializableExtra("activity_start_key_model"));
        return launch(UserCenterActivity.class, intent);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void settings() throws Exception {
        UserCenterActivity setting = openSetting();
        // The label comes from a format resource filled with "1.1.0", so this expects that version
        // name.
        assertEquals(setting.getString(R.string.string_version_number, "1.1.0"),
                ((TextView) setting.findViewById(R.id.btnVersionNum)).getText().toString());

        ((CompoundButton) setting.findViewById(R.id.mSwitchButton)).setChecked(true);
        // Checking the switch must store the only-wifi preference at once, with no save step.
        assertTrue(SwitchType.isOnlyWifi());

        // Reflection reaches the private transactionBeanList so the test can fake an upload in
        // progress without running one.
        Field field = TransactionManager.class.getDeclaredField("transactionBeanList");
        field.setAccessible(true);
        List<TransactionBean> uploading = (List<TransactionBean>) field.get(TransactionManager.getInstance());
        // One pending entry must make sign-out refuse with the uploading toast.
        uploading.add(new TransactionBean());
        try {
            setting.findViewById(R.id.btnSignOut).performClick();
            assertEquals(setting.getString(R.string.string_current_exit_task_uploading), toastText());
        } finally {
            // Cleared in finally so the fake entry cannot block the next sign-out click or leak
            // into other tests.
            uploading.clear();
        }

        // With no uploads pending, the click shows a confirm dialog whose positive button signs
        // out.
        setting.findViewById(R.id.btnSignOut).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btnPositive).performClick();
        Intent login = waitStarted(setting, UserCenterActivity.class);
        assertEquals(UserCenterType.LOGIN, login.getSerializableExtra("activity_start_key_model"));
        assertFalse(VCSKitManager.getInstance().isCheckUserStatus());
    }

    @Test
    public void changePasswordThenSignInWithNewOne() throws Exception {
        UserCenterActivity setting = openSetting();
        // Clicking opens the change-password form; idle lets the posted view changes finish before
        // its fields are typed into.
        setting.findViewById(R.id.mChangePasswordLL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        type(setting, R.id.etCurrentPassword, "123456");
        type(setting, R.id.etPassword, "654321");
        // A confirm that differs from the new password is rejected at once with
        // string_password_error, so no wait is needed.
        type(setting, R.id.etConfirm, "654322");
        setting.findViewById(R.id.btnDone).performClick();
        assertEquals(setting.getString(R.string.string_password_error), toastText());
        try {
            type(setting, R.id.etConfirm, "654321");
            setting.findViewById(R.id.btnDone).performClick();
            // On success the screen starts UserCenterActivity, and the toast text comes from the
            // server reply.
            waitStarted(setting, UserCenterActivity.class);
            assertEquals("密码修改成功", toastText());
            // Signing in with the new password shows that the server stored it.
            signIn("654321");
        } finally {
            // Puts the first user's stored password field back in the shared server data even if
            // an assertion failed, so later tests see the original record.
            server.getData().getJSONArray("users").getJSONObject(0).put("password", "e14fcd72fc01736928c70c08a0328de5");
        }
    }

    static void grantAll() {
        // Grants these permissions up front so screens launched afterwards find them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.MODIFY_AUDIO_SETTINGS,
                android.Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void staleTokenReturnsToSignIn() throws Exception {
        // A user whose token the server never issued; with a stored user, DispatchActivity routes
        // to MainActivity instead of the login screen.
        UserBean stale = new UserBean();
        stale.setId("10001");
        stale.setVcsToken("stale");
        VCSKitManager.getInstance().setUserBean(stale);
        DispatchActivity dispatch = launch(DispatchActivity.class, null);
        MainActivity main = launch(MainActivity.class, waitStarted(dispatch, MainActivity.class));
        // The main screen's request is rejected for the stale token, after which the login mode
        // opens and the stored user is cleared.
        Intent login = waitStarted(main, UserCenterActivity.class);
        assertEquals(UserCenterType.LOGIN, login.getSerializableExtra("activity_start_key_model"));
        assertNull(VCSKitManager.getInstance().getUserBean());
    }

    /** 首页的三个入口打开视频采集界面并显示对应页签 */
    @Test
    public void mainScreenOpensTheKitTabs() throws Exception {
        MainActivity main = launch(MainActivity.class, signIn("123456"));
        // Buttons and tabs pair by index: each button must open the capture screen with the
        // matching tab as its mode extra.
        int[] ids = {R.id.btnMine, R.id.btnBusiness, R.id.btnWaiting};
        MainTabType[] tabs = {MainTabType.TAB_MINE, MainTabType.TAB_BUSINESS, MainTabType.TAB_WAITING};
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            // waitStarted consumes intents only up to the match, so each round finds its own
            // intent.
            Intent intent = waitStarted(main, YCoreVideoCaptureActivity.class);
            assertEquals(tabs[i], intent.getSerializableExtra("activity_start_key_model"));
            YCoreVideoCaptureActivity kit = launch(YCoreVideoCaptureActivity.class, intent);
            // startsWith lets the title carry more text after the tab value.
            assertTrue(((TextView) kit.findViewById(R.id.tvTitle)).getText().toString().startsWith(tabs[i].getValue()));
            // After setup the container must already hold a fragment.
            assertNotNull(kit.getSupportFragmentManager().findFragmentById(R.id.mContainerView));
        }
    }

    /** 设置: 操作手册提示, 更新内容页 */
    @Test
    public void settingsManualAndUpdateContent() throws Exception {
        UserCenterActivity setting = openSetting();
        setting.findViewById(R.id.mOperationManualLL).performClick();
        // The manual entry only shows this toast.
        assertEquals("操作手册", toastText());
        setting.findViewById(R.id.mUpdateContentLL).performClick();
        // Idle lets the update-content page replace the settings views before its title is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(setting.getString(R.string.string_update_content),
                ((TextView) setting.findViewById(R.id.tvTitle)).getText().toString());
        // The page URL is the server base URL plus a fixed path, so it follows whatever host the
        // test set.
        assertEquals(server.getBaseUrl() + "vcs/resources/client/index.html#/updateDetails",
                ((com.tencent.smtt.sdk.WebView) setting.findViewById(R.id.mBridgeWebView)).getUrl());
    }

    /**
     * JUnit creates a fresh folder for each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** 新版本: 更新提示, 下载进度, 安装提示 */
    @Test
    public void newerVersionDownloadsWithProgressThenOffersInstall() throws Exception {
        grantAll();
        // 100000 zero bytes form the file the server serves for download; the install intent's
        // file is checked for this length.
        FileOutputStream out = new FileOutputStream(new File(tmp.getRoot(), "collect.apk"));
        out.write(new byte[100000]);
        out.close();
        // The previous downloadDir is kept so finally can restore it.
        Object dir = server.getData().get("downloadDir");
        server.getData().put("downloadDir", tmp.getRoot().getAbsolutePath());
        // Raising checkVersion from 10 to 11 makes the server report a newer version, so the login
        // screen's own version check shows the update dialog with the server's change notes.
        server.getData().getJSONObject("version").put("checkVersion", 11);
        try {
            final UserCenterActivity a = launch(UserCenterActivity.class, null);
            // The version check starts by itself when the login screen opens, so the test only
            // waits.
            waitFor(new Cond() {
                public boolean ok() {
                    Dialog d = ShadowDialog.getLatestDialog();
                    return d != null && d.isShowing() && "1.优化上传稳定性\n2.修复已知问题".equals(
                            ((TextView) d.findViewById(R.id.tvMessage)).getText().toString());
                }
            });
            // The positive button starts the download.
            ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
            waitFor(new Cond() {
                public boolean ok() {
                    Dialog d = ShadowDialog.getLatestDialog();
                    return d != null && d.isShowing() && a.getString(R.string.string_download_finish).equals(
                            ((TextView) d.findViewById(R.id.tvMessage)).getText().toString());
                }
            });
            // By now the latest dialog is the finish prompt, so the progress dialog is found among
            // all shown dialogs; the last match wins.
            ProgressDialog progress = null;
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof ProgressDialog) {
                    progress = (ProgressDialog) d;
                }
            }
            // Progress must reach 100 and the progress dialog must be dismissed.
            assertEquals(100, progress.getProgress());
            assertFalse(progress.isShowing());
            ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
            // The install prompt's positive button starts an ACTION_VIEW intent whose data path
            // points at the downloaded file.
            Intent install = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            // The length must equal the 100000 bytes written, so the whole file was downloaded.
            assertEquals(100000, new File(install.getData().getPath()).length());
        } finally {
            // Restores both values even when an assertion fails.
            server.getData().put("downloadDir", dir);
            server.getData().getJSONObject("version").put("checkVersion", 10);
        }
    }

    /** 版本无更新时校验签名证书: 证书不符则提示并退出 */
    @Test
    public void foreignCertificateIsRefused() throws Exception {
        grantAll();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Replaces the package's signatures with arbitrary bytes so the certificate check that
        // follows an up-to-date version check fails.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg).signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3})};
        final UserCenterActivity a = launch(UserCenterActivity.class, null);
        waitFor(new Cond() {
            public boolean ok() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && a.getString(R.string.string_check_failed).equals(
                        ((TextView) d.findViewById(R.id.tvMessage)).getText().toString());
            }
        });
        // The positive button of the check-failed dialog must finish the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        assertTrue(a.isFinishing());
    }
}
