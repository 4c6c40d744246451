/*
 * Service contract that adds resume and stop hooks and two ways to show SKU selection for an
 * offer, the live variant taking extra identifiers, a count and more listeners.
 */
package com.alibaba.wireless.sku;

import android.content.Context;

import com.alibaba.wireless.core.Service;

public interface SkuService extends Service {
    void resume();

    void stop();

    public void showSku(Context context, String offerId, String selectedSku, String trackParams, final SkuAddCartListener skuAddCartListener);

    public void showLiveSku(final Context context, final String offerId, final String sku, final String swi, final String liveId,
                            final int count, final SkuAddCartListener skuAddCartListener, final SearchOfferIndexListener searchOfferIndexListener, final SkuPlaceOrderListner placeOrderListner);
}
