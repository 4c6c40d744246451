/*
 * Static entry points for the two purchase actions on an offer: adding the selected SKUs to the
 * cart and placing an order. addCart walks every item of every SKU and keeps only those with a
 * positive selected count. Items with a spec id are added by spec, the rest as a bare count, and
 * the result is submitted through CartBO, which reports success or failure with a toast and logs
 * failures as a custom event. normalOrder hands the SKUs to the OrderBO singleton, shows a toast
 * only on failure, and records a click-tracking event independently of the order's outcome.
 */
package com.alibaba.wireless.detail_dx.trade;

import android.text.TextUtils;

import com.alibaba.wireless.detail.netdata.CartBO;
import com.alibaba.wireless.detail.netdata.OrderBO;
import com.alibaba.wireless.detail.netdata.SessionBO;
import com.alibaba.wireless.detail.netdata.cartdata.CartDataBuilder;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOInfoMap;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuCreditInstallmentInfo;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtil;

import java.util.HashMap;
import java.util.List;

public class TradeService {

    public static void addCart(String offerId, String offerTitle, String imgUrl, List<SkuBOModel> skus){
        CartDataBuilder builder = new CartDataBuilder(offerId,offerTitle);
        // Trace: an item with specId "s1" and count 2 becomes addSkuBiz("s1", 2). An item with an
        // empty spec id and count 3 becomes addNonBiz(3). An item with count 0 is skipped.
        for (SkuBOModel sku : skus) {
            for (SkuBOInfoMap skuItem : sku.getSkuItems()) {
                if (skuItem.getSkuInfo().getSelectCount() > 0) {
                    if (!TextUtils.isEmpty(skuItem.getSkuInfo().getSpecId())) {
                        builder.addSkuBiz(skuItem.getSkuInfo().getSpecId(), skuItem.getSkuInfo().getSelectCount());
                    } else {
                        builder.addNonBiz(skuItem.getSkuInfo().getSelectCount());
                    }
                }
            }
        }
        CartBO cartBO = new CartBO(true);
        cartBO.addCart(builder,imgUrl, new SessionBO.ResponseCallback<CartBO>() {
            @Override
            public void onDone(CartBO bo) {
                ToastUtil.showToast("加入进货单成功");
            }

            @Override
            public void onFail(CartBO bo, int iErrorCode, String errorMessage) {
                String errorMessage2;
                // An empty or null server message gives just "加入进货单失败". Otherwise the message is
                // appended after a comma.
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage2 = "加入进货单失败";
                } else {
                    errorMessage2 = "加入进货单失败," + errorMessage;
                }
                ToastUtil.showToast(errorMessage2);

                HashMap<String,String> params = new HashMap<>(2);
                // The raw errorMessage is logged, not the prefixed toast text, so this value can
                // be null or empty.
                params.put("errMsg",errorMessage);
                params.put("errCode",String.valueOf(iErrorCode));
                UTLog.customEvent("addCartFail",params);
            }
        });
    }

    public static void normalOrder(String offerTitle, String offerId, List<SkuBOModel> skus, SkuCreditInstallmentInfo creditInstallmentInfo){
        // Long.parseLong throws on a null or non-numeric offerId before any order is sent, and the
        // tracking below is then skipped as well.
        OrderBO.instance().order(skus, Long.parseLong(offerId), offerTitle, creditInstallmentInfo,new SessionBO.ResponseCallback<OrderBO>() {
            @Override
            public void onFail(OrderBO orderBO, int code, String msg) {
                ToastUtil.showToast("下单失败");
            }

            // Success shows no feedback from this callback.
            @Override
            public void onDone(OrderBO orderBO) {
            }
        });

        // This tracking runs once order() returns, regardless of what the callback later reports.
        HashMap<String, String> params = new HashMap<>();
        params.put("offerId", offerId);
        DataTrack.getInstance().viewClick("","all_order",params);
    }
}
