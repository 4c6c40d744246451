package com.alibaba.wireless.trade;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.wireless.detail.netdata.CartBO;
import com.alibaba.wireless.detail.netdata.OrderBO;
import com.alibaba.wireless.detail.netdata.SessionBO;
import com.alibaba.wireless.detail.netdata.cartdata.CartDataBuilder;
import com.alibaba.wireless.detail.netdata.distribute.ConditionResponseData;
import com.alibaba.wireless.detail.netdata.distribute.QueryOrderConditionRequest;
import com.alibaba.wireless.detail.netdata.distribute.QueryOrderConditionResponse;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOInfoMap;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuCreditInstallmentInfo;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.Handler_;

import java.util.List;

/**
 * Adds the chosen SKUs of an offer to the purchase list or orders them. A distribution offer is
 * first checked against the seller's distribution order condition; the callback hears the
 * outcome.
 */
public class TradeService {

    public interface Callback {
        void success();

        void fail(int errCode, String errMsg);
    }

    public void addCart(Activity activity, boolean distribute, String fxScene, String sellerId, String offerId,
                        String cartType, final List<SkuBOModel> skus, final Callback callback) {
        final CartDataBuilder builder = new CartDataBuilder(sellerId, offerId);
        if (skus != null) {
            for (SkuBOModel sku : skus) {
                if (sku.getSkuItems() == null) {
                    continue;
                }
                for (SkuBOInfoMap item : sku.getSkuItems()) {
                    if (item.getSkuInfo() == null || item.getSkuInfo().getSelectCount() <= 0) {
                        continue;
                    }
                    if (TextUtils.isEmpty(item.getSkuInfo().getSpecId())) {
                        builder.addNonBiz(item.getSkuInfo().getSelectCount());
                    } else {
                        builder.addSkuBiz(item.getSkuInfo().getSpecId(), item.getSkuInfo().getSelectCount());
                    }
                }
            }
        }
        addCart(distribute, fxScene, sellerId, builder, cartType, callback);
    }

    void addCart(boolean distribute, String fxScene, String sellerId, final CartDataBuilder builder,
                           final String cartType, final Callback callback) {
        checkDistribute(distribute, fxScene, sellerId, callback, new Runnable() {
            @Override
            public void run() {
                new CartBO(true).addCart(builder, cartType, new SessionBO.ResponseCallback<CartBO>() {
                    @Override
                    public void onDone(CartBO bo) {
                        if (callback != null) {
                            callback.success();
                        }
                    }

                    @Override
                    public void onFail(CartBO bo, int errCode, String errMsg) {
                        if (callback != null) {
                            callback.fail(errCode, errMsg);
                        }
                    }
                });
            }
        });
    }

    public void order(Activity activity, boolean distribute, String fxScene, String sellerId, final String offerId,
                      final String flow, final SkuCreditInstallmentInfo info, final List<SkuBOModel> skus,
                      final Callback callback) {
        checkDistribute(distribute, fxScene, sellerId, callback, new Runnable() {
            @Override
            public void run() {
                OrderBO.instance().order(skus, Long.parseLong(offerId), flow, info, new SessionBO.ResponseCallback<OrderBO>() {
                    @Override
                    public void onDone(OrderBO orderBO) {
                        if (callback != null) {
                            callback.success();
                        }
                    }

                    @Override
                    public void onFail(OrderBO orderBO, int errCode, String errMsg) {
                        if (callback != null) {
                            callback.fail(errCode, errMsg);
                        }
                    }
                });
            }
        });
    }

    /**
     * Runs the trade at once unless the offer is sold through distribution; then only after the
     * gateway confirms the buyer may order it.
     */
    private void checkDistribute(boolean distribute, String fxScene, String sellerId, final Callback callback,
                                 final Runnable trade) {
        if (!distribute) {
            trade.run();
            return;
        }
        QueryOrderConditionRequest request = new QueryOrderConditionRequest();
        request.setFxScene(fxScene);
        if (!TextUtils.isEmpty(sellerId)) {
            request.setSellerUserId(sellerId);
        }
        new AliApiProxy().asyncApiCall(request, QueryOrderConditionResponse.class, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult result) {
                ConditionResponseData data = null;
                if (result != null && "SUCCESS".equals(result.errCode) && result.getData() != null) {
                    data = ((QueryOrderConditionResponse) result.getData()).getData();
                }
                final boolean allowed = data != null && data.isSuccess();
                final String errCode = result == null ? null : result.errCode;
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (allowed) {
                            trade.run();
                        } else if (callback != null) {
                            callback.fail(-1, errCode);
                        }
                    }
                });
            }

            @Override
            public void onProgress(String url, int total, int totalBytes) {
            }
        });
    }
}
