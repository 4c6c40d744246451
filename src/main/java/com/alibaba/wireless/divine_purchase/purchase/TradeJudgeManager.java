/*
 * Checks cart SKUs against wholesale rules and writes each outcome onto the models as a numeric
 * SKU state plus error text. judgeStepOne validates a quantity against the sale-unit multiple and
 * the maximum. doJudgeProcess then works through begin-quantity, mixed-batch and promotion rules
 * and ends with the per-tab cross-mix manager. States 1, 3, 4 and 5 are set as plain numbers, and
 * 4 is written both for a quantity that passes judgeStepOne and for unmet begin or mix rules.
 * Instances are cached per mode in a static map that clear and remove empty.
 */
package com.alibaba.wireless.divine_purchase.purchase;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * 购物车其他业务逻辑的判断集合
 */
public class TradeJudgeManager {

    public static final int MODE_PURCHASE = 0;

    // 各模式的实例
    private static HashMap<Integer, TradeJudgeManager> instanceMap = new HashMap<Integer, TradeJudgeManager>();

    private int mJudgeMode = MODE_PURCHASE;

    public TradeJudgeManager(int judgeMode) {
        this.mJudgeMode = judgeMode;
    }

    /**
     * Creates and caches one instance per mode on first request; the constructor is public, so
     * instances built with new are not cached.
     */
    private static TradeJudgeManager instance(int judgeMode) {
        TradeJudgeManager instance = instanceMap.get(judgeMode);

        if (null == instance) {
            instance = new TradeJudgeManager(judgeMode);
            instanceMap.put(judgeMode, instance);
        }

        return instance;
    }

    /**
     * 获取cart实例
     *
     * @return TradeJudgeManager
     */
    public static TradeJudgeManager getPurchaseManager() {
        return instance(MODE_PURCHASE);
    }

    /**
     * 清空数据
     */
    public static void clear() {
        instanceMap.clear();
    }

    /**
     * 清除某个模式的数据
     * 
     * @param judgeMode
     */
    public static void remove(int judgeMode) {
        instanceMap.remove(judgeMode);
    }

    /**
     * 判断 multiple 和 maxQuantity
     *
     * @param sku
     */
    public boolean judgeStepOne(IAliSku sku, IAliCargo cargo) {
        // Short-circuits: a failed sell-unit check skips the maximum check, so the SKU keeps state
        // 3 and the unit message.
        return judgeSellUnit(sku, cargo) && judgeMaxQuantity(sku, cargo);
    }

    /**
     * 按销售单位批发时，数量须为每单位数量的整数倍
     */
    private boolean judgeSellUnit(IAliSku sku, IAliCargo cargo) {
        // Only applies when the item asks for it, and fails on a negative quantity or one that is
        // not a multiple of scale. Example: scale 6, quantity 10 gives 10 % 6 = 4, so state 3;
        // quantity 12 passes.
        if (cargo.needJudgeSellUnit() && (sku.getQuantity() < 0 || sku.getQuantity() % cargo.getScale() != 0)) {
            sku.setState(3);
            sku.setErrorInfo(String.format("按%s批发,一%s为%d%s", cargo.getSellunit(), cargo.getSellunit(),
                    cargo.getScale(), cargo.getUnit()));
            return false;
        }
        return true;
    }

    /**
     * 最大可买数量判断
     */
    private boolean judgeMaxQuantity(IAliSku sku, IAliCargo cargo) {
        if (sku.getQuantity() > sku.getMaxQuantity()) {
            sku.setState(3);
            sku.setErrorInfo(String.format("最多可买%d%s", sku.getMaxQuantity(), cargo.getUnit()));
            return false;
        }
        // Both checks passed: state 4 is set and errorInfo is left as it was.
        sku.setState(4);
        return true;
    }

    /**
     * 每次选择改变后的判断
     * 
     * @param sku 最小销售单元
     * @param cargo 单品对象
     * @param company 供应商对象
     */
    public void doJudgeProcess(IAliSku sku, IAliCargo cargo, IAliCompany company) {

        /**
         * 起批规则判断
         */
        if (judgeBeginQuantity(cargo)) {
            // A met begin quantity sets state 1 first; the mix branch below may overwrite it with
            // 5 or 4.
            sku.setState(1);
            /**
             * 混批规则判断
             */
            if (cargo.isMixSale() && !TextUtils.isEmpty(cargo.getMixType())) {
                judgeMixSaleOnCompany(sku, cargo, company);
            } else {
                // Items without mixed sale or a mix type report begin quantity done, and a
                // supported promotion is only checked.
                cargo.notifyBeginQuantityDone(true, "");
                /**
                 * 促销活动判断[只判断]
                 * */
                if (company.isSupportPromotionMixSale(cargo.getMixType())) {
                    judgePromotionSaleOnCompany(cargo, company);
                }
            }
        } else {
            // Example: begin quantity 10 with unit 件 gives 10件起批, stored on the SKU with state 4.
            String errorInfo = String.format("%d%s起批", cargo.getBeginQuantity(), cargo.getUnit());
            sku.setState(4);
            sku.setErrorInfo(errorInfo);

            /**
             * 混批规则判断
             */
            if (cargo.isMixSale() && !TextUtils.isEmpty(cargo.getMixType())) {
                // A mix-sale item can be judged at supplier level twice in this branch: here, and
                // again when judgeMixSaleOnCargo returns true because the item's mix begin
                // quantity is met.
                judgeMixSaleOnCompany(sku, cargo, company);
            } else {
                cargo.notifyBeginQuantityDone(false, errorInfo);
            }

            // 单品级别判断混批
            if (judgeMixSaleOnCargo(sku, cargo, company)) {
                // 单品混批判断
                judgeMixSaleOnCompany(sku, cargo, company);
            }

        }
        // 真正的跨单品混批判断，跨单品混批判断
        CrossMixJudgeManagerImp.getPurchaseManager(company.getTabSource()).judgeCrossMixSaleOnCompany(sku, cargo, company);
    }

