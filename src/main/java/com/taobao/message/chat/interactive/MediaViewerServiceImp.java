/*
 * Routes interactive media viewing to InteractiveDetailActivity. It retargets the caller's intent,
 * keeping its extras, and starts it for a result under the given request code.
 */
package com.taobao.message.chat.interactive;

import android.app.Activity;
import android.content.Intent;

public class MediaViewerServiceImp extends com.taobao.message.uibiz.mediaviewer.MediaViewerServiceImp {

    @Override
    public void startInteractiveActivity(Activity activity, int requestCode, Intent intent) {
        // setClass changes the caller's own Intent object instead of a copy.
        intent.setClass(activity, InteractiveDetailActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

}
