/*
 * Handles the negotiate and negotiate_notify chat buttons by opening the wangwang chat page with
 * the offer details. A click logs UT events chosen by type. "negotiate" goes straight to chat with
 * show_dialog set. Any other type first checks a per-login flag in the "info" SharedPreferences
 * and, unless it is set, shows a ChatPriceDialog whose confirm button may store that flag. goToWW
 * asks the inquiry-bucket service for the bucket, autoShow and card type, and only in that
 * callback builds the Intent and URL and navigates.
 */
package com.alibaba.wireless.detail_dx.bottombar.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.detail_dx.bizservice.ODServiceLocator;
import com.alibaba.wireless.detail_dx.bizserviceimp.InquiryBucketServiceImp;
import com.alibaba.wireless.detail_dx.bottombar.item.base.BaseUIOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.model.BaseItemModel;
import com.alibaba.wireless.detail_dx.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_dx.bottombar.model.ButtonItemModel;
import com.alibaba.wireless.detail_dx.bottombar.model.IconItemModel;
import com.alibaba.wireless.detail_dx.dataadapter.SkuModelAdapter;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.detail_dx.model.DXTempModel;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.plugin.FlutterUtil;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.ut.UTLog;

import java.util.HashMap;

public class VideoChatOperateItem extends BaseUIOperateItem {

    /**
     * Base of the chat URL; goToWW appends the query parameters to it.
     */
    private static final String WW_URL = "http://wangwang.m.1688.com/chat";

    public VideoChatOperateItem(DXOfferDetailData offerDetailData) {
        super(offerDetailData);
    }

    @Override
    public void onItemClick(View view, final Context context, final BottomBarModel componentData, BaseItemModel itemModel) {
        // Assumes offerDetailData and its temp model are non-null; both are read without checks.
        final DXTempModel tempModel = offerDetailData.getTempModel();
        // type must be non-null, since equals is called on it.
        if (itemModel.type.equals("negotiate")) {
            UTLog.pageButtonClickExt("bar_chat", "offerId=" + tempModel.getOfferId());
        } else {
            UTLog.pageButtonClickExt("bar_chat_notify", "offerId=" + tempModel.getOfferId());
        }

        if (itemModel.type.equals("negotiate")) {
            HashMap<String, String> properties = new HashMap<>();
            properties.put("offerId", tempModel.getOfferId() + "");
            UTLog.pageButtonClickExt("bar_wangwang", properties);
            // The cast requires the context to be an Activity.
            UTLog.pageProperties((Activity) context, properties);

            goToWW(true, componentData);
        } else {
            SharedPreferences settings = context.getSharedPreferences("info", Context.MODE_PRIVATE);
            // The key is the login id, so the "don't show again" choice is stored per account.
            // true means the box was ticked earlier and the dialog is skipped.
            boolean showDialog = settings.getBoolean(AliMemberHelper.getService().getLoginId(), false);
            if (showDialog) {
                goToWW(false, componentData);
            } else {
                final ChatPriceDialog dialog = new ChatPriceDialog(context);
                // Icon items keep their notify text in the nested data model; button items hold it
                // directly.
                if (itemModel instanceof IconItemModel) {
                    dialog.setContent(((IconItemModel) itemModel).data.notifyText);
                } else {
                    dialog.setContent(((ButtonItemModel)itemModel).notifyText);
                }
                dialog.setOnConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only a ticked checkbox saves the flag; chat opens either way.
                        if (dialog.checkBox.isChecked()) {
                            SharedPreferences settings = context.getSharedPreferences("info", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putBoolean(AliMemberHelper.getService().getLoginId(), true);
                            // commit writes synchronously on the calling thread.
                            editor.commit();
                        }

                        dialog.dismiss();

                        goToWW(false, componentData);

                    }
                });
                dialog.show();
            }
        }
    }

    private void goToWW(final boolean showDialog, final BottomBarModel componentData) {
        final String offerId = componentData.offerId;
        final String loginId = componentData.loginId;

        final String title = componentData.offerTitle;
        // Navigation waits for the service callback, because the Intent extras depend on its
        // bucket, autoShow and card type.
        ODServiceLocator.getInstance().getInquiryBucketService().execute(offerDetailData.getTempModel().getTopCategoryId(), offerId, new InquiryBucketServiceImp.InquiryBucketListener() {
            @Override
            public void call(int inquiryBucket, boolean autoShow, String offerCardType) {
                Intent intent = new Intent();
                intent.putExtra("offerId", String.valueOf(offerId));
                intent.putExtra("offerTitle", title);
                if (!TextUtils.isEmpty(componentData.defaultOfferImg)) {
                    intent.putExtra("offerPicUrl", componentData.defaultOfferImg);
                }
                intent.putExtra("offerPrice", componentData.price);
                intent.putExtra("offerVolume", componentData.saledCount);
                intent.putExtra("referrer", "Offerdetail");
                intent.putExtra("offerCardType", offerCardType);
                intent.putExtra("inquiryBucket", inquiryBucket);
                intent.putExtra("categoryId", offerDetailData.getTempModel().getTopCategoryId());
                // offerCardType must be non-null. For "inquiry", the SKU model is sent as JSON in
                // the Intent and also handed to the Flutter plugin.
                if (offerCardType.equals("inquiry")) {
                    intent.putExtra("sku_offer_info", JSON.toJSONString(SkuModelAdapter.update(offerDetailData,false)));
                    intent.putExtra("autoShow", autoShow);
                    FlutterUtil.setSkuModel2SkuPlugin(offerDetailData, autoShow, inquiryBucket);
                }
                // Values are appended without encoding. Example: loginId "abc", coupon "c1",
                // userId "u9" and showDialog true give
                // WW_URL?siteid=cnalichn&clientid=abc&couponId=c1&sellerId=u9&show_dialog=true.
                String url = WW_URL + "?siteid=cnalichn&clientid=" + loginId;

                if (!TextUtils.isEmpty(componentData.jzCouponId)) {
                    url += "&couponId=" + componentData.jzCouponId;
                    url += "&sellerId=" + componentData.userId;
                }

                if (showDialog) {
                    url += "&show_dialog=true";
                }
                Nav.from(null).to(Uri.parse(url), intent);
            }
        });
    }
}
