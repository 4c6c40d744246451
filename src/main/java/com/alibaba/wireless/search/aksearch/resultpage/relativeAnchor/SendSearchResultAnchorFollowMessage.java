/*
 * Sends an asynchronous follow request for one streamer in the related-anchor list and updates
 * that row's follow button once the call succeeds. The constructor records the adapter, the row's
 * view holder, its position and the button's text, color and image. sendFollowMessage builds the
 * request and hands it to AliApiProxy. The listener then restyles the row and records a click
 * event with the outcome.
 */
package com.alibaba.wireless.search.aksearch.resultpage.relativeAnchor;

import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.search.aksearch.resultpage.relativeAnchor.data.SearchResultAnchorFollowResponse;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.V5RequestListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SendSearchResultAnchorFollowMessage {
    int position;
    String text;
    String color;
    int image_id;
    SearchResultRelativeAnchorAdapter adapter;
    SearchResultRelativeAnchorAdapter.AnchorViewHolder holder;


    public SendSearchResultAnchorFollowMessage(
        SearchResultRelativeAnchorAdapter adapter,
        String text,
        String color,
        int position,
        int image_id,
        SearchResultRelativeAnchorAdapter.AnchorViewHolder holder){
        this.adapter = adapter;
        this.text = text;
        this.color = color;
        this.position = position;
        this.image_id = image_id;
        this.holder = holder;
    }
    /**
     * The position given to the constructor must be a valid index into items, or get throws before
     * any request is sent; the request carries only that one login id.
     */
    protected void sendFollowMessage(List<SearchResultRelativeAnchorComponentDto.ItemsDTO> items) {
        AliApiProxy proxy = AliApiProxy.getApiProxy();
        SearchResultAnchorFollowRequest request = new SearchResultAnchorFollowRequest();
        request.targetLoginIds = new String[]{items.get(this.position).loginId};
        proxy.asyncApiCall(request, SearchResultAnchorFollowResponse.class, this.listener);
    }

    /**
     * Only onDataArrive acts on the result; the other two callbacks are left empty.
     */
    private V5RequestListener<SearchResultAnchorFollowResponse> listener = new V5RequestListener<SearchResultAnchorFollowResponse>() {
        @Override
        public void onUIProgress(Object source, String key, int progress, int total) {

        }

        @Override
        public void onDataArrive(NetResult netResult) {
            Map<String, String> params = new HashMap<String, String>();
            // A transport success alone is not enough: the API result must also succeed before the
            // button changes, and otherwise only a failed result is tracked.
            if (netResult.isSuccess() && netResult.isApiSuccess()) {
                adapter.setFollowBtn(holder,text,color,image_id,position);
                params.put("result", "true");
                // Reads companyName from adapter.items rather than the list given to
                // sendFollowMessage, so position must still index the adapter's list when the
                // response arrives.
                params.put("companyName", adapter.items.get(position).companyName);

                DataTrack.getInstance().viewClick("SearchResultActivity", "liveSearchResult_relativeAnchor_follow ", params);

            } else {
                params.put("result", "false");
                params.put("companyName", adapter.items.get(position).companyName);

                DataTrack.getInstance().viewClick("SearchResultActivity", "liveSearchResult_relativeAnchor_follow ", params);

            }
        }

        @Override
        public void onUIDataArrive(Object source, SearchResultAnchorFollowResponse searchResultAnchorFollowResponse) {
            
        }
    };

    /**
     * Request object for the batch-add-follow call; targetLoginIds is filled per call with a
     * single id.
     */
    class SearchResultAnchorFollowRequest implements IMTOPDataObject {

        public String API_NAME = "mtop.1688.live.followservice.batchaddfollow";
        public String VERSION = "2.0";

        public boolean NEED_ECODE = false;

        private boolean NEED_SESSION = false;

        public String[] targetLoginIds;

    }    
}
