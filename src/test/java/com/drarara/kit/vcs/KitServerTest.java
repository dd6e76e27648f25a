/*
 * Base for tests that need the kit running against a local test server. Before each test it starts
 * a server on a free port, resets API's cached address, initialises VCSKitManager with the
 * server's base URL, signs in with a token issued by the server and builds a plain Activity. After
 * each test it stops the server. await, view and awaitCall let subclasses wait for asynchronous
 * work by running the main looper. They also record view callbacks through dynamic proxies that
 * append method names and argument arrays in pairs to one shared list.
 */
package com.drarara.kit.vcs;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.drarara.kit.vcs.bean.UserBean;
import com.drarara.kit.vcs.bean.VcsParams;
import com.drarara.kit.vcs.manager.VCSKitManager;
import com.drarara.kit.vcs.utils.API;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.StandInServer;

/**
 * 组件测试基类：启动替身服务器，初始化组件并以 agent01 登录
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class KitServerTest {

    protected StandInServer server;
    protected Activity activity;

    @Before
    public void startKit() throws Exception {
        // Port 0 lets the server pick a free port, which getBaseUrl then carries.
        server = StandInServer.start(0);
        // Done before the kit is set up, so no API address computed for an earlier test's port
        // survives into this one.
        newServerAddress();
        VCSKitManager.getInstance().init(RuntimeEnvironment.getApplication(), false);
        VcsParams params = new VcsParams();
        params.setBaseUrl(server.getBaseUrl());
        VCSKitManager.getInstance().setVcsParams(params);
        signIn(server.issueToken("agent01"));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** API 的地址在第一次使用时按服务地址算好：每次换服务器（端口）后重算 */
    public static void newServerAddress() throws Exception {
        Field instance = API.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // instance is a static field, so the object argument to set is null, and null is also the
        // new value.
        instance.set(null, null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected void signIn(String token) {
        UserBean user = new UserBean();
        user.setId("10001");
        user.setAccount("agent01");
        user.setUserName("张三");
        user.setVcsToken(token);
        // The user is set directly instead of through a login request; only the token comes from
        // the server.
        VCSKitManager.getInstance().setUserBean(user);
    }

    /**
     * 运行主线程消息直到条件成立（最多约10秒）
     */
    protected void await(Callable<Boolean> condition) throws Exception {
        // 500 passes with a 20 ms sleep each give the limit of roughly ten seconds.
        for (int i = 0; i < 500; i++) {
            // Idling the main looper runs everything posted to it, so results that background work
            // hands to the main thread are delivered between checks.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** 视图替身：记下每个回调的参数，按方法名取 */
    @SuppressWarnings("unchecked")
    protected <V> V view(Class<V> type) {
        // The proxy implements only the given interface; returning null from a method with a
        // primitive return type would throw, so it fits views whose methods return void or
        // objects.
        return (V) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                calls.add(method.getName());
                // Each call adds two entries, the name and then its argument array (empty for
                // no-argument methods), so a name is directly followed by its arguments.
                calls.add(args == null ? new Object[0] : args);
                return null;
            }
        });
    }

    /**
     * Shared by every proxy that view creates, so callbacks from all views in a test land in one
     * list.
     */
    private final List<Object> calls = new CopyOnWriteArrayList<>();

    /** 等到名为 name 的回调，返回它的参数（取走） */
    protected Object[] awaitCall(final String name) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return calls.contains(name);
            }
        });
        // indexOf finds the earliest call with that name; removing at i twice takes the name and
        // then the arguments that shifted into its place, e.g. [a, args1, onX, args2] gives i = 2
        // and returns args2.
        int i = calls.indexOf(name);
        calls.remove(i);
        return (Object[]) calls.remove(i);
    }
}
