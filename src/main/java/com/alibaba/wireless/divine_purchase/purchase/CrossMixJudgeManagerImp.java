/*
 * Tracks, for one tab mode, the SKUs that allow cross-item mixed batching, grouped by supplier and
 * then by item, and re-judges them when selections change. getPurchaseManager caches one
 * CrossMixJudgeManagerImp per mode, or returns a NoneCrossMixJudgeManagerImp when
 * PurchaseDataManager skips cross-mix sale. addCrossMixSku fills the nested map and
 * removeCrossMixSku prunes SKUs that can no longer be calculated. judgeCrossMixSaleOnCompany reads
 * that map to decide whether the mix number is reached; on success it marks every tracked SKU and
 * posts PCheckedStateEvent for the other suppliers through EventBus.
 */
package com.alibaba.wireless.divine_purchase.purchase;

import com.alibaba.wireless.divine_purchase.common.manager.PurchaseDataManager;
import com.alibaba.wireless.divine_purchase.event.PCheckedStateEvent;
import com.alibaba.wireless.divine_purchase.fragment.PurchaseMainFragment;
import com.alibaba.wireless.divine_purchase.mtop.model.PCargoModel;
import com.alibaba.wireless.divine_purchase.mtop.model.PCompanyModel;
import com.alibaba.wireless.divine_purchase.mtop.model.PSKUModel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class CrossMixJudgeManagerImp implements ICrossMixJudgeManager {
    // 各模式的实例
    private static ConcurrentHashMap<Integer, ICrossMixJudgeManager> instanceMap = new ConcurrentHashMap<Integer, ICrossMixJudgeManager>();

    // 支持跨单品混批的供应商 -> 单品 -> sku
    private ConcurrentHashMap<PCompanyModel, Map<PCargoModel, List<PSKUModel>>> crossMixCompanyMap = new ConcurrentHashMap<PCompanyModel, Map<PCargoModel, List<PSKUModel>>>();

    private int mJudgeMode = TradeJudgeManager.MODE_PURCHASE;

    private CrossMixJudgeManagerImp(int judgeMode) {
        this.mJudgeMode = judgeMode;
    }

    private static ICrossMixJudgeManager instance(int judgeMode) {

        // The skip flag is read on every call, before the cache, so while it is set each call
        // returns a new no-op manager and any cached tracking manager for that mode is bypassed,
        // not removed.
        if (PurchaseDataManager.getInstance(judgeMode).isSkipCrossMixSale()) {
            return new NoneCrossMixJudgeManagerImp();
        }

        ICrossMixJudgeManager instance = instanceMap.get(judgeMode);

        if (null == instance) {
            if (PurchaseDataManager.getInstance(judgeMode).isSkipCrossMixSale()) {
                instance = new NoneCrossMixJudgeManagerImp();
            } else {
                instance = new CrossMixJudgeManagerImp(judgeMode);
            }
            // Only reached when nothing is cached, so later calls for this mode reuse the same
            // manager and its tracked map until clear empties it.
            instanceMap.put(judgeMode, instance);
        }

        return instance;
    }

    /**
     * 获取实例
     * @param judgeMode 模式
     * @return 实例
     */
    public static ICrossMixJudgeManager getPurchaseManager(int judgeMode) {
        return instance(judgeMode);
    }

    @Override
    public void addCrossMixSku(PSKUModel sku, PCompanyModel company, PCargoModel cargo) {
        // Only SKUs with CrossMixSale set are tracked. The supplier map and item list are created
        // on first use, and contains keeps a SKU from being listed twice in one item. Example:
        // adding A twice under supplier C and item X leaves C -> X -> [A].
        if (sku.CrossMixSale) {
            if (crossMixCompanyMap.get(company) == null) {
                Map<PCargoModel, List<PSKUModel>> crossMixCargo = new HashMap<PCargoModel, List<PSKUModel>>();
                List<PSKUModel> crossMixSkuList = new ArrayList<PSKUModel>();
                crossMixSkuList.add(sku);
                crossMixCargo.put(cargo, crossMixSkuList);
                crossMixCompanyMap.put(company, crossMixCargo);
            } else {
                Map<PCargoModel, List<PSKUModel>> crossMixCargo = crossMixCompanyMap.get(company);
                if (crossMixCargo.get(cargo) == null) {
                    List<PSKUModel> crossMixSkuList = new ArrayList<PSKUModel>();
                    crossMixSkuList.add(sku);
                    crossMixCargo.put(cargo, crossMixSkuList);
                } else {
                    List<PSKUModel> crossMixSkuList = crossMixCargo.get(cargo);
                    if (!crossMixSkuList.contains(sku)) {
                        crossMixSkuList.add(sku);
                    }
                }
            }
        }
    }

    @Override
    public void doCrossMixJudgeSkuOnCheckForInnerCompany(PCompanyModel company, PCargoModel cargo) {
        // Walks company.cargoList directly rather than the tracked map, so every checked cross-mix
        // SKU of this supplier is re-judged against its own item, whether tracked or not.
        List<PCargoModel> cargoList = company.cargoList;
        for (PCargoModel item : cargoList) {
            List<PSKUModel> skuList = item.skuModels;
            for (PSKUModel skuModel : skuList) {
                if (skuModel.isCheckedState() && skuModel.CrossMixSale) {
                    skuModel.doJudgeSkuOnCheck(company, item);
                }
            }
        }
    }

    @Override
    public void doCrossMixJudgeSkuOnCheckForOtherCompany(PCompanyModel company, PCargoModel cargo) {
        // 重新判断其他供应商的跨单品混批项
        for (PCompanyModel crossMixCompany : crossMixCompanyMap.keySet()) {
            // Suppliers are compared by identity. Every other tracked supplier has all its tracked
            // SKUs re-judged, checked or not; then its item and supplier select-all states are
            // refreshed and one event is posted for it.
            if (crossMixCompany == company) {
                continue;
            }

            // The edit state passed to checkAllSkuChecked is looked up with the triggering
            // company's tabSource, not crossMixCompany's.
            Map<PCargoModel, List<PSKUModel>> crossMixCargo = crossMixCompanyMap.get(crossMixCompany);

            Set<PCargoModel> set = crossMixCargo.keySet();
            Iterator<PCargoModel> iterator = set.iterator();
            while (iterator.hasNext()) {
                PCargoModel cargoModel = iterator.next();
                List<PSKUModel> skuList = crossMixCargo.get(cargoModel);
                for (PSKUModel sku : skuList) {
                    sku.doJudgeSkuOnCheck(crossMixCompany, cargoModel);
                }
                // 更新单品的全选状态
                cargoModel.checkAllSkuChecked(PurchaseMainFragment.editStateArray[company.tabSource]);
            }

            // 更新供应商的全选状态
            crossMixCompany.checkAllCargoChecked();

            // 通知
            EventBus.getDefault().post(new PCheckedStateEvent(crossMixCompany));
        }
    }

    @Override
    public void removeCrossMixSku(PCompanyModel company, PCargoModel cargo) {
        // 移除不可参与计算的跨单品混批sku
        List<PSKUModel> delCrossMixSkuList = new ArrayList<PSKUModel>();
        // First gathers this supplier's cross-mix SKUs that are no longer calculable, scanning the
        // live cargoList rather than the tracked map.
        List<PCargoModel> removeCargoList = company.cargoList;
        for (PCargoModel model : removeCargoList) {
            List<PSKUModel> crossMixSkuList = model.skuModels;
            for (PSKUModel skuModel : crossMixSkuList) {
                if (skuModel.CrossMixSale) {
                    if (!skuModel.isCalculateAble()) {
                        delCrossMixSkuList.add(skuModel);
                    }
                }
            }
        }

        if (crossMixCompanyMap.get(company) == null) {
            return;
        }

        Map<PCargoModel, List<PSKUModel>> crossMixCargo = crossMixCompanyMap.get(company);
        Set<PCargoModel> set = crossMixCargo.keySet();
        Iterator<PCargoModel> iterator = set.iterator();
        while (iterator.hasNext()) {
            PCargoModel cargoModel = iterator.next();
            List<PSKUModel> crossMixSkuList = crossMixCargo.get(cargoModel);
            // remove drops the first equal entry and ignores SKUs absent from this item; items
            // stay in the map even when their list becomes empty.
            for (PSKUModel skuModel : delCrossMixSkuList) {
                crossMixSkuList.remove(skuModel);
            }
        }
    }

    /**
     * Passes when the SKU's own quantity reaches the mix number N for the company's tab, or when
     * the other calculable tracked SKUs sum to at least N - 1. Example: N = 10, this SKU 3, others
     * 4 + 5 = 9; 3 < 10 but 9 >= 9, so it passes. Unsupported SKUs return false without touching
     * any state.
     */
    @Override
    public boolean judgeCrossMixSaleOnCompany(IAliSku sku, IAliCargo cargo, IAliCompany company) {
        // 本身不支持跨单品混批直接返回
        if (!isSupportCrossMixSale(sku)) {
            return false;
        }

        // 本身支持跨单品混批且本身满足起批状态
        if (sku.getQuantity() >= PurchaseDataManager.getInstance(company.getTabSource()).getCrossMixSaleMixNumber()) {
            // Both success paths notify before returning, so a true result always means every
            // tracked SKU was just set to state 5.
            notifyCrossMixTypeState(company);
            return true;
        }

        // 计算那些能参与到计算的skuCount的数量是否满足跨单品混批状态
        if (getCalculateAbleCrossMixSkuQuantityExcept(sku) >= PurchaseDataManager.getInstance(company.getTabSource()).getCrossMixSaleMixNumber() - 1) {
            notifyCrossMixTypeState(company);
            return true;
        }

        return false;
    }

    @Override
    public void clear(){
        // Empties this mode's tracked map; the manager itself stays cached in instanceMap.
        crossMixCompanyMap.clear();
    }

    private void notifyCrossMixTypeState(IAliCompany company) {
        // 通知其余跨单品混批项跨单品混批达标项
        for (PCompanyModel crossMixCompany : crossMixCompanyMap.keySet()) {
            // Every tracked SKU, including those of the calling supplier, gets state 5 and an
            // empty error, and each item's select-all state is refreshed; only other suppliers,
            // found by identity, get the supplier-level refresh and an event.
            Map<PCargoModel, List<PSKUModel>> crossMixCargo = crossMixCompanyMap.get(crossMixCompany);
            Set<PCargoModel> set = crossMixCargo.keySet();
            Iterator<PCargoModel> iterator = set.iterator();

            while (iterator.hasNext()) {
                PCargoModel cargoModel = iterator.next();
                List<PSKUModel> skuList = crossMixCargo.get(cargoModel);
                for (PSKUModel skuModel : skuList) {
                    skuModel.setState(5);
                    skuModel.setErrorInfo("");
                }
                // The cast requires company to be a PCompanyModel whenever anything is tracked,
                // otherwise a ClassCastException is thrown.
                cargoModel.checkAllSkuChecked(PurchaseMainFragment.editStateArray[((PCompanyModel) company).tabSource]);
            }

            if (company != crossMixCompany) {
                crossMixCompany.checkAllCargoChecked();
                // 通知
                EventBus.getDefault().post(new PCheckedStateEvent(crossMixCompany));
            }
        }
    }

    /**
     * Only a PSKUModel with CrossMixSale true qualifies; any other IAliSku implementation counts
     * as unsupported.
     */
    private boolean isSupportCrossMixSale(IAliSku sku) {
        if (!(sku instanceof PSKUModel)) {
            return false;
        }

        if (!((PSKUModel) sku).CrossMixSale) {
            return false;
        }

        return true;
    }

    // 计算可参与计算的跨单品混批项的数量
    private long getCalculateAbleCrossMixSkuQuantityExcept(IAliSku verifySku) {
        // Sums quantity over every tracked SKU except verifySku, compared by reference, and except
        // SKUs whose isCalculateAble is false. Example: A quantity 2 calculable, B quantity 4 not
        // calculable, verifySku C gives 2.
        long skuQuantity = 0;

        for (PCompanyModel crossMixCompany : crossMixCompanyMap.keySet()) {
            Map<PCargoModel, List<PSKUModel>> crossMixCargo = crossMixCompanyMap.get(crossMixCompany);
            Set<PCargoModel> set = crossMixCargo.keySet();
            Iterator<PCargoModel> iterator = set.iterator();
            while (iterator.hasNext()) {
                PCargoModel cargoModel = iterator.next();
                List<PSKUModel> crossMixSkuList = crossMixCargo.get(cargoModel);
                for (PSKUModel sku : crossMixSkuList) {
                    if (sku != verifySku && sku.isCalculateAble()) {
                        skuQuantity += sku.quantity;
                    }
                }
            }
        }

        return skuQuantity;
    }
}
