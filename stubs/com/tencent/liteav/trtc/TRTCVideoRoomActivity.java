/*
 * 替身: com.tencent.liteav.trtc.TRTCVideoRoomActivity, 属腾讯 TRTC SDK 示例 (在此不可得)。
 * 普通 Activity: 不发起视频通话; 显示被要求加入的房间和挂断按钮。通话结束 (返回键或挂断) 时, 做 App 等待通话界面做的事:
 * 发出 REMOTE_RECODE_COMPLETED, 带一个 FileBean, 其 remoteRecordName 为该房间录像的名字 (sdk_app_id_room_id_user_id)。
 */
package com.tencent.liteav.trtc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsatra.repository.bean.EventBusBean;
import com.belsatra.repository.type.EventBusType;
import com.drarara.kit.common.bean.FileBean;
import com.drarara.kit.common.type.FileType;

import org.greenrobot.eventbus.EventBus;

import java.util.Date;
import java.util.UUID;

public class TRTCVideoRoomActivity extends Activity {

    private boolean mCallEnded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView roomView = new TextView(this);
        roomView.setText("视频通话：" + getIntent().getIntExtra("room_id", 0));
        layout.addView(roomView);
        Button hangUpView = new Button(this);
        hangUpView.setText("挂断");
        hangUpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endCall();
            }
        });
        layout.addView(hangUpView);
        setContentView(layout);
    }

    @Override
    public void onBackPressed() {
        endCall();
    }

    /** 通话结束: 通知 App 该房间的录像名, 关闭界面 */
    private void endCall() {
        if (!mCallEnded) {
            mCallEnded = true;
            Intent intent = getIntent();
            FileBean fileBean = new FileBean();
            fileBean.setFileId(UUID.randomUUID().toString());
            fileBean.setFileType(FileType.VIDEO);
            fileBean.setCreateTime(new Date());
            fileBean.setRemoteRecordName(intent.getIntExtra("sdk_app_id", 0) + "_" + intent.getIntExtra("room_id", 0)
                    + "_" + intent.getStringExtra("user_id"));
            EventBusBean eventBusBean = new EventBusBean();
            eventBusBean.setEventBusType(EventBusType.REMOTE_RECODE_COMPLETED);
            eventBusBean.setObject(fileBean);
            EventBus.getDefault().post(eventBusBean);
        }
        finish();
    }
}
