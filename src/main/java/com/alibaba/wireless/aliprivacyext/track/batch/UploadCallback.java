/*
 * Receives the outcome of each upload that sendLogs starts. Both handlers leave the response
 * unused, so a batch that fails is not put back, because TrackManager has already cleared it.
 */
package com.alibaba.wireless.aliprivacyext.track.batch;

import com.alibaba.wireless.aliprivacyext.http.HttpCallBack;
import com.alibaba.wireless.aliprivacyext.http.model.response.BaseHttpResponse;

class UploadCallback implements HttpCallBack {
    final TrackUploaderImpl uploader;

    UploadCallback(TrackUploaderImpl uploader) {
        this.uploader = uploader;
    }

    @Override
    public void onSuccess(BaseHttpResponse response) {
    }

    @Override
    public void onError(BaseHttpResponse response) {
    }
}
