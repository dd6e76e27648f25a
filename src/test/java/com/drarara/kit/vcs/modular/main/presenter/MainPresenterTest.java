/*
 * Checks that MainPresenter.requestConfig hands the server's config to the view and also keeps it
 * where AppUtils can read it. Then, with the server stopped and CommonManager's config cleared, a
 * new request must restore a config with the same CMS token.
 */
package com.drarara.kit.vcs.modular.main.presenter;

import static org.junit.Assert.assertEquals;

import com.drarara.kit.common.bean.ConfigBean;
import com.drarara.kit.common.tool.util.CommonManager;
import com.drarara.kit.vcs.KitServerTest;
import com.drarara.kit.vcs.modular.main.view.MainView;
import com.drarara.kit.vcs.utils.AppUtils;

import org.junit.Test;

import java.util.concurrent.Callable;

public class MainPresenterTest extends KitServerTest {

    /**
     * Each call builds a new presenter and proxy view, so the second request does not reuse state
     * from the first.
     */
    private void requestConfig() {
        MainPresenter presenter = new MainPresenter(activity);
        presenter.attachView(view(MainView.class));
        presenter.requestConfig();
    }

    @Test
    public void configIsFetchedCachedAndServedFromCacheWhenServerIsDown() throws Exception {
        requestConfig();
        ConfigBean config = (ConfigBean) awaitCall("onRequestSuccess")[0];
        assertEquals("640x480", config.getFrameSize());
        // The CMS address in the config is the test server's own base URL.
        assertEquals(server.getBaseUrl(), config.getCmsLocation().getIpAddr());
        assertEquals("vcs-video", config.getCmsLocation().getVideoBucket());
        // The config is already readable through AppUtils by the time the view callback arrives.
        assertEquals(config.getCmsToken(), AppUtils.getConfigBean().getCmsToken());

        server.stop();
        // Clearing the in-memory config means only a newly set value can end the wait below.
        CommonManager.getInstance().setConfigBean(null);
        requestConfig();
        // No view callback is awaited here; the wait ends when CommonManager holds a config again.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return CommonManager.getInstance().getConfigBean() != null;
            }
        });
        assertEquals(config.getCmsToken(), CommonManager.getInstance().getConfigBean().getCmsToken());
    }
}
