/*
 * Implements SkuService with empty lifecycle hooks, passing both show calls unchanged, minus the
 * context, to the SkuController returned for that context.
 */
package com.alibaba.wireless.sku;

import android.content.Context;

import com.alibaba.wireless.core.ServiceConfig;

public class SkuServiceSupport implements SkuService {

    @Override
    public void init(Context context, ServiceConfig serviceConfig) {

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

    @Override
    public void destory() {

    }

    public void showSku(Context context, String offerId, String selectedSku, String trackParams, final SkuAddCartListener skuAddCartListener) {
        // The controller is fetched on each call, so this service keeps no state of its own.
        SkuController.instance(context).showSku(offerId, selectedSku, trackParams, skuAddCartListener);
    }

    public void showLiveSku(final Context context, final String offerId, final String sku, final String swi, final String liveId,
                            final int count, final SkuAddCartListener skuAddCartListener, final SearchOfferIndexListener searchOfferIndexListener, final SkuPlaceOrderListner placeOrderListner) {
        SkuController.instance(context).showLiveSku(offerId, sku, swi, liveId, count, skuAddCartListener, searchOfferIndexListener, placeOrderListner);
    }
}
