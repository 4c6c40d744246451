package com.taobao.message.uikit.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * The media viewer: opens a chat's pictures and videos from a RequestBuilder intent, for a result
 * under the request code.
 */
public interface IMediaViewerService {

    void startInteractiveActivity(Activity activity, int requestCode, Intent intent);

    /** Opens the pictures the intent carries (already in memory, not fetched), for a result under the request code. */
    void startMediaViewerActivityForLocal(Context context, int requestCode, Intent intent);
}
