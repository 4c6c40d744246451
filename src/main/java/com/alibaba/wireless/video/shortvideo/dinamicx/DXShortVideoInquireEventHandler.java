/*
 * Opens the seller chat page from a short-video card. onEvent takes the nested "data" object of
 * the card's data. inquirePrice turns its offer fields into Intent extras and chat-link query
 * parameters, then navigates with Navn. Unlike the argument-based inquiry handler, input comes
 * from the context data, and there is no separate branch for a missing offer.
 */
package com.alibaba.wireless.video.shortvideo.dinamicx;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.roc.dinamicx.DinamicContext;

/**
 * 询盘
 */
public class DXShortVideoInquireEventHandler extends DXBaseEventHandler {

    public static final long DX_EVENT_SHORT_VIDEO_INQUIRE_EVENT = 1091601399817300892L;
    private DinamicContext context;

    @Override
    protected void onEvent(View rootView, JSONObject originData, Object dinamicContext) {
        if (dinamicContext != null && dinamicContext instanceof DinamicContext) {
            context = (DinamicContext) dinamicContext;
            // A missing "data" object makes inquirePrice throw on its first read, and the base
            // class catches that.
            JSONObject data = originData.getJSONObject("data");
            inquirePrice(rootView, data);
        }
    }

    /**
     * Always builds the item link, even when offerId is missing, so an absent value becomes "null"
     * in the query. The offer title and picture URL are URL encoded.
     */
    private void inquirePrice(View rootView, JSONObject data) {
        String offerId = data.getString("offerId");
        String offerTitle = data.getString("offerTitle");
        String offerPicUrl = data.getString("offerPicUrl");
        String offerPrice = data.getString("offerPrice");
        String sellerUserId = data.getString("sellerUserId");
        String clientId = data.getString("clientID");
        Intent intent = new Intent();
        intent.putExtra("offerId", offerId);
        intent.putExtra("offerTitle", offerTitle);
        intent.putExtra("offerPicUrl", offerPicUrl);
        intent.putExtra("offerPrice", offerPrice);
        // The Intent referrer is "Offerdetail" while the link's referrer parameter is "AMLive";
        // both are sent.
        intent.putExtra("referrer", "Offerdetail");
        Navn.from().to(Uri.parse("http://chat.example/chat?siteid=cnalichn&itemid="
                + offerId + "&offerId=" + offerId + "&clientID=" + clientId
                + "&offerPicUrl=" + Uri.encode(offerPicUrl) + "&referrer=AMLive"
                + "&offerTitle=" + Uri.encode(offerTitle) + "&offerPrice=" + offerPrice + "&sellerId=" + sellerUserId), intent);
    }

}
