/*
 * Holds one cargo with its SKUs and keeps its selection state consistent with theirs. Check,
 * uncheck and edit-toggle actions update the SKUs first, then recompute this cargo with
 * checkAllSkuChecked, then ask the owning PCompanyModel to recompute. State therefore rolls up
 * from SKU to cargo to company. The class also implements the IAliCargo quantity and price
 * queries, which mostly count only SKUs whose isCalculateAble is true. Its notify methods let
 * callers push minimum-quantity results back onto the SKUs as state codes and error text.
 */
package com.alibaba.wireless.divine_purchase.mtop.model;

import android.text.TextUtils;

import com.alibaba.wireless.divine_purchase.fragment.PurchaseMainFragment;
import com.alibaba.wireless.divine_purchase.purchase.IAliCargo;

import java.util.Iterator;
import java.util.List;

public class PCargoModel implements IAliCargo {

    public String cargoIdentity;
    public String name;
    public String image;
    public long quantity;
    public List<PTag> cargoImgTagList;
    public List<PTag> tagList;
    public String offerUrl;
    public String sellerUserId;
    public String sellerMemberId;
    public List<PSKUModel> skuModels;
    public String flow;
    public boolean isNoEffective;
    public String invalidReason;
    // 0 未选中, 1 选中, 3 不可选
    public int checkedState = 0;
    public boolean checkedStateEdit;
    // 购车信息
    public long mixBegin;
    public String mixType;
    public long beginQuantity;
    public boolean mixSale;
    public String sellunit;
    public String unit;
    public long scale;
    // 是否有图片类的限制条件
    public boolean picAuth;
    public boolean priceAuth;
    // 是否未生效图片
    public boolean isNoEffectivePicAuth;
    public boolean showInValidReason() {
        return isNoEffective && !TextUtils.isEmpty(invalidReason);
    }
    public boolean isChecked() {
        return checkedState == 1;
    }
    public boolean isDisable() {
        return checkedState == 3;
    }
    /**
     * In normal mode checkedState becomes 1 if every SKU is checked, else 3 if every SKU is
     * disabled, else 0. For example, one checked SKU and one disabled SKU give 0, and an empty
     * list passes both tests and gives 1. In edit mode only checkedStateEdit changes: it is true
     * when every SKU's edit flag is true, which also holds for an empty list. skuModels must not
     * be null.
     */
    public void checkAllSkuChecked(boolean isEditMode) {
        if (!isEditMode) {
            boolean isChecked = true;
            for (PSKUModel skuModel : skuModels) {
                if (!skuModel.isCheckedState()) {
                    isChecked = false;
                    break;
                }
            }
            boolean isDisable = true;
            for (PSKUModel skuModel : skuModels) {
                if (!skuModel.isDisable()) {
                    isDisable = false;
                    break;
                }
            }
            if (isChecked) {
                checkedState = 1;
            } else if (isDisable) {
                checkedState = 3;
            } else {
                checkedState = 0;
            }
        } else {
            for (PSKUModel skuModel : skuModels) {
                if (!skuModel.checkedStateEdit) {
                    checkedStateEdit = false;
                    return;
                }
            }
            checkedStateEdit = true;
        }
    }
    public void doJudgeCargoOnCheck(PCompanyModel company) {
        // Only SKUs not yet checked are judged, so already checked ones keep their state.
        for (PSKUModel skuModel : skuModels) {
            if (!skuModel.isCheckedState()) {
                skuModel.doJudgeSkuOnCheck(company, this);
            }
        }
        // The edit-mode flag is read from the fragment's shared array, indexed by the company's
        // tabSource.
        checkAllSkuChecked(PurchaseMainFragment.editStateArray[company.tabSource]);
        company.checkAllCargoChecked();
    }
    public void doJudgeCargoUnCheck(PCompanyModel company) {
        Iterator<PSKUModel> skuIterator = skuModels.iterator();
        while (skuIterator.hasNext()) {
            PSKUModel skuModel = skuIterator.next();
            // Every SKU is reset to state 0 before the static uncheck judgement runs for the whole
            // cargo.
            skuModel.setState(0);
        }
        PSKUModel.doJudgeSkuUnCheck(company, this);
        checkAllSkuChecked(PurchaseMainFragment.editStateArray[company.tabSource]);
        company.checkAllCargoChecked();
    }
    public void updateEditState(PCompanyModel company) {
        // Toggles the cargo's edit flag and copies it to every SKU so they agree before the
        // recompute.
        checkedStateEdit = !checkedStateEdit;
        Iterator<PSKUModel> skuIterator = skuModels.iterator();
        while (skuIterator.hasNext()) {
            PSKUModel skuModel = skuIterator.next();
            skuModel.checkedStateEdit = checkedStateEdit;
        }
        checkAllSkuChecked(PurchaseMainFragment.editStateArray[company.tabSource]);
        company.checkAllCargoChecked();
    }
    @Override
    public String getSellunit() {
        return sellunit;
    }
    @Override
    public String getUnit() {
        return unit;
    }
    @Override
    public String getMixType() {
        return mixType;
    }
    @Override
    public long getMixBegin() {
        return mixBegin;
    }
    @Override
    public long getBeginQuantity() {
        return beginQuantity;
    }
    @Override
    public boolean isMixSale() {
        return mixSale;
    }
    @Override
    public long getScale() {
        return scale;
    }
    @Override
    public boolean needJudgeSellUnit() {
        return !TextUtils.isEmpty(getSellunit()) && getScale() > 0;
    }
    @Override
    public boolean needJudgeLimit() {
        // Always false in this class, because getLimitType here returns null; the limit, mix
        // number and mix amount getters likewise return fixed zeros.
        return !TextUtils.isEmpty(getLimitType());
    }
    @Override
    public String getLimitType() {
        return null;
    }
    @Override
    public long getLimitNum() {
        return 0;
    }
    @Override
    public long getMixNumber() {
        return 0;
    }
    @Override
    public long getMixAmount() {
        return 0;
    }
    @Override
    public boolean isBeginQuantityDone() {
        // Counts only calculable quantity. With beginQuantity 10 and calculable SKUs of 4 and 7,
        // the sum is 11, so the minimum is met.
        return getCalculateAbleQuantity() >= getBeginQuantity();
    }
    @Override
    public boolean isMixBeginQuantityDone() {
        // Also requires mixSale, so it is false for a cargo without mixSale whatever the quantity.
        return isMixSale() && getCalculateAbleQuantity() >= getMixBegin();
    }
    @Override
    public long getSkuQuantity() {
        // Unlike the calculable sums below, this counts every SKU and tolerates a null list.
        long qu = 0;
        if (skuModels != null){
            for (PSKUModel skuModel : skuModels) {
                qu += skuModel.quantity;
            }
        }
        return qu;
    }
    @Override
    public long getCalculateAbleQuantity() {
        long qu = 0;
        for (PSKUModel skuModel : skuModels) {
            if (skuModel.isCalculateAble()) {
                qu += skuModel.quantity;
            }
        }
        return qu;
    }
    @Override
    public long getCalculateAblePrice() {
        long price = 0;
        for (PSKUModel skuModel : skuModels) {
            if (skuModel.isCalculateAble()) {
                price += skuModel.totalPrice;
            }
        }
        return price;
    }
    @Override
    public void notifyBeginQuantityDone(boolean done, String tips) {
        // When met, SKUs in state 4 move to state 1 with the tips text; when not met, every
        // calculable SKU is put in state 4 with the tips.
        if (done) {
            for (PSKUModel skuModel : skuModels) {
                if (skuModel.getState() == 4) {
                    skuModel.setState(1);
                    skuModel.setErrorInfo(tips);
                }
            }
        } else {
            for (PSKUModel skuModel : skuModels) {
                if (skuModel.isCalculateAble()) {
                    skuModel.setState(4);
                    skuModel.setErrorInfo(tips);
                }
            }
        }
    }
    @Override
    public void notifyMixTypeState(boolean meet, String errorInfo) {
        // The met test is re-evaluated for each SKU. When it holds, calculable SKUs that are not
        // checked go to state 5 with empty error text; otherwise checked SKUs go to state 4 with
        // errorInfo. The cargo state is then recomputed in normal mode.
        for (PSKUModel skuModel : skuModels) {
            if (meet || isBeginQuantityDone()) {
                if (skuModel.isCalculateAble() && !skuModel.isCheckedState()) {
                    skuModel.setState(5);
                    skuModel.setErrorInfo("");
                }
            } else {
                if (skuModel.isCheckedState()) {
                    skuModel.setState(4);
                    skuModel.setErrorInfo(errorInfo);
                }
            }
        }
        checkAllSkuChecked(false);
    }
    // 跨最小起批
    public boolean isSupportCrossMix() {
        // True as soon as any one SKU has CrossMixSale set.
        boolean support = false;
        for (PSKUModel skuModel : skuModels) {
            if (skuModel.CrossMixSale) {
                support = true;
                break;
            }
        }
        return support;
    }
}
