package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.wireless.imvideo.core.VideoEngine;
import com.taobao.android.launcher.biz.task.TaggedTask;

import java.util.HashMap;

/**
 * Idle-time task that sets up the video call engine (ARTC) and its ACCS channel.
 */
public class InitArtcTask extends TaggedTask {
    public InitArtcTask(String tag) {
        super(tag);
    }

    @Override
    public void run(Application application, HashMap<String, Object> params) {
        VideoEngine.getInstance().initAccs();
    }
}
