/*
 * Opens the seller chat page when a template fires the inquiry event, passing offer fields both as
 * Intent extras and as query parameters of the chat link. All values come from the first event
 * argument. With an offerId the link carries the offer details; without one it carries only the
 * client and seller ids. Navigation goes through Navn with the built Intent.
 */
package com.alibaba.wireless.video.shortvideo.dinamicx;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.nav.Navn;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

/**
 * 询盘
 */
public class DXAMShortVideoInquireEventEventHandler extends DXAbsEventHandler {

    public static final long DX_EVENT_AMSHORTVIDEOINQUIREEVENT = -7618656826231867252L;

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(args, dxRuntimeContext);
    }

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] args, DXRuntimeContext dxRuntimeContext) {
        // A null argument array skips the event; otherwise the first element must be a JSONObject.
        if (args != null) {
            inquirePrice((JSONObject) args[0]);
        }
    }

    private void inquirePrice(JSONObject data) {
        String offerId = data.getString("offerId");
        String offerTitle = data.getString("offerTitle");
        String offerPicUrl = data.getString("offerPicUrl");
        String offerPrice = data.getString("offerPrice");
        String sellerUserId = data.getString("sellerUserId");
        // This key is read as "clientID" with capital ID, unlike the other keys.
        String clientId = data.getString("clientID");
        Intent intent = new Intent();
        // The referrer extra is set in both branches, while the offer extras are added only when
        // there is an offerId.
        intent.putExtra("referrer", "Offerdetail");
        if (!TextUtils.isEmpty(offerId)) {
            intent.putExtra("offerId", offerId);
            intent.putExtra("offerTitle", offerTitle);
            intent.putExtra("offerPicUrl", offerPicUrl);
            intent.putExtra("offerPrice", offerPrice);
            // The title and picture URL are URL encoded; the other values are concatenated as
            // they are, so a null value becomes the text "null".
            Navn.from().to(Uri.parse("http://chat.example/chat?siteid=cnalichn&itemid=" + offerId + "&offerId=" + offerId + "&clientID=" + clientId
                    + "&offerPicUrl=" + Uri.encode(offerPicUrl) + "&referrer=AMLive"
                    + "&offerTitle=" + Uri.encode(offerTitle) + "&offerPrice=" + offerPrice + "&sellerId=" + sellerUserId), intent);
        } else {
            // Without an offer, neither the link nor the Intent carries offer fields; only the
            // referrer extra, the client id and the seller id are sent.
            Navn.from().to(Uri.parse("http://chat.example/chat?siteid=cnalichn&&clientID=" + clientId
                    + "&referrer=AMLive&sellerId=" + sellerUserId), intent);
        }
    }

}
