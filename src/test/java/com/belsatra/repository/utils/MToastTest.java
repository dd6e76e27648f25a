/*
 * Checks that MToast shows text in a custom view with a tv_toast text field, skips empty text and
 * resolves string resources. DisplayToast must be initialised with the application before any
 * toast is shown.
 */
package com.belsatra.repository.utils;

import android.app.Application;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.belsatra.repository.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * 自定义Toast显示文字
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MToastTest {

    @Before
    public void setUp() {
        DisplayToast.getInstance().init(RuntimeEnvironment.getApplication());
    }

    private String latestText() {
        // Reads the text from the tv_toast view inside the latest toast's custom layout.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    @Test
    public void showToastShowsTextAndSkipsEmptyAndResourceTextShows() {
        MToast.showToast("保存成功");
        assertEquals("保存成功", latestText());
        assertEquals(1, ShadowToast.shownToastCount());

        MToast.showToast("");
        // The count stays at 1, so an empty string shows no toast.
        assertEquals(1, ShadowToast.shownToastCount());

        MToast.longToast(R.string.app_name);
        // longToast with a resource id shows the resolved string.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name), latestText());
    }
}
