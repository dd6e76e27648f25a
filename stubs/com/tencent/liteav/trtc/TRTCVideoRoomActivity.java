/*
 * 替身: com.tencent.liteav.trtc.TRTCVideoRoomActivity, 属腾讯 TRTC SDK 示例 (在此不可得)。
 * 普通 Activity: 不发起视频通话; 显示被要求加入的房间, 按返回键时关闭。
 */
package com.tencent.liteav.trtc;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class TRTCVideoRoomActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView roomView = new TextView(this);
        roomView.setText("视频通话：" + getIntent().getIntExtra("room_id", 0));
        setContentView(roomView);
    }
}
