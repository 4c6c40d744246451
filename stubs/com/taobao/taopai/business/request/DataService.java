// Stand-in for the video publishing SDK's data service (com.taobao.taopai.business.request.DataService),
// which no registry serves. The video publishing server can't be had: each submit ends in a
// network error.
package com.taobao.taopai.business.request;

import com.taobao.taopai.business.request.share.UnifiedPublishResult;

import java.io.IOException;
import java.util.Map;

import io.reactivex.Single;

public class DataService {

    public interface ProgressCallback {
        void onProgress(float progress);
    }

    /** Uploads the video and its cover and publishes them as one content. */
    public Single<UnifiedPublishResult> submitVideo(String title, String videoPath, String coverPath, String bizCode,
                                                    String coverBizType, String videoBizType, ProgressCallback callback,
                                                    Map<String, String> extParams, String tag) {
        return Single.error(new IOException("network error"));
    }
}
