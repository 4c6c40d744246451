/*
 * Holds one seller's group of cart items and derives its counts, totals, selection state and
 * mixed-batch status from its PCargoModel list and their PSKUModel entries. Each SKU change is
 * rolled up by calling the cargo's checkAllSkuChecked and then checkAllCargoChecked here, so cargo
 * states are settled before the company state. The static PurchaseMainFragment.editStateArray,
 * indexed by tabSource, decides whether the edit flags (checkedStateEdit) or the purchase states
 * (checkedState) are used. Mixed-batch checks take the seller's rule from purchaseMemberModel and
 * test the summed quantity and amount of cargo with the same mix type against it.
 */
package com.alibaba.wireless.divine_purchase.mtop.model;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.divine_purchase.common.manager.PurchaseDataManager;
import com.alibaba.wireless.divine_purchase.fragment.PurchaseMainFragment;
import com.alibaba.wireless.divine_purchase.purchase.IAliCargo;
import com.alibaba.wireless.divine_purchase.purchase.IAliCompany;
import com.alibaba.wireless.util.CollectionUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 采购单公司
 */
public class PCompanyModel implements IAliCompany {

    public static final int TYPE_NORMAL = 0;    // 普通的order item
    public static final int TYPE_OUT = 1;       // 已失效的item
    public static final int TYPE_DIVIDER = 2;     // divider
    public static final int TYPE_REC = 3;            // 推荐商品
    public static final int TYPE_REC_HEADER = 4;        // 推荐商品头

    /**
     * Row kind, one of the TYPE_ constants above.
     */
    public int type;
    public PCompany purchaseMemberModel;
    public List<PCargoModel> cargoList;

    /**
     * Company-level selection used only in edit mode; checkAllCargoChecked sets it true only when
     * every cargo's edit flag is set.
     */
    public boolean checkedStateEdit;
    /**
     * Index into PurchaseMainFragment.editStateArray and the per-tab managers; it must be a valid
     * index for that array.
     */
    public int tabSource = 0;
    //公司级别选中状态 0：未选中 1：选中 3:disable
    public int checkedState = 0;

    public boolean isTypeNormal() {
        return type == TYPE_NORMAL;
    }

    public boolean isTypeDevider() {
        return type == TYPE_DIVIDER;
    }

    public boolean isTypeOut() {
        return type == TYPE_OUT;
    }

    /**
     * 已选sku的种类数与总件数
     *
     * @return {种类数, 件数}
     */
    public long[] getCheckedOfferSkuQuantityArray() {

        // A null or empty list gives {0, 0} without taking the lock.
        if (!CollectionUtil.isEmpty(cargoList)) {

            // Locks on the list itself so that code also synchronizing on cargoList cannot change
            // it mid-count.
            synchronized (cargoList) {
                long skucount = 0;
                long quantity = 0;
                for (PCargoModel cargoModel : cargoList) {
                    if (cargoModel != null) {
                        if (!CollectionUtil.isEmpty(cargoModel.skuModels)) {
                            for (PSKUModel skuModel : cargoModel.skuModels) {
                                if (skuModel != null) {
                                    // In edit mode the edit flag decides; otherwise isCheckedState
                                    // is used, which treats states 1 and 5 as checked and clears
                                    // the SKU's error text. Example: two checked SKUs with
                                    // quantities 3 and 5 give {2, 8}.
                                    boolean flag = PurchaseMainFragment.editStateArray[this.tabSource] ? skuModel.checkedStateEdit : skuModel.isCheckedState();
                                    if (flag) {
                                        skucount++;
                                        quantity += skuModel.quantity;
                                    }
                                }

                            }
                        }
                    }
                }
                return new long[]{skucount, quantity};
            }
        }

        return new long[]{0, 0};
    }


    /**
     * 已选sku的种类数与件数描述
     */
    public String getCheckedOfferSkuQuantity() {
        long[] quantity = getCheckedOfferSkuQuantityArray();
        // Joins the kind count and the piece count, each followed by a fixed suffix character.
        return "\u5171" + quantity[0] + "\u79cd" + quantity[1] + "\u4ef6";
    }

    /**
     * 已选sku货品总价
     */
    public long getCheckedTotalPrice() {
        // Sum of totalPrice, in hundredths, over SKUs in state 1 or 5; unlike the count above,
        // edit mode is not consulted.
        long totalPrice = 0;
        if (!CollectionUtil.isEmpty(cargoList)) {

            synchronized (cargoList) {
                for (PCargoModel cargoModel : cargoList) {

                    for (PSKUModel skuModel : cargoModel.skuModels) {
                        if (skuModel.isCheckedState()) {
                            totalPrice += skuModel.totalPrice;
                        }
                    }
                }
            }
        }
        return totalPrice;
    }

