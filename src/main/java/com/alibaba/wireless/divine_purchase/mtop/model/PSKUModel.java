/*
 * Represents one cart SKU: it keeps its selection state code, quantities and prices in hundredths,
 * and formats price, spec and promotion text for display. Selection changes run through
 * TradeJudgeManager and the per-tab cross-mix manager, and then the owning cargo and company
 * recompute their aggregate states. The state codes set here decide what the company counts and
 * totals include: 1 and 5 count as checked, and 4 counts as calculable but disabled.
 */
package com.alibaba.wireless.divine_purchase.mtop.model;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;

import com.alibaba.wireless.divine_purchase.fragment.PurchaseMainFragment;
import com.alibaba.wireless.divine_purchase.mtop.model.calculate.PCalculateSKUResult;
import com.alibaba.wireless.divine_purchase.purchase.CrossMixJudgeManagerImp;
import com.alibaba.wireless.divine_purchase.purchase.IAliSku;
import com.alibaba.wireless.divine_purchase.purchase.TradeJudgeManager;
import com.alibaba.wireless.util.CollectionUtil;

import java.text.DecimalFormat;
import java.util.List;

public class PSKUModel implements IAliSku {

    public String cartId;
    public String specId;
    public String priceTagIcon;
    /**
     * Codes: 0 initial, 1 checked, 2 loading, 3 forced off, 4 cross-mix selecting, 5 cross-mix
     * checked.
     */
    private int checkedState = 0; // 0-初始 1-选中 2-过渡状态，加载中 3-被迫失状态 4-协同混采选购状态 5-协同混采选中状态
    public long quantity; // 数量
    public long maxQuantity; // sku最大量注意根offer的最大量区分
    public long unitPrice; // 无选中状态 正常单价
    public long price; // 现价
    public long totalPrice; // 总价
    /**
     * Each spec contributes one name:value pair to getSpecInfo.
     */
    public List<PSpec> specList; // 规格
    public List<PPromotion> promotions; // 促销
    public boolean checkedStateEdit; //选购状态

    public boolean CrossMixSale;   //是否支持协同混采
    private String errorInfo;//sku失效信息

    /**
     * 用计算结果更新sku信息
     */
    public void validateAfterCalculate(PCalculateSKUResult CalSKU) {
        // Only server-computed values are copied; spec data, maxQuantity and the selection state
        // are left as they were.
        this.cartId = CalSKU.cartId;
        this.quantity = CalSKU.quantity; // 数量
        this.unitPrice = CalSKU.unitPrice; // 单价
        this.price = CalSKU.price; // 现价
        this.totalPrice = CalSKU.totalPrice; // 总价
        this.promotions = CalSKU.promotions; // 促销
    }


