/*
 * Lazily created singleton that wraps one AliApiProxy for two feed calls. The first is a
 * create-feed request that waits on syncApiCall and returns its payload. The second is a
 * publish-authority query sent with asyncApiCall, which hands its result to a caller-supplied
 * listener.
 */
package com.alibaba.wireless.pick.publish.mtop;

import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.pick.action.request.QueryPublishAuthorityRequest;
import com.alibaba.wireless.pick.action.request.QueryPublishAuthorityResponse;
import com.alibaba.wireless.pick.action.request.QueryPublishAuthorityResponseData;
import com.alibaba.wireless.pick.publish.request.CreateFeedRequest;
import com.alibaba.wireless.pick.publish.request.CreateFeedResponseData;
import com.alibaba.wireless.pick.publish.request.CreateFeedsResponse;
import com.alibaba.wireless.util.V5RequestListener2;

import java.util.List;

public class FeedBO {
    private static final String TAG = "FeedBO";

    private AliApiProxy mProxy = new AliApiProxy();

    private static FeedBO instance;

    /**
     * The instance is created on the first call and the same one is returned afterwards.
     */
    public static FeedBO getInstance() {
        if (instance == null) {
            instance = new FeedBO();
        }
        return instance;
    }

    /**
     * Copies every argument into a CreateFeedRequest and sends it through syncApiCall. Returns the
     * response's data payload, or null when there is no result or no data, so callers must handle
     * null.
     */
    public CreateFeedResponseData syncCreateFeed(long topicId, String text, List<String> imageURLs, List<String> videoIds,
                                                 List<String> couponIds, List<String> items, String feedType, String videoFileId, String videoCoverImage) {

        CreateFeedRequest request = new CreateFeedRequest();
        request.setTopicId(topicId);
        request.setContent(text);
        request.setImageList(imageURLs);
        request.setVideoIdList(videoIds);
        request.setCouponIdList(couponIds);
        request.setOfferIdList(items);
        request.setFeedType(feedType);
        request.setVideoFileId(videoFileId);
        request.setVideoCoverImage(videoCoverImage);

        // CreateFeedsResponse.class is given as the response type, which the cast below relies on.
        NetResult result = mProxy.syncApiCall(request, CreateFeedsResponse.class);

        if (result != null && result.getData() != null) {
            CreateFeedsResponse response = (CreateFeedsResponse) result.getData();
            return response.getData();
        }
        return null;
    }

    /**
     * Returns without waiting; the authority result or error reaches requestListener through
     * asyncApiCall.
     */
    public void queryPublishFeedAuth(final V5RequestListener2<QueryPublishAuthorityResponseData> requestListener) {
        QueryPublishAuthorityRequest request = new QueryPublishAuthorityRequest();
        mProxy.asyncApiCall(request, QueryPublishAuthorityResponse.class, requestListener);
    }
}
