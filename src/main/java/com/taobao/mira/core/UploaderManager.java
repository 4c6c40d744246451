package com.taobao.mira.core;

import android.os.Handler;

import com.taobao.mira.core.adapter.TMiraAdapter;
import com.taobao.mira.core.adapter.uploader.IMiraTaskListener;
import com.taobao.mira.core.adapter.uploader.IMiraUploaderTask;

/** Uploads the engine's files through the uploader the app hands to TMiraAdapter. */
public class UploaderManager {

    public boolean uploadAsync(IMiraUploaderTask task, IMiraTaskListener listener, Handler handler) {
        return TMiraAdapter.getInstance().getUploaderManager().uploadAsync(task, listener, handler);
    }
}
