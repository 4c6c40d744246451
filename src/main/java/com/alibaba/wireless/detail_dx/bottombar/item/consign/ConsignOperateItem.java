/*
 * Handles the consign button. A user with no session id is sent to login and nothing else happens.
 * A logged-in user, once the temp model, order-param model and its order param exist, gets a
 * "bar_yjph" click log and then one of two flows chosen by the order param's biz type. "cybImport"
 * shows a CybConsignManager popup for scene CONSIGN_SCENE_YJPU. Any other type opens
 * ShareActivity's picture share with the offer id, seller user id, fx scene and a channel list
 * converted from the order param's FxChannelItems.
 */
package com.alibaba.wireless.detail_dx.bottombar.item.consign;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.detail_dx.bottombar.item.base.BaseUIOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.model.BaseItemModel;
import com.alibaba.wireless.detail_dx.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.detail_dx.model.DXOrderParamModel;
import com.alibaba.wireless.detail_dx.model.DXTempModel;
import com.alibaba.wireless.detail_dx.model.FxChannelItem;
import com.alibaba.wireless.detail_dx.model.sku.OrderParamModel;
import com.alibaba.wireless.share.micro.share.ShareActivity;
import com.alibaba.wireless.share.micro.share.core.ChannelModel;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.UTLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConsignOperateItem extends BaseUIOperateItem {

    public ConsignOperateItem(DXOfferDetailData offerDetailData) {
        super(offerDetailData);
    }

    @Override
    public void onItemClick(View view, Context context, BottomBarModel bottomBarModel, BaseItemModel baseItemModel) {
        String sid = LoginStorage.getInstance().getSid();
        // An empty or null sid both count as logged out; the user has to tap again after logging
        // in, because this click is not resumed.
        if (TextUtils.isEmpty(sid)) {
            AliMemberHelper.getService().login(true);
        } else {
            // All four must be non-null, or a logged-in click does nothing, not even the log.
            if (offerDetailData != null && offerDetailData.getTempModel() != null && offerDetailData.getOrderParamModel() != null
                    && offerDetailData.getOrderParamModel().getOrderParam() != null) {
                HashMap<String, String> param = new HashMap <>(1);
                UTLog.pageButtonClickExt("bar_yjph", param);

                DXTempModel dxTempModel = offerDetailData.getTempModel();
                OrderParamModel orderParam = offerDetailData.getOrderParamModel().getOrderParam();
                // Putting the literal first means a null biz type falls to the normal branch.
                if ("cybImport".equals(orderParam.getBizType())) {
                    //cyb 铺货
                    onCybConsign(context,dxTempModel.getOfferId(), orderParam.getDisplayUrl(), orderParam.getBtnImgUrl(),orderParam.getTargetLinkUrl());
                } else {
                    // 正常的分销铺货
                    onNormalConsign(context, dxTempModel, orderParam, offerDetailData);
                }
            }
        }
    }



    private void onCybConsign(Context context, String offerId, String imageUrl, String btnImage, String linkUrl) {
        // A new manager is built on each click with the display, button-image and link URLs from
        // the order param.
        CybConsignManager cybConsignManager = new CybConsignManager(context, offerId, imageUrl, btnImage, linkUrl, CybShareUtils.CONSIGN_SCENE_YJPU);
        cybConsignManager.show();
    }


    private void onNormalConsign(Context context, DXTempModel dxTempModel, OrderParamModel orderParam, DXOfferDetailData offerDetailData) {
        ShareActivity.startPicShareActivityInOffer(context,
                dxTempModel.getOfferId(),
                dxTempModel.getSellerUserId(),
                (orderParam.getFxParam() != null && !TextUtils.isEmpty(orderParam.getFxParam().getFxScene())) ? orderParam.getFxParam().getFxScene() : "",
                transferChannelModel(offerDetailData));
    }

    /**
     * Returns null, not an empty list, when there is no order param or its channel list is null or
     * empty. Otherwise it returns one ChannelModel per item, in list order.
     */
    private List<ChannelModel> transferChannelModel(DXOfferDetailData offerDetailData) {
        DXOrderParamModel orderParamModel = offerDetailData.getOrderParamModel();
        List<FxChannelItem> fxChannelItemList;
        if (orderParamModel != null && offerDetailData.getOrderParamModel().getOrderParam() != null) {
            fxChannelItemList = offerDetailData.getOrderParamModel().getOrderParam().getChannelList();
        } else {
            fxChannelItemList = null;
        }

        if (fxChannelItemList != null && fxChannelItemList.size() > 0) {
            List<ChannelModel> channelModels = new ArrayList<>(fxChannelItemList.size());
            for (FxChannelItem fxChannelItem : fxChannelItemList) {
                // A null item yields a null entry, because transfer returns null for it.
                channelModels.add(transfer(offerDetailData, fxChannelItem));
            }
            return channelModels;
        }
        return null;
    }

    private ChannelModel transfer(DXOfferDetailData offerDetailData, FxChannelItem fxChannelItem) {
        if (fxChannelItem == null) {
            return null;
        }
        ChannelModel channelModel = new ChannelModel();
        channelModel.title = fxChannelItem.getTitle();
        channelModel.advText = fxChannelItem.getAdvText();
        channelModel.channelType = fxChannelItem.getChannelType();

        if (offerDetailData.getTempModel() != null) {
            // Every channel gets the same apply-coupon URL from the temp model; it stays unset
            // when the temp model is null.
            channelModel.activityUrl = offerDetailData.getTempModel().getApplyCouponUrl();
        }

        return channelModel;
    }


    @Override
    protected int bgColor() {
        return 0xFFFCF1EE;
    }

    @Override
    protected int textColor() {
        return 0xFFFF2900;
    }
}
