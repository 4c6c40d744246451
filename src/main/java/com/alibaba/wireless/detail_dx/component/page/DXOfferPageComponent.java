/*
 * Supplies the offer detail page component, whose data binding handles components of type
 * "chtOfferSku" itself and passes all other components to the default protocol binding. Sku
 * components get their data from the hosting OfferDetailActivityDX rather than from the protocol
 * response: the binding wraps that activity's offer detail data in a SkuPOJO, and adds tracking
 * JSON parsed from the component's own data string.
 */
package com.alibaba.wireless.detail_dx.component.page;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cybertron.protocol.CTPageComponent;
import com.alibaba.wireless.cybertron.protocol.CTPageProtocol;
import com.alibaba.wireless.detail_dx.activity.OfferDetailActivityDX;
import com.alibaba.wireless.detail_dx.component.sku.SkuPOJO;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.roc.binding.DataBindingManager;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.component.page.PageComponent;
import com.alibaba.wireless.weex.module.stream.AliWeexMtopApi;

import java.util.Map;

public class DXOfferPageComponent extends CTPageComponent {
    public DXOfferPageComponent(Context context, CTPageProtocol pageImp, Map<String, String> pageParams) {
        super(context, pageImp, pageParams);
    }

    @Override
    protected DataBindingManager createDataBindingManager() {
        // The inner binding keeps a reference to this page, and returning it here makes the base
        // page use the override for every component it binds.
        return new DXOfferDataBinding(this);
    }

    public class DXOfferDataBinding extends DataBindingManager {

        DXOfferDataBinding(PageComponent pageComponent) {
            super(pageComponent);
        }

        @Override
        protected void bindComponentByProtocol(String privateData, AliWeexMtopApi responseApi, RocComponent realComponent) {
            // Only the sku component type is intercepted; a missing component DO or any other type
            // goes to the superclass binding.
            if (realComponent.getComponentDO() != null && "chtOfferSku".equals(realComponent.getComponentDO().getComponentType())) {
                Context detailContext = null;
                if (realComponent.getComponentContext() != null && realComponent.getComponentContext().getPageContext() != null) {
                    detailContext = realComponent.getComponentContext().getPageContext().getBaseContext();
                }
                // If the page context is null or is not the detail activity, nothing is bound:
                // visibility and data are left untouched and the superclass is not called.
                if (detailContext instanceof OfferDetailActivityDX) {
                    DXOfferDetailData offerDetailData = ((OfferDetailActivityDX)detailContext).getOfferDetailData();
                    // If any of the four required models is missing, the component is hidden and
                    // given null data, so SkuComponent never builds lines from partial data.
                    if (offerDetailData == null || offerDetailData.getSkuModel() == null || offerDetailData.getOrderParamModel() == null || offerDetailData.getTempModel() == null) {
                        realComponent.bindVisible(false);
                        realComponent.bindData(null);
                    } else {
                        SkuPOJO skuPOJO = new SkuPOJO();
                        skuPOJO.offerDetailData = offerDetailData;
                        if (realComponent.getComponentDO() != null) {
                            String data = realComponent.getComponentDO().getComponentData();
                            // An empty component data string leaves trackInfo null, and
                            // SkuComponent then sends no click tracking.
                            if (!TextUtils.isEmpty(data)) {
                                skuPOJO.trackInfo = JSONObject.parseObject(data);
                            }
                        }
                        realComponent.bindVisible(true);
                        realComponent.bindData(skuPOJO);
                    }
                }

            } else {
                super.bindComponentByProtocol(privateData, responseApi, realComponent);
            }
        }
    }

}