    /**
     * 获取现价
     */
    public SpannableStringBuilder getNowPriceInfo(String unit) {

        SpannableStringBuilder nowPrice = new SpannableStringBuilder();

        // Example: price 1990 with unit pc gives the prefix character, 19.90, a slash and pc; an
        // empty unit leaves a trailing slash.
        String price = new DecimalFormat("\uffe5##0.00").format((double) this.price / 100.000) + "/" + (TextUtils.isEmpty(unit) ? "" : unit);


        nowPrice.append(price);
        try {
            // The slash is always appended, so the colour span covers exactly the prefix and the
            // number.
            nowPrice.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7300")),
                    0, price.indexOf("/"),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            nowPrice.setSpan(new RelativeSizeSpan(0.8f),
                    0, 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (price.indexOf(".") != -1) {

                // Shrinks everything after the dot, which takes in both the decimals and the unit
                // text.
                nowPrice.setSpan(new RelativeSizeSpan(0.8f),
                        price.indexOf(".") + 1, price.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return nowPrice;
    }

    /**
     * 获取市场价
     *
     * @param unit
     */
    public SpannableStringBuilder getMarketPriceInfo(String unit) {
        SpannableStringBuilder marketPrice = new SpannableStringBuilder();
        // The market price comes from unitPrice and is struck through over its whole length.
        String strprice = new DecimalFormat("\uffe5##0.00").format((double) this.unitPrice / 100.000) + "/" + (TextUtils.isEmpty(unit) ? "" : unit);

        marketPrice.append(strprice);
        try {
            marketPrice.setSpan(new StrikethroughSpan(), 0,
                    strprice.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return marketPrice;
    }


    /**
     * 规格信息，用;分隔，eg：颜色:黑色;码:L
     */
    public String getSpecInfo() {
        StringBuilder spec = new StringBuilder();
        if (specList != null && specList.size() > 0) {
            for (PSpec spect : specList) {
                // Separators go only between pairs, giving name:value;name:value.
                if (spec.length() > 0) {
                    spec.append(";");
                }
                spec.append(spect.specName);
                spec.append(":");
                spec.append(spect.specValue);
            }
        } else {
            // With no specs, a fixed placeholder text is returned.
            spec.append("无规格");
        }

        return spec.toString();
    }

    /**
     * 对已匹配的促销做拼接
     */
    public String getPromotionInfo() {
        StringBuilder promotion = new StringBuilder();
        if (promotions != null) {
            for (PPromotion promotionModel : promotions) {
                // Only promotions flagged isMatch are joined, separated by semicolons; none gives
                // an empty string.
                if (promotionModel != null && promotionModel.isMatch) {
                    if (promotion.length() > 0) {
                        promotion.append(";");
                    }
                    promotion.append(promotionModel.name);
                }
            }
        }
        return promotion.toString();
    }

    public PPromotionTag getPromotionTag() {
        if (promotions != null) {
            for (PPromotion promotionModel : promotions) {
                if (promotionModel != null && promotionModel.isMatch) {
                    if (!CollectionUtil.isEmpty(promotionModel.mtopOfferTagModel)) {

                        for (PPromotionTag tag : promotionModel.mtopOfferTagModel) {
                            // Returns the first tag with a non-empty iconLink among matched
                            // promotions, else null.
                            if (!TextUtils.isEmpty(tag.iconLink)) {
                                return tag;
                            }
                        }

                    }

                }
            }
        }
        return null;
    }


    public String getPromotionFontColor() {

        if (promotions != null && promotions.size() >= 1) {

            // Colours come from the first promotion, whether or not it matched.
            return promotions.get(0).fontColor;

        } else {
            return "#999999";
        }


    }

    public String getPromotionBorderColor() {
        if (promotions != null && promotions.size() >= 1) {

            return promotions.get(0).borderColor;

        } else {
            // The fallback is fully transparent in ARGB form.
            return "#00000000";
        }
    }


    /**
     * @return 是否选中
     */
    @Override
    public boolean isCheckedState() {
        // Besides returning the result, a checked SKU has its error text cleared, so calling this
        // getter changes state.
        boolean checkstate = (checkedState == 1 || checkedState == 5);
        if (checkstate) {
            errorInfo = "";
        }
        return checkstate;
    }

    /**
     * @return 是否可计算准备开售
     */
    @Override
    public boolean isCalculateAble() { // 4为协同混采选购状态;
        // Cross-mix selecting (4) still counts toward calculation even though it is not checked.
        return isCheckedState() || checkedState == 4;
    }

    /**
     * @return 是否不可选中
     */
    @Override
    public boolean isDisable() {
        // State 4 is disabled and calculable at the same time.
        return checkedState == 3 || checkedState == 4;//4为协同混采选购状态,按照disable处理
    }

    @Override
    public void setState(int checkedState) {
        this.checkedState = checkedState;
    }

    /**
     * 状态定义：0-初始 1-选中 2-过渡状态，加载中 3-被迫失态 4: 协同混采批选购态, 5为协同混采批选中态
     */
    @Override
    public int getState() {
        return this.checkedState;
    }

    /**
     * 失效信息提示
     *
     * @param errorInfo
     */
    @Override
    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    @Override
    public String getErrorInfo() {
        return this.errorInfo;
    }

    @Override
    public long getQuantity() {
        return quantity;
    }

    @Override
    public long getMaxQuantity() {
        return maxQuantity;
    }

    @Override
    public long getTotalPrice() {
        return totalPrice;
    }

    public void updateEditState(PCompanyModel selectCompany, PCargoModel selectCargo) {
        // The cargo is refreshed before the company, since the company aggregate reads the cargo
        // flags.
        this.checkedStateEdit = !this.checkedStateEdit;
        selectCargo.checkAllSkuChecked(PurchaseMainFragment.editStateArray[selectCompany.tabSource]);
        selectCompany.checkAllCargoChecked();
    }


    /**
     * 用来确定sku选中状态，走PO交易主状态判定
     */
    public void doJudgeSkuOnCheck(PCompanyModel selectCompany, PCargoModel selectCargo) {

        // Cross-mix SKUs are registered with the tab's cross-mix manager before trade judgement
        // runs.
        if (this.CrossMixSale) {
            CrossMixJudgeManagerImp.getPurchaseManager(selectCompany.getTabSource()).addCrossMixSku(this, selectCompany, selectCargo);
        }

        TradeJudgeManager tradeJudgeManager = TradeJudgeManager.getPurchaseManager();

        // The full judgement runs only when step one passes; the aggregates are refreshed either
        // way.
        if (tradeJudgeManager.judgeStepOne(this, selectCargo)) {
            tradeJudgeManager.doJudgeProcess(this, selectCargo, selectCompany);
        }

        selectCargo.checkAllSkuChecked(PurchaseMainFragment.editStateArray[selectCompany.tabSource]);
        selectCompany.checkAllCargoChecked();

    }


    /**
     * 取消选中后，重新判定同混批类型下已选中的sku及协同混采状态
     */
    public static void doJudgeSkuUnCheck(PCompanyModel selectCompany, PCargoModel selectCargo) {
        // After removal, every still-checked SKU in cargo of the same mix type, selectCargo
        // included, is judged again because the mixed totals have changed.
        CrossMixJudgeManagerImp.getPurchaseManager(selectCompany.getTabSource()).removeCrossMixSku(selectCompany, selectCargo);
        List<PCargoModel> otherCargos = selectCompany.cargoList;
        for (PCargoModel otherCargo : otherCargos) {
            if (!TextUtils.isEmpty(selectCargo.getMixType())
                    && !TextUtils.isEmpty(otherCargo.getMixType())
                    && selectCargo.getMixType().equals(otherCargo.mixType)) {
                List<PSKUModel> skuModels = otherCargo.skuModels;
                for (PSKUModel skuModel : skuModels) {
                    if (skuModel.isCheckedState()) {
                        skuModel.doJudgeSkuOnCheck(selectCompany, otherCargo);
                    }
                }
            }
        }

        // Cross-mix is re-judged inside this company before the aggregates are refreshed, and for
        // other companies only afterwards.
        CrossMixJudgeManagerImp.getPurchaseManager(selectCompany.getTabSource()).doCrossMixJudgeSkuOnCheckForInnerCompany(selectCompany, selectCargo);

        selectCargo.checkAllSkuChecked(PurchaseMainFragment.editStateArray[selectCompany.tabSource]);
        selectCompany.checkAllCargoChecked();

        CrossMixJudgeManagerImp.getPurchaseManager(selectCompany.getTabSource()).doCrossMixJudgeSkuOnCheckForOtherCompany(selectCompany, selectCargo);
    }

    /**
     * 仅执行交易判定的第一步
     */
    public void isB1JudgeDone(PCargoModel selectCargo) {
        // The boolean from step one is discarded; any effect comes from what judgeStepOne changes
        // itself.
        TradeJudgeManager.getPurchaseManager().judgeStepOne(this, selectCargo);
    }


}
