/*
 * Stand-in for com.tencent.liteav.trtc.TRTCVideoRoomActivity of the Tencent TRTC SDK demo (not served).
 * A plain activity: no video call is made; it shows the room it was asked to join and closes on back.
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
