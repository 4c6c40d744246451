package com.alibaba.wireless.video.shortvideo.dinamicx;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.sku.SkuAddCartListener;
import com.alibaba.wireless.sku.SkuService;

/**
 * 视频商品 → SKU: opens the SKU panel for the offer that the tapped short-video card shows.
 */
public class DXSort_video_produce_to_skuEventHandler extends DXBaseEventHandler {

    public static final long DX_EVENT_SORT_VIDEO_PRODUCE_TO_SKU = -6831340883604924260L;

    @Override
    protected void onEvent(View rootView, JSONObject originData, Object dinamicContext) {
        JSONObject data = originData.getJSONObject("data");
        if (data == null || data.getString("offerId") == null) {
            return;
        }
        SkuService skuService = ServiceManager.get(SkuService.class);
        if (skuService == null) {
            return;
        }
        skuService.showSku(rootView.getContext(), data.getString("offerId"), "", "order", new SkuAddCartListener() {
            @Override
            public void onSkuAddedToCart() {
            }

            @Override
            public void onCanceld() {
            }
        });
    }
}
