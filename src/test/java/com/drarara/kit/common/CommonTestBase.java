/*
 * Base for common-layer tests that need a server: before each test it starts a new StandInServer,
 * initializes CommonManager and points both the VCS URL and the CMS location of a new ConfigBean
 * at the server's base URL, and after each test it stops that server. Subclasses wait for
 * asynchronous callbacks with await and build input files with randomFile.
 */
package com.drarara.kit.common;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.drarara.kit.common.bean.CmsLocationBean;
import com.drarara.kit.common.bean.ConfigBean;
import com.drarara.kit.common.tool.util.CommonManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Random;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * 公共层测试基类：启动替身服务器，初始化公共层并指向它
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class CommonTestBase {

    protected StandInServer server;

    @Before
    public void startServer() {
        // A new server per test, unlike the per-class server of the app screen tests.
        server = StandInServer.start(0);
        CommonManager.getInstance().init(RuntimeEnvironment.getApplication(), false);
        CommonManager.getInstance().setVcsUrl(server.getBaseUrl());
        CmsLocationBean location = new CmsLocationBean();
        location.setIpAddr(server.getBaseUrl());
        ConfigBean config = new ConfigBean();
        config.setCmsLocation(location);
        CommonManager.getInstance().setConfigBean(config);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** 运行主线程消息（含延时消息）直到条件成立，最多约10秒 */
    protected static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            // idleFor advances the looper clock by 100 ms each round so delayed messages also run;
            // 400 rounds give 8 seconds of real sleep plus 40 seconds of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        // Reached only when no round saw the condition hold.
        fail("timed out");
    }

    /** 随机内容的文件 */
    protected static File randomFile(File dir, String name, int size) throws Exception {
        byte[] data = new byte[size];
        // Seeding with the size makes a file of a given size identical on every run.
        new Random(size).nextBytes(data);
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(data);
        out.close();
        return file;
    }
}
