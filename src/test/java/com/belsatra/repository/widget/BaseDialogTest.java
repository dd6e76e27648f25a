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
    private final List<String> clicks = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private DialogInterface.OnClickListener record(final String name) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clicks.add(name);
            }
        };
    }

    @Test
    public void buttonsCallTheirListeners() {
        BaseDialog dialog = new BaseDialog(activity);
        dialog.setTitleText("提示").setMessage("确定退出?")
                .setButton(0, "取消", record("negative"))
                .setButton(2, "确定", record("positive"));
        dialog.show();

        assertEquals(View.VISIBLE, dialog.findViewById(R.id.lnlBottom).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.btnNeutral).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.etInput).getVisibility());

        dialog.findViewById(R.id.btnPositive).performClick();
        dialog.findViewById(R.id.btnNegative).performClick();
        dialog.findViewById(R.id.btnNeutral).performClick();
        assertEquals("[positive, negative]", clicks.toString());
    }

    @Test
    public void listenerGetsTheDialogAndResourceButtonShows() {
        final BaseDialog dialog = new BaseDialog(activity);
        final DialogInterface[] got = new DialogInterface[1];
        dialog.setButton(1, R.string.app_name, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                got[0] = d;
            }
        });
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btnNeutral).getVisibility());
        dialog.findViewById(R.id.btnNeutral).performClick();
        assertSame(dialog, got[0]);
    }

    @Test
    public void inputShowsWhenSetAndIsRead() {
        BaseDialog dialog = new BaseDialog(activity);
        dialog.setInputText("13800000000");
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.etInput).getVisibility());
        assertEquals("13800000000", dialog.getInputText());
    }
}
