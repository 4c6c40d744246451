/*
 * Walks a company's cargo list and each cargo's SKU list to decide what can be submitted: a SKU
 * qualifies when isCheckedState holds, a cargo when it is itself checked or holds a qualifying
 * SKU, and a company when it is of normal type and either checked or holding a qualifying cargo.
 * The count and list helpers apply the same two filters, so getSubmitAbleSkuCountOfCompany equals
 * the size of getSubmitAbleSkuOfCompany for the same unchanged model. Null or empty input yields
 * 0, an empty list or false. formatTotalPrice turns a cent amount into styled price text.
 */
package com.alibaba.wireless.divine_purchase.common.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

import com.alibaba.wireless.common.util.diagnose.base.DiagnoseKey;
import com.alibaba.wireless.divine_purchase.mtop.model.PCargoModel;
import com.alibaba.wireless.divine_purchase.mtop.model.PCompanyModel;
import com.alibaba.wireless.divine_purchase.mtop.model.PSKUModel;
import com.alibaba.wireless.divine_purchase.mtop.model.calculate.SubmitSkuItemModel;
import com.alibaba.wireless.util.CollectionUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SubmitUtil implements DiagnoseKey {

    private static SubmitUtil instance = new SubmitUtil();

    public static SubmitUtil getInstance() {
        return instance;
    }

    /**
     * Example: cargo A with 2 of its 3 SKUs checked plus an unchecked cargo B with none checked
     * gives 2; a checked cargo with no checked SKUs passes the cargo filter but adds 0.
     */
    public static int getSubmitAbleSkuCountOfCompany(PCompanyModel companyModel) {
        int count = 0;
        if (companyModel != null && !CollectionUtil.isEmpty(companyModel.cargoList)) {
            for (PCargoModel cargoModel : companyModel.cargoList) {
                if (isCargoSubmitAble(cargoModel)) {
                    count += getSubmitAbleSkuCountOfCargo(cargoModel);
                }
            }
        }
        return count;
    }

    public static List<SubmitSkuItemModel> getSubmitAbleSkuOfCompany(PCompanyModel companyModel) {
        List<SubmitSkuItemModel> list = new ArrayList<>();
        if (companyModel != null && !CollectionUtil.isEmpty(companyModel.cargoList)) {
            for (PCargoModel cargoModel : companyModel.cargoList) {
                if (isCargoSubmitAble(cargoModel)) {
                    list.addAll(getSubmitAbleSkuOfCargo(cargoModel));
                }
            }
        }
        return list;
    }

    public static List<SubmitSkuItemModel> getSubmitAbleSkuOfCargo(PCargoModel cargoModel) {
        List<SubmitSkuItemModel> submitAbleSkuItems = new ArrayList<>();
        if (cargoModel != null && !CollectionUtil.isEmpty(cargoModel.skuModels)) {
            for (PSKUModel skuItem : cargoModel.skuModels) {
                if (isSkuSubmitAble(skuItem)) {
                    // Each entry pairs the SKU's cartId, specId and quantity with its cargo's
                    // cargoIdentity and flow.
                    submitAbleSkuItems.add(new SubmitSkuItemModel(skuItem.cartId, cargoModel.cargoIdentity, skuItem.specId, cargoModel.flow, skuItem.quantity));
                }
            }
        }
        return submitAbleSkuItems;
    }

    public static int getSubmitAbleSkuCountOfCargo(PCargoModel cargoModel) {
        int count = 0;
        if (cargoModel != null && !CollectionUtil.isEmpty(cargoModel.skuModels)) {
            for (PSKUModel skuItem : cargoModel.skuModels) {
                if (isSkuSubmitAble(skuItem)) {
                    count++;
                }
            }
        }
        return count;
    }

    public static boolean isCompanySubmitAble(PCompanyModel companyModel) {
        // A company that is not of normal type is never submittable, even when checked; the
        // company's own checked flag skips the cargo scan.
        if (companyModel != null && companyModel.isTypeNormal()) {
            if (companyModel.isChecked()) {
                return true;
            }
            if (!CollectionUtil.isEmpty(companyModel.cargoList)) {
                for (PCargoModel cargoModel : companyModel.cargoList) {
                    if (cargoModel != null && isCargoSubmitAble(cargoModel)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean isCargoSubmitAble(PCargoModel cargoModel) {
        if (cargoModel != null) {
            // The cargo's checked flag is enough on its own, so this can return true for a cargo
            // whose SKUs yield nothing to submit.
            if (cargoModel.isChecked()) {
                return true;
            }
            if (!CollectionUtil.isEmpty(cargoModel.skuModels)) {
                for (PSKUModel skuItem : cargoModel.skuModels) {
                    if (isSkuSubmitAble(skuItem)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean isSkuSubmitAble(PSKUModel skuModel) {
        return skuModel != null && skuModel.isCheckedState();
    }

    public static SpannableStringBuilder formatTotalPrice(long totalCent){
        SpannableStringBuilder priceBuilder = new SpannableStringBuilder();
        // The pattern prints a one-character literal prefix, at least one integer digit and
        // exactly two decimals: in a locale whose decimal separator is '.', 12345 cents gives the
        // prefix then "123.45", and 5 cents the prefix then "0.05".
        DecimalFormat format = new DecimalFormat("\uffe5##0.00");
        String totalPrice = format.format(totalCent/100.00);
        priceBuilder.append(totalPrice);
        try {
            // Shrinks the first character, the prefix, to 80% size.
            priceBuilder.setSpan(new RelativeSizeSpan(0.8f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
            // The digits after the separator are also shrunk to 80%, e.g. "45" in "123.45"; when
            // the text holds no '.', as with a locale using another separator, only the prefix is
            // shrunk.
            if (totalPrice.indexOf(".") != -1){
                priceBuilder.setSpan(
                        new RelativeSizeSpan(0.8f), totalPrice.indexOf(".") + 1,
                        totalPrice.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return priceBuilder;
    }
}
