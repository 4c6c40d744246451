package com.alibaba.wireless.imvideo.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.mro.R;
import com.alibaba.wireless.imvideo.core.VideoEngine;
import com.alibaba.wireless.imvideo.receiver.EventReceiver;
import com.alibaba.wireless.imvideo.utils.FragmentSwitchManager;
import com.alibaba.wireless.imvideo.view.callback.IOnBackPressed;
import com.alibaba.wireless.imvideo.view.callback.IOnHeadSet;
import com.alibaba.wireless.imvideo.view.callback.IOnPhoneReceive;
import com.alibaba.wireless.imvideo.view.callback.IRemoteMute;

/**
 * The call screen ChatNavHelper opens. extra_open_type picks its page: CALL (calling out), RECEIVE
 * (being called) or ZOOM (back from the float window, the call going on). The large picture lives
 * here; the page in R.id.fragment gets the headset, phone, remote-camera and back events.
 */
public class VideoChatActivity extends FragmentActivity {

    private final BroadcastReceiver mEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Fragment page = getSupportFragmentManager().findFragmentById(R.id.fragment);
            String action = intent.getAction();
            if ("HEAD_SET_EVENT".equals(action) && page instanceof IOnHeadSet) {
                ((IOnHeadSet) page).onHeadSet(intent.getBooleanExtra("HEAD_SET_MSG", false));
            } else if ("PHONE_CALL_EVENT".equals(action) && page instanceof IOnPhoneReceive) {
                ((IOnPhoneReceive) page).onPhoneReceive();
            } else if ("TARGET_CAMERA_EVENT".equals(action) && page instanceof IRemoteMute) {
                ((IRemoteMute) page).remoteMute(intent.getBooleanExtra("TARGET_CAMERA_TYPE", false));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_chat);

        Intent intent = getIntent();
        String openType = intent.getStringExtra("extra_open_type");
        VideoEngine engine = VideoEngine.getInstance();
        engine.setTargetId(intent.getStringExtra("extra_target_user_id"));
        engine.setLoginIdAndIconUrl(intent.getStringExtra("extra_target_login_id"));
        engine.setVoiceChat("audio".equals(intent.getStringExtra("extra_chat_type")));
        if (!TextUtils.isEmpty(intent.getStringExtra("extra_channel_id"))) {
            engine.setChannelId(intent.getStringExtra("extra_channel_id"));
        }
        EventReceiver.register(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("HEAD_SET_EVENT");
        filter.addAction("PHONE_CALL_EVENT");
        filter.addAction("TARGET_CAMERA_EVENT");
        LocalBroadcastManager.getInstance(this).registerReceiver(mEventReceiver, filter);

        Fragment page;
        if ("RECEIVE".equals(openType)) {
            page = new AnswerFragment();
        } else if ("ZOOM".equals(openType)) {
            page = new VideoChatFragment();
        } else {
            page = new CallFragment();
        }
        FragmentSwitchManager.switchFragment(this, R.id.fragment, page);
    }

    @Override
    public void onBackPressed() {
        Fragment page = getSupportFragmentManager().findFragmentById(R.id.fragment);
        if (page instanceof IOnBackPressed) {
            ((IOnBackPressed) page).onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mEventReceiver);
        super.onDestroy();
    }
}
