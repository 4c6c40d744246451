/*
 * Carries the sku row's data: the offer detail data and tracking JSON that DXOfferPageComponent's
 * binding sets, plus display fields that updatePOJO fills. updatePOJO copies the ids and scene
 * from the temp model. It then sets line1 either to a list of selected sku items or to the values
 * of the first sku property, and line2 to the values of the second property.
 */
package com.alibaba.wireless.detail_dx.component.sku;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOInfoMap;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuOfferModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuValueModel;
import com.alibaba.wireless.detail_dx.dataadapter.SkuModelAdapter;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.detail_dx.model.DXTempModel;
import com.alibaba.wireless.roc.data.ComponentData;
import com.alibaba.wireless.util.CollectionUtil;

import java.util.List;

public class SkuPOJO implements ComponentData {
    /**
     * These fields are package-private because SkuComponent reads them directly.
     */
    String line1;
    String line2;
    String offerId;
    String sk;
    String selectedScene;

    public DXOfferDetailData offerDetailData;

    public JSONObject trackInfo;

    public void updatePOJO() {
        // On missing data the method returns without touching any field, so earlier values remain.
        if (offerDetailData == null) return;
        if (offerDetailData.getOrderParamModel() == null || offerDetailData.getTempModel() == null
                || offerDetailData.getSkuModel() == null) {
            return;
        }

        DXTempModel tempModel = offerDetailData.getTempModel();
        offerId = tempModel.getOfferId();
        sk = tempModel.getSk();
        selectedScene = tempModel.getSelectedScene();

        // A non-empty selection whose counts all add up to zero is treated as no selection, and
        // both lines fall back to property listings.
        if (!CollectionUtil.isEmpty(offerDetailData.selectedSku)
                && getSelectedSkuCount(offerDetailData.selectedSku) > 0) {
            line1 = getSelectedSkuStr();
            line2 = getSkuDimension(1);
        } else {
            line1 = getSkuDimension(0);
            line2 = getSkuDimension(1);
        }
    }

    /**
     * Adds the select counts of every item in every selected sku entry. For example, items with
     * counts 2 and 3 give 5.
     */
    private int getSelectedSkuCount(List<SkuBOModel> selectedSku) {
        if (selectedSku == null) {
            return 0;
        }
        int count = 0;
        for (SkuBOModel bo : selectedSku) {
            for (SkuBOInfoMap info : bo.getSkuItems()) {
                count += info.getSkuInfo().getSelectCount();
            }
        }
        return count;
    }

    /**
     * This is the same conversion that SkuComponent.openSKU runs before opening the selector.
     */
    SkuOfferModel getSkuModel() {
        return SkuModelAdapter.update(offerDetailData, false);
    }

    private String getSelectedSkuStr() {
        if (offerDetailData.selectedSku == null
                || offerDetailData.selectedSku.size() == 0) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        // A single selected entry named "默认" (default) is shown as just that label, without the
        // "选择: " prefix.
        if (offerDetailData.selectedSku.size() == 1
                && offerDetailData.selectedSku.get(0).getSkuName().equals("默认")) {
            sb.append("默认");
            return sb.toString();
        }

        // Each item with a count above zero adds name/item and a separator, so sku A with item B
        // gives "选择: A/B; ", including the trailing "; ".
        sb.append("选择: ");
        for (SkuBOModel bo : offerDetailData.selectedSku) {
            for (SkuBOInfoMap info : bo.getSkuItems()) {
                if (info.getSkuInfo().getSelectCount() > 0) {
                    sb.append(bo.getSkuName()).append("/").append(info.getSkuItemName()).append("; ");
                }
            }
        }
        return sb.toString();
    }

    private String getSkuDimension(int n) {
        int count = getSkuVectorCount();
        // With no properties, every n returns "默认", so both lines show it and SkuComponent keeps
        // line2 visible.
        if (count == 0) {
            return "默认";
        }
        // An index past the last property returns "". With one property, line2 is therefore empty
        // and SkuComponent hides it.
        if (n >= count) {
            return "";
        }
        if (n < 0) {
            n = 0;
        }
        StringBuilder sb = new StringBuilder();
        SkuModel skuModel = offerDetailData.getSkuModel().getSkuProps().get(n);
        for (SkuValueModel value : skuModel.getValue()) {
            sb.append(value.getDecodedName());
            // A separator goes after every value except the last, so values X, Y, Z give "X | Y |
            // Z".
            if (skuModel.getValue().indexOf(value) != skuModel.getValue().size() - 1) {
                sb.append(" | ");
            }
        }
        return sb.toString();
    }

    private int getSkuVectorCount() {
        // A null property list counts as zero properties.
        if (offerDetailData.getSkuModel().getSkuProps() != null) {
            return offerDetailData.getSkuModel().getSkuProps().size();
        }
        return 0;
    }
}
