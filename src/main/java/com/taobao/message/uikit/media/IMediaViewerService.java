package com.taobao.message.uikit.media;

import android.content.Context;
import android.content.Intent;

/**
 * The media viewer: opens a chat's pictures and videos from a RequestBuilder intent, for a result
 * under the request code.
 */
public interface IMediaViewerService {

    void startInteractiveActivity(Context context, int requestCode, Intent intent);
}
