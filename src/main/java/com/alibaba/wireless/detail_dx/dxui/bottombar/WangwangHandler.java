/*
 * Opens a chat page for the offer when the event data is a JSONObject. The bottom bar's offer id,
 * title, image, price, sales count, login id and user id are copied into finals. Then the inquiry
 * bucket service runs for the offer. Its listener builds a chat URL from WW_URL with siteid,
 * clientid, couponId and sellerId query parameters. It puts the offer details into Intent extras,
 * logs a "bar_wangwang" click and navigates with that intent.
 */
package com.alibaba.wireless.detail_dx.dxui.bottombar;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.detail_dx.bizservice.ODServiceLocator;
import com.alibaba.wireless.detail_dx.bizserviceimp.InquiryBucketServiceImp;
import com.alibaba.wireless.detail_dx.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_dx.dxui.bottombar.model.MiniOffer;
import com.alibaba.wireless.detail_dx.dxui.bottombar.model.MiniOfferDataModel;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.ut.UTLog;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.HashMap;

public class WangwangHandler extends AbsDinamicEventHandler{
    private final static String WW_URL = "http://chat.example/chat";
    @Override
    public void handleEvent(View view, String eventName, Object eventParams, Object data, Object dinamicContext) {
        super.handleEvent(view, eventName, eventParams, data, dinamicContext);
        // Any other data type makes the handler do nothing.
        if (data instanceof JSONObject) {
            MiniOfferDataModel dataModel = JSON.parseObject(JSON.toJSONString(data), MiniOfferDataModel.class);
            final MiniOffer offerModel = dataModel.offerModel;
            final BottomBarModel bottomBar = offerModel.bottomBar;
            final String offerId = bottomBar.offerId;
            final String offerTitle = bottomBar.offerTitle;
            final String offerPicUrl = bottomBar.defaultOfferImg;
            final String offerPrice = bottomBar.price;
            final String offerVolume = bottomBar.saledCount;
            final String loginId = bottomBar.loginId;
            final String userId = bottomBar.userId;
            // The values are held in finals because the anonymous listener reads them when it is
            // called.
            InquiryBucketServiceImp.InquiryBucketListener listener = new InquiryBucketServiceImp.InquiryBucketListener() {
                @Override
                public void call(int code, boolean result, String msg) {
                    // code, result and msg are never examined, so every callback navigates,
                    // whatever outcome it reports.
                    Intent intent = new Intent();
                    intent.putExtra("offerId", offerId);
                    intent.putExtra("offerTitle", offerTitle);
                    intent.putExtra("offerPicUrl", offerPicUrl);
                    intent.putExtra("offerPrice", offerPrice);
                    intent.putExtra("offerVolume", offerVolume);
                    intent.putExtra("referrer", "Offerdetail");

                    // For example, loginId "a" and userId "1" give WW_URL +
                    // "?siteid=cnalichn&clientid=a", followed by the couponId parameter and then
                    // "&sellerId=1".
                    String url = WW_URL + "?siteid=cnalichn&clientid=" + loginId;
                    String couponId = "";
                    String couponParam = "&couponId=" + couponId;
                    String sellerId = "&sellerId=" + userId;
                    url = url + couponParam + sellerId;
                    HashMap<String, String> args = new HashMap<>(1);
                    args.put("offerId", offerId);
                    UTLog.pageButtonClickExt("bar_wangwang", args);
                    // The Intent carries the offer extras along with the chat URL, with
                    // "Offerdetail" as the referrer.
                    Navn.from().to(Uri.parse(url), intent);
                }
            };
            // Chat opens only from inside the listener, so nothing navigates unless the service
            // calls it back.
            ODServiceLocator.getInstance().getInquiryBucketService().execute("", offerId, listener);
        }
    }
}
