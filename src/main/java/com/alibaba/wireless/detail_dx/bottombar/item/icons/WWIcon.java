/*
 * Opens a chat with the seller from the bottom-bar chat icon. A click first asks the inquiry
 * bucket service for a bucket, using the offer's top category and offer id. Its listener then
 * fills an Intent with offer details, adds SKU data when the card type is inquiry, and builds the
 * chat URL from the seller login id, coupon id and seller user id. It then tracks the click and
 * navigates. Nothing happens when the detail data or its temp model is missing.
 */
package com.alibaba.wireless.detail_dx.bottombar.item.icons;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuOfferModel;
import com.alibaba.wireless.detail_dx.bizservice.ODServiceLocator;
import com.alibaba.wireless.detail_dx.bizserviceimp.InquiryBucketServiceImp;
import com.alibaba.wireless.detail_dx.bottombar.model.BaseItemModel;
import com.alibaba.wireless.detail_dx.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_dx.dataadapter.SkuModelAdapter;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.detail_dx.model.DXTempModel;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.plugin.FlutterUtil;
import com.alibaba.wireless.ut.UTLog;

import java.util.HashMap;

public class WWIcon extends BaseIconItem {

    /**
     * Base of the chat URL; the query parameters are appended inside the listener.
     */
    private static final String WW_URL = "http://chat.example/chat";

    public WWIcon(DXOfferDetailData mOfferDetailData) {
        super(mOfferDetailData);
    }

    @Override
    public void onItemClick(View v, final Context context, final BottomBarModel componentData, BaseItemModel itemModel) {
        //跳转到旺旺
        if(offerDetailData!=null && offerDetailData.getTempModel()!=null){
            final InquiryBucketServiceImp.InquiryBucketListener onTaskFinish = new InquiryBucketServiceImp.InquiryBucketListener() {
                @Override
                public void call(int bucket, boolean autoShow, String offerCardType) {
                    // The temp model is read when the bucket listener fires, not at click time.
                    DXTempModel dxTempModel=offerDetailData.getTempModel();
                    Intent intent = new Intent();
                    String offerTitle;
                    String shopTitle;
                    shopTitle = dxTempModel.getSellerLoginId();
                    offerTitle = dxTempModel.getOfferTitle();
                    intent.putExtra("offerId", dxTempModel.getOfferId());
                    intent.putExtra("offerTitle", offerTitle);
                    intent.putExtra("offerPicUrl", dxTempModel.getDefaultOfferImg());
                    intent.putExtra("offerPrice", dxTempModel.getPrice());
                    intent.putExtra("offerVolume", dxTempModel.getSaledCountStr());
                    intent.putExtra("referrer", "Offerdetail");
                    intent.putExtra("offerCardType", offerCardType);
                    intent.putExtra("inquiryBucket", bucket);
                    intent.putExtra("categoryId", offerDetailData.getTempModel().getTopCategoryId());

                    // Only the inquiry card type carries SKU data. The model is serialized with
                    // fastjson into sku_offer_info along with autoShow, and FlutterUtil receives
                    // the same detail data, flag and bucket.
                    if(offerCardType.equals("inquiry")) {
                        SkuOfferModel model = SkuModelAdapter.update(offerDetailData, false);

                        String skuOfferInfo = JSON.toJSONString(model);
                        intent.putExtra("sku_offer_info", skuOfferInfo);
                        intent.putExtra("autoShow", autoShow);

                        FlutterUtil.setSkuModel2SkuPlugin(offerDetailData, autoShow, bucket);
                    }

                    String anotherUrl = WW_URL;
                    String clientId = shopTitle;
                    // The query is built by concatenation. For example, login id s1, coupon id c2
                    // and seller id 3 end up as
                    // ?siteid=cnalichn&clientid=s1&couponId=c2&sellerId=3.
                    anotherUrl = anotherUrl + "?siteid=cnalichn&clientid=" + clientId;

                    // 添加couponId
                    String couponId = dxTempModel.getJzCouponId();
                    anotherUrl = anotherUrl + "&couponId=" + couponId;

                    // 添加旺旺卡片所需要的卖家id
                    String sellerUserId = dxTempModel.getSellerUserId();
                    anotherUrl = anotherUrl + "&sellerId=" + sellerUserId;

                    // for UT
                    HashMap<String, String> param = new HashMap<String, String>(1);
                    param.put("offerId", dxTempModel.getOfferId());
                    UTLog.pageButtonClickExt("bar_wangwang", param);

                    Uri url = Uri.parse(anotherUrl);
                    // The Intent with the offer extras is passed to Navn together with the chat
                    // URL.
                    Navn.from().to(url, intent);
                }
            };

            // 获取桶
            ODServiceLocator.getInstance().getInquiryBucketService()
                    .execute(offerDetailData.getTempModel().getTopCategoryId(), offerDetailData.getTempModel().getOfferId(), onTaskFinish);
        }


    }

}
