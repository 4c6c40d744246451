package com.alibaba.wireless.trade;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.wireless.detail.netdata.cartdata.CartDataBuilder;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOInfoMap;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuCreditInstallmentInfo;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuInfoModel;
import com.alibaba.wireless.plugin.CommonSkuPlugin;

import java.util.ArrayList;
import java.util.List;

/**
 * The trade calls of the Flutter SKU page, whose selection comes as flat spec id and count pairs.
 */
public class TradeServiceV2 {

    private final TradeService tradeService = new TradeService();


    public void addCart(Activity activity, boolean distribute, String fxScene, String sellerId, String offerId,
                        String cartType, List<CommonSkuPlugin.SkuItem> skus, TradeService.Callback callback) {
        CartDataBuilder builder = new CartDataBuilder(sellerId, offerId);
        if (skus != null) {
            for (CommonSkuPlugin.SkuItem item : skus) {
                if (item.buyCount <= 0) {
                    continue;
                }
                if (TextUtils.isEmpty(item.specId)) {
                    builder.addNonBiz(item.buyCount);
                } else {
                    builder.addSkuBiz(item.specId, item.buyCount);
                }
            }
        }
        tradeService.addCart(distribute, fxScene, sellerId, builder, cartType, callback);
    }

    public void order(Activity activity, boolean distribute, String fxScene, String sellerId, String offerId,
                      String flow, CommonSkuPlugin.SkuCreditInstallmentInfo info, List<CommonSkuPlugin.SkuItem> skus,
                      TradeService.Callback callback) {
        SkuBOModel sku = new SkuBOModel();
        if (skus != null) {
            for (CommonSkuPlugin.SkuItem item : skus) {
                SkuInfoModel skuInfo = new SkuInfoModel();
                skuInfo.setSpecId(item.specId);
                skuInfo.setSelectCount((int) item.buyCount);
                SkuBOInfoMap infoMap = new SkuBOInfoMap();
                infoMap.setSkuInfo(skuInfo);
                sku.addSkuItem(infoMap);
            }
        }
        List<SkuBOModel> list = new ArrayList<>();
        list.add(sku);
        SkuCreditInstallmentInfo installmentInfo = null;
        if (info != null) {
            installmentInfo = new SkuCreditInstallmentInfo();
            installmentInfo.setPayChannel(info.payChannel);
            installmentInfo.setInstallmentCode(info.installmentCode);
        }
        tradeService.order(activity, distribute, fxScene, sellerId, offerId, flow, installmentInfo, list, callback);
    }
}
