package com.taobao.message.uibiz.mediaviewer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.taobao.message.uikit.media.IMediaViewerService;

/**
 * The media viewer service: a chat's pictures open in the viewer that startInteractiveActivity
 * names; pictures already in memory (MEDIA_OUTER_MESSAGE_LIST) open in the same viewer.
 */
public abstract class MediaViewerServiceImp implements IMediaViewerService {

    @Override
    public abstract void startInteractiveActivity(Activity activity, int requestCode, Intent intent);

    @Override
    public void startMediaViewerActivityForLocal(Context context, int requestCode, Intent intent) {
        startInteractiveActivity((Activity) context, requestCode, intent);
    }
}
