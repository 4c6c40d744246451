/*
 * Implements SkuService with every method body empty, so init, the lifecycle calls and both show
 * requests do nothing.
 */
package com.alibaba.wireless.sku;

import android.content.Context;

import com.alibaba.wireless.core.ServiceConfig;

public class NullSkuService implements SkuService {

    @Override
    public void init(Context context, ServiceConfig config) {

    }

    @Override
    public void destory() {

    }

    @Override
    public void lazyInit() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void stop() {

    }

    /**
     * Opens no screen and never calls the given listeners, so a caller waiting on a callback from
     * either show method gets none.
     */
    @Override
    public void showSku(Context context, String offerId, String operateList, String scene, SkuAddCartListener skuAddCartListener) {

    }

    @Override
    public void showLiveSku(Context context, String offerId, String operateList, String scene, String feedId, int index, SkuAddCartListener skuAddCartListener, SearchOfferIndexListener searchOfferIndexListener, SkuPlaceOrderListner skuPlaceOrderListner) {

    }
}