    /**
     * 已选sku货品总价
     */
    public SpannableStringBuilder getCheckedOfferSkuPrice() {


        // Stays empty when cargoList is null; an empty list still formats a zero price.
        SpannableStringBuilder checkedOfferSkuPrice = new SpannableStringBuilder();
        if (cargoList != null) {
            long price = getCheckedTotalPrice();
            DecimalFormat df = new DecimalFormat("\uffe5##0.00");
            // Prices are in hundredths, so 12345 formats as the prefix character followed by
            // 123.45.
            String strPri = df.format(price / 100.000);
            checkedOfferSkuPrice.append(strPri);
            try {
                // Shrinks the one-character prefix to 80% size.
                checkedOfferSkuPrice.setSpan(new RelativeSizeSpan(0.8f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The pattern always prints two decimals, so a dot is present and the digits after
                // it (45 in the example) are also shrunk.
                if (strPri.indexOf(".") != -1) {
                    checkedOfferSkuPrice.setSpan(new RelativeSizeSpan(0.8f),
                            strPri.indexOf(".") + 1, strPri.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }

        }
        return checkedOfferSkuPrice;

    }


    public boolean isChecked() {
        return checkedState == 1;
    }

    public boolean isDisable() {
        return checkedState == 3;
    }


    /**
     * 判断所有Offer是否全选
     */
    public void checkAllCargoChecked() {

        // Purchase mode sets checkedState from the cargo states; edit mode sets only
        // checkedStateEdit.
        if (!PurchaseMainFragment.editStateArray[this.tabSource]) {
            boolean allChecked = true;

            for (PCargoModel cargo : cargoList) {

                if (!cargo.isChecked()) {
                    allChecked = false;
                    break;
                }
            }

            boolean allDisable = true;
            for (PCargoModel cargo : cargoList) {

                if (!cargo.isDisable()) {
                    allDisable = false;
                    break;
                }
            }
            // All-checked wins over all-disabled, and an empty list leaves both flags true, so it
            // yields 1.
            if (allChecked) {
                checkedState = 1;
            } else if (allDisable) {
                checkedState = 3;
            } else {
                checkedState = 0;
            }
        } else {
            boolean allChecked = true;
            for (PCargoModel cargo : cargoList) {

                if (!cargo.checkedStateEdit) {
                    allChecked = false;
                    break;
                }
            }
            checkedStateEdit = allChecked;
        }


    }

    /**
     * 判断同一类型混批商品是否满足
     * 混批仅对本公司商品生效
     *
     * @param mixSaleType 混批类型
     */
    @Override
    public boolean isMixTypeDone(String mixSaleType) {
        // Plain mixed-batch check: only cargo marked mixSale that has reached a start quantity is
        // counted.
        return judgeMixTypeDone(mixSaleType, false);
    }

    @Override
    public boolean isPromotionMixTypeDone(String mixSaleType) {
        // Promotion check: every cargo of the type counts, whether or not it is marked mixSale or
        // has reached a start quantity.
        return judgeMixTypeDone(mixSaleType, true);
    }


    /**
     * 判断是否有支持活动混批
     *
     * @return true，支持满减混批。false，不支持满减混批
     */
    @Override
    public boolean isSupportPromotionMixSale(String mixSaleType) {
        return getCompanyPromotionMixRule(mixSaleType) != null;
    }

    private boolean judgeMixTypeDone(String mixSaleType, boolean filterIsMixSale) {
        // No rule for this type means the condition is reported as not met.
        PMixRule rule = filterIsMixSale ? getCompanyPromotionMixRule(mixSaleType) : getCompanyMixRule(mixSaleType);
        if (rule == null) {
            return false;
        }
        List<IAliCargo> cargoModelList = getSameMixTypeCargo(mixSaleType, filterIsMixSale);
        int quantity = 0;
        int amount = 0;

        for (IAliCargo cargo : cargoModelList) {
            // In the plain check, cargo below both start quantities adds nothing; the promotion
            // flag skips that test.
            if (cargo.isMixBeginQuantityDone() || cargo.isBeginQuantityDone() || filterIsMixSale) {
                quantity += cargo.getCalculateAbleQuantity();
                amount += cargo.getCalculateAblePrice();
            } else {
                continue;
            }
        }

        // Example with rule mixNumber 10, mixAmount 10000: quantities summing to 4 with amount
        // 12000 match on amount.
        return rule.isMatch(quantity, amount);//数量or金额满足一个即可
    }


    /**
     * 根据混批类型查询当前卖家混批配置
     *
     * @param mixSaleType 混批类型
     */
    public PMixRule getCompanyMixRule(String mixSaleType) {
        PMixRule mixRule = null;
        if (this.purchaseMemberModel != null) {
            //mixConfig为每层商品统一规则配置，型如{"commonMixSale":{"mixAmount":10000,"mixNumber":10}}
            PMixConfig mixConfig = this.purchaseMemberModel.getMixConfigByMixType(mixSaleType);
            if (mixConfig != null) {
                mixRule = mixConfig.getCommonMixRule();
            } else if (this.purchaseMemberModel.mixConfig != null && Global.isDebug()) {//仅debug包使用此结构数据.
                mixRule = this.purchaseMemberModel.mixConfig.get(mixSaleType);
            }
        }
        // Null when there is no member data or no matching valid rule.
        return mixRule;
    }

    /**
     * 根据混批类型查询当前卖家活动混批配置
     *
     * @param mixSaleType 混批类型
     */
    public PMixRule getCompanyPromotionMixRule(String mixSaleType) {
        PMixRule mixRule = null;
        if (this.purchaseMemberModel != null) {
            PMixConfig mixConfig = this.purchaseMemberModel.getMixConfigByMixType(mixSaleType);
            if (mixConfig != null) {
                // Only the config's promotion-type entry is used; there is no debug fallback here.
                mixRule = mixConfig.getPromotionMixRule();
            }
        }
        return mixRule;
    }

    /**
     * 获取公司当前混批类型下的购物车商品
     *
     * @param mixSaleType 混批类型
     */
    @Override
    public List<IAliCargo> getSameMixTypeCargo(String mixSaleType, boolean serverOrClient) {
        List<IAliCargo> totalCargoList = new ArrayList<IAliCargo>();
        // Keeps cargo whose non-empty mix type equals mixSaleType; with serverOrClient true the
        // mixSale flag is ignored.
        for (PCargoModel cargo : cargoList) {
            boolean isCalculateAble = cargo.mixSale;
            isCalculateAble |= serverOrClient;
            if (!TextUtils.isEmpty(cargo.getMixType())
                    && cargo.getMixType().equals(mixSaleType)
                    && isCalculateAble) {
                totalCargoList.add(cargo);
            }
        }
        return totalCargoList;
    }

    /**
     * 通知当前公司当前混批类型下的所有商品改变选中状态
     *
     * @param checked
     * @param mixSaleType
     */
    @Override
    public void notifyMixTypeState(String mixSaleType, boolean checked, boolean serverOrClient, String errorInfo) {
        List<IAliCargo> totalCargoList = getSameMixTypeCargo(mixSaleType, serverOrClient);
        for (IAliCargo cargo : totalCargoList) {
            // Each matching cargo receives the same checked flag and error text.
            cargo.notifyMixTypeState(checked, errorInfo);
        }
    }


    /**
     * 判断卖家下的所有sku是否满足开售
     */
    public void doJudgeCompanyOnCheck() {
        for (PCargoModel cargo : cargoList) {
            // Only cargo not yet fully checked is examined, and within it only unchecked SKUs are
            // judged.
            if (!cargo.isChecked()) {
                for (PSKUModel sku : cargo.skuModels) {
                    if (!sku.isCheckedState()) {
                        sku.doJudgeSkuOnCheck(this, cargo);
                    }
                }
            }
            // Each cargo recomputes its own state before the company aggregate is computed below.
            cargo.checkAllSkuChecked(PurchaseMainFragment.editStateArray[this.tabSource]);
        }
        checkAllCargoChecked();
    }

    public void doJudgeCompanyUnCheck() {
        // Everything is reset to 0 first, so the re-judge below starts from a cleared company.
        checkedState = 0;
        for (PCargoModel cargo : cargoList) {
            for (PSKUModel sku : cargo.skuModels) {
                sku.setState(0);
            }
            cargo.checkedState = 0;
        }
        for (PCargoModel cargo : cargoList) {
            // Cross-mix cargo is re-judged unless this tab's data manager says cross-mix is
            // skipped.
            if (!PurchaseDataManager.getInstance(this.tabSource).isSkipCrossMixSale() && cargo.isSupportCrossMix()) {
                cargo.doJudgeCargoUnCheck(this);
            }
        }
        checkAllCargoChecked();
    }

    public void updateEditState() {
        // Flips the company edit flag and copies it to every SKU and cargo, so all of them match
        // before the aggregate is recomputed.
        checkedStateEdit = !checkedStateEdit;
        for (PCargoModel cargo : cargoList) {
            for (PSKUModel sku : cargo.skuModels) {
                sku.checkedStateEdit = checkedStateEdit;
            }
            cargo.checkedStateEdit = checkedStateEdit;
        }
        checkAllCargoChecked();
    }


    /**
     * 混批起订量
     */
    @Override
    public long getMixNumber(String mixType) {
        // Precondition: a rule must exist for mixType, since the result of getCompanyMixRule is
        // dereferenced directly.
        return getCompanyMixRule(mixType).mixNumber;
    }

    /**
     * 混批起订额
     */
    @Override
    public long getMixAmount(String mixType) {
        return getCompanyMixRule(mixType).mixAmount;
    }

    /**
     * tab来源
     */
    @Override
    public int getTabSource() {
        return this.tabSource;
    }
}
