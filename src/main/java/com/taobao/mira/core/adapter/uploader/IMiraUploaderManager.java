package com.taobao.mira.core.adapter.uploader;

import android.os.Handler;

/** The app's file uploader, as the engine uses it. */
public interface IMiraUploaderManager {

    boolean uploadAsync(IMiraUploaderTask task, IMiraTaskListener listener, Handler handler);
}