    /**
     * 起批规则判断
     * 
     * @param cargo 单品对象
     * @return boolean 是否通过判断
     */
    private boolean judgeBeginQuantity(IAliCargo cargo) {
        // 单品数量满足要求
        return cargo.isBeginQuantityDone();
    }

    /**
     * 混批规则判断, 该处只为了更新sku的状态
     * 
     * @param sku
     * @param cargo
     * @return
     */
    private boolean judgeMixSaleOnCargo(IAliSku sku, IAliCargo cargo, IAliCompany company) {
        // Non-mix items fail at item level with the plain begin message and state 4; a supported
        // promotion is still checked.
        if (!cargo.isMixSale()) {
            String errorInfo = String.format("%d%s起批", cargo.getBeginQuantity(), cargo.getUnit());
            sku.setState(4);
            sku.setErrorInfo(errorInfo);

            if (company.isSupportPromotionMixSale(cargo.getMixType())) {
                judgePromotionSaleOnCompany(cargo, company);
            }
            return false;
        } else if (!cargo.isMixBeginQuantityDone() && !cargo.isBeginQuantityDone()) {
            // For a mix item that meets neither mix begin nor begin quantity: begin 10, mix begin
            // 5 and unit 件 give 10件起批,混批5件起批. True is returned only for a mix item that meets at
            // least one of the two.
            String errorInfo = String
                        .format("%d%s起批,混批%d%s起批", cargo.getBeginQuantity(), cargo.getUnit(), cargo
                            .getMixBegin(), cargo.getUnit());
            sku.setState(4);
            sku.setErrorInfo(errorInfo);

            if (company.isSupportPromotionMixSale(cargo.getMixType())) {
                judgePromotionSaleOnCompany(cargo, company);
            }
            return false;
        }
        return true;
    }

    /**
     * 供应商混批规则判断
     * 
     * @param cargo 单品对象
     * @param company 供应商对象
     */
    private void judgeMixSaleOnCompany(IAliSku sku, IAliCargo cargo, IAliCompany company) {
        // The supplier meets this mix type: state 5, error cleared, and the third notify argument
        // is true only when a supported promotion is also reached.
        if (company.isMixTypeDone(cargo.getMixType())) {
            sku.setState(5);
            sku.setErrorInfo("");

            /**
             * 促销活动判断[只判断]
             * */
            if (company.isSupportPromotionMixSale(cargo.getMixType()) && company.isPromotionMixTypeDone(cargo.getMixType())) {
                company.notifyMixTypeState(cargo.getMixType(), true, true, "");
            } else {
                company.notifyMixTypeState(cargo.getMixType(), true, false, "");
            }
        } else {
            // Mix rule unmet: state 4. With a supported promotion the supplier is notified only if
            // that promotion is reached; without one, the failure message is sent.
            sku.setState(4);
            sku.setErrorInfo("数量或金额不满足混批规则");

            /**
             * 促销活动判断[只判断]
             * */
            if (company.isSupportPromotionMixSale(cargo.getMixType())) {
                judgePromotionSaleOnCompany(cargo, company);
            } else {
                company.notifyMixTypeState(cargo.getMixType(), false, false, "数量或金额不满足混批规则");
            }
        }
    }

    /**
     * 促销活动判断
     * 
     * @param cargo 单品对象
     * @param company 供应商对象
     * @return boolean 是否通过判断
     */
    private boolean judgePromotionSaleOnCompany(IAliCargo cargo, IAliCompany company) {
        boolean isHasReached = company.isPromotionMixTypeDone(cargo.getMixType());

        // Notifies only on success; a missed promotion sends nothing and returns false.
        if (isHasReached) {
            company.notifyMixTypeState(cargo.getMixType(), true, true, "");
        }

        return isHasReached;
    }

    /**
     * 单品限购规则判断
     * 
     * @param cargo 单品对象
     * @return Result 判断结果对象
     */
    private JudgeResult judgeLimit(IAliCargo cargo) {
        // The result depends on the limit type when the item needs a limit check; other types, or
        // no check, return the JudgeResult as constructed.
        JudgeResult result = new JudgeResult();
        if (cargo.needJudgeLimit()) {
            // canExc only warns: limit 5 and quantity 6 set the notice 限购5件,超出部分不能享受优惠价格, with
            // success untouched.
            if ("canExc".equals(cargo.getLimitType())) {
                if (cargo.getSkuQuantity() > cargo.getLimitNum()) {
                    result.setNotice(String.format("限购%d%s,超出部分不能享受优惠价格", cargo.getLimitNum(),
                                                cargo.getUnit()));
                }

            } else if ("noExc".equals(cargo.getLimitType())) {
                // noExc blocks: the same overflow sets success false and the notice 限购5件.
                if (cargo.getSkuQuantity() > cargo.getLimitNum()) {
                    result.setSuccess(false);
                    result.setNotice(String.format("限购%d%s", cargo.getLimitNum(), cargo.getUnit()));
                }
            }
        }

        return result;
    }
}
