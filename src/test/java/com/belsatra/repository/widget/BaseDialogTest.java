/*
 * Robolectric test of BaseDialog's buttons. A chained builder sets the title, message and buttons
 * by index, then the test clicks views found by id and records which listeners run. Index 0 fills
 * the negative button, 1 the neutral one and 2 the positive one, and a button that has not been
 * set stays hidden.
 */
package com.belsatra.repository.widget;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.belsatra.repository.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用对话框: 按钮显示与回调
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseDialogTest {

    private Activity activity;
    private BaseDialog dialog;
    /**
     * Filled by the listeners in click order and compared as a string.
     */
    private final List<String> clicks = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private DialogInterface.OnClickListener record(final String name) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Each listener must receive this same dialog as its DialogInterface.
                assertSame(BaseDialogTest.this.dialog, dialog);
                clicks.add(name);
            }
        };
    }

    @Test
    public void buttonsCallTheirListenersWithTheDialog() {
        dialog = new BaseDialog(activity);
        dialog.setTitleText("提示").setMessage("确定退出?")
                .setButton(0, "取消", record("negative"))
                .setButton(2, "确定", record("positive"));
        dialog.show();

        // With at least one button set, the bottom bar shows, while the unset neutral button and
        // the input field stay hidden.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.lnlBottom).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.btnNeutral).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.etInput).getVisibility());

        dialog.findViewById(R.id.btnPositive).performClick();
        dialog.findViewById(R.id.btnNegative).performClick();
        dialog.findViewById(R.id.btnNeutral).performClick();
        // The neutral button has no listener yet, so clicking it adds nothing and only two entries
        // appear, in click order.
        assertEquals("[positive, negative]", clicks.toString());

        // A button set after show takes effect at once, and a string resource id works in place of
        // text.
        dialog.setButton(1, R.string.app_name, record("neutral"));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btnNeutral).getVisibility());
        dialog.findViewById(R.id.btnNeutral).performClick();
        assertEquals("[positive, negative, neutral]", clicks.toString());
    }
}
