/*
 * Holds the purchase list for one of two tabs and answers count, selection, edit and submit
 * questions about it. storeData turns a server PModel into display rows in a staging list, which
 * updateData hands to a PurchaseAdapter and then empties. Every other query walks dataList, the
 * list getData returns, as a tree of companies, cargos and SKUs, and each loop over dataList runs
 * inside a synchronized (dataList) block. storeData also compares the stock data given through
 * setRepidCompany with dataList, filling newSkuMap and changedSkuMap; handleRepidDataChanged later
 * applies those maps to SKUs and then discards the stock data. Edit-mode flags (checkedStateEdit)
 * and purchase-check states (checkedState, setState) are kept apart at every level.
 */
package com.alibaba.wireless.divine_purchase.common.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseKey;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseMonitor;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseProperties;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.divine_purchase.adapter.PurchaseAdapter;
import com.alibaba.wireless.divine_purchase.common.util.CalculateUtil;
import com.alibaba.wireless.divine_purchase.common.util.SubmitUtil;
import com.alibaba.wireless.divine_purchase.event.CalculateListener;
import com.alibaba.wireless.divine_purchase.event.PCheckedStateEvent;
import com.alibaba.wireless.divine_purchase.fragment.PurchaseMainFragment;
import com.alibaba.wireless.divine_purchase.mtop.model.PCargoModel;
import com.alibaba.wireless.divine_purchase.mtop.model.PCompanyModel;
import com.alibaba.wireless.divine_purchase.mtop.model.PMixConfig;
import com.alibaba.wireless.divine_purchase.mtop.model.PModel;
import com.alibaba.wireless.divine_purchase.mtop.model.PSKUModel;
import com.alibaba.wireless.divine_purchase.mtop.model.calculate.CalculateModel;
import com.alibaba.wireless.divine_purchase.mtop.model.calculate.PCalculateResult;
import com.alibaba.wireless.divine_purchase.mtop.model.calculate.PCalculateSKUResult;
import com.alibaba.wireless.divine_purchase.mtop.model.calculate.SubmitModel;
import com.alibaba.wireless.divine_purchase.mtop.response.CalculatePurchaseForNativeResponseData;
import com.alibaba.wireless.divine_purchase.purchase.CrossMixJudgeManagerImp;
import com.alibaba.wireless.divine_purchase.repid.request.RepidCompany;
import com.alibaba.wireless.divine_purchase.repid.request.RepidOffer;
import com.alibaba.wireless.divine_purchase.repid.request.RepidSpec;
import com.alibaba.wireless.util.CollectionUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One instance per tab kind, created lazily by getInstance; the private constructor leaves
 * creation to it.
 */
public class PurchaseDataManager implements DiagnoseKey, IMTOPDataObject {
    /**
     * Cargo-count limit recomputed by storeData; it starts at 100 and falls back to 100 when the
     * server sends zero or less.
     */
    private long formalMaxCargoCount = 100l;
    /**
     * Mix-sale config copied from the last non-null PModel given to storeData; isSkipCrossMixSale
     * and getCrossMixSaleMixNumber read it.
     */
    public PMixConfig memberMix;

    /**
     * Diagnostic path passed to every DiagnoseMonitor report made here; storeData sets it even
     * when the model is null.
     */
    private DPath mainDPath;
    /**
     * Singleton for tab 0.
     */
    private static PurchaseDataManager instance;
    /**
     * Singleton shared by every tab value other than 0.
     */
    private static PurchaseDataManager taoInstance;
    /**
     * Rows the queries below work on. Being a CopyOnWriteArrayList, its for-each loops iterate a
     * snapshot.
     */
    private List<PCompanyModel> dataList = new CopyOnWriteArrayList<>();

    /**
     * Staging list that storeData fills; updateData moves it into the adapter and clears it, so
     * each stored batch is handed over at most once.
     */
    private List<PCompanyModel> tempList = new CopyOnWriteArrayList<>();

    private PurchaseDataManager() {
    }

    /**
     * 0 means the main tab, anything else the other tab. It is fixed at creation and selects the
     * CrossMixJudgeManagerImp instance, the check-all validation entry point and the static slot
     * that destory clears.
     */
    private int targetTab;

    /**
     * Tab 0 maps to instance, and every other value, such as 1 or 5, shares taoInstance; that
     * instance keeps whatever targetTab first created it.
     */
    public static PurchaseDataManager getInstance(int tab) {
        if (tab == 0) {
            if (instance == null) {
                instance = new PurchaseDataManager();
                instance.setTargetTab(tab);
            }
            return instance;
        }
        if (taoInstance == null) {
            taoInstance = new PurchaseDataManager();
            taoInstance.setTargetTab(tab);
        }
        return taoInstance;
    }

    public static PurchaseDataManager getInstance() {
        return getInstance(0);
    }


    /**
     * Empties dataList and drops this tab's static slot, so the next getInstance builds a fresh
     * manager. When dataList is already empty, the method changes nothing and the singleton
     * survives.
     */
    public void destory() {
        if (!CollectionUtil.isEmpty(dataList)) {
            dataList.clear();
            if (targetTab == 0) {
                instance = null;
            } else {
                taoInstance = null;
            }

        }
    }

    private void setTargetTab(int tab) {
        this.targetTab = tab;
    }

    public boolean isMainTab() {
        return targetTab == 0;
    }

    /**
     * Converts a server model into staged rows, recomputes the cargo limit, diffs the repid stock
     * data and reports diagnostics. Effective companies go to tempList as type 0 rows. All
     * non-effective cargos are merged under one type 2 header row and one type 1 row. Staged rows
     * reach the UI only through updateData.
     */
    public void storeData(PModel purchaseModel, DPath mainDPath) {

        // Set before the null check so that the failure report below uses the current path.
        this.mainDPath = mainDPath;
        Properties properties = new DiagnoseProperties();
        if (purchaseModel == null) {
            properties.put("storeData", "puchaseModel is null");
            DiagnoseMonitor.instance().diagnose(mainDPath, "phase_store_data", properties);
            return;
        }
        memberMix = purchaseModel.memberMix;
        // Drops any batch staged earlier that updateData has not yet taken.
        tempList.clear();
        //normal
        if (purchaseModel.effectivePurchaseListViewModel != null) {
            for (PCompanyModel pCompanyModel : purchaseModel.effectivePurchaseListViewModel) {
                // Rows are tagged in place, so the objects inside the server model change too.
                pCompanyModel.type = 0;
                pCompanyModel.tabSource = targetTab;
            }
            tempList.addAll(purchaseModel.effectivePurchaseListViewModel);
            properties.put("storeData effective purchase list", purchaseModel.effectivePurchaseListViewModel.size() + "");
        }

        //non effective
        if (purchaseModel.nonEffectivePurchaseListViewModel != null) {
            // The header and merged rows are added as soon as the list is non-empty. This happens
            // even when no company in it carries cargo, in which case the merged row's cargoList
            // stays empty.
            if (purchaseModel.nonEffectivePurchaseListViewModel.size() > 0) {
                PCompanyModel otherTitle = new PCompanyModel();
                otherTitle.type = 2;
                otherTitle.tabSource = targetTab;
                tempList.add(otherTitle);
                PCompanyModel otherItem = new PCompanyModel();
                otherItem.type = 1;
                otherItem.tabSource = targetTab;
                otherItem.cargoList = new ArrayList<>();
                tempList.add(otherItem);
                for (PCompanyModel pCompanyModel : purchaseModel.nonEffectivePurchaseListViewModel) {
                    if (pCompanyModel != null && pCompanyModel.cargoList != null && pCompanyModel.cargoList.size() > 0) {
                        for (PCargoModel pCargoModel : pCompanyModel.cargoList) {
                            // Merging loses the owning company, so each cargo gets its own copy of
                            // what it needs: the no-effective mark, plus the company's isPicAuth
                            // when a member model exists.
                            pCargoModel.isNoEffective = true;
                            if (pCompanyModel.purchaseMemberModel != null) {
                                pCargoModel.isNoEffectivePicAuth = pCompanyModel.purchaseMemberModel.isPicAuth;
                            }
                        }
                        otherItem.cargoList.addAll(pCompanyModel.cargoList);
                    }
                }
            }
            properties.put("storeData noEffective purchase list", purchaseModel.nonEffectivePurchaseListViewModel.size() + "");
        }


        // Example: a server limit of 80 with 120 SKUs counted gives 120; a limit of 150 with 120
        // counted gives 150; a limit of 0 or below resets to 100. getSkuQuantity counts dataList,
        // not the rows just staged.
        long mFormalMaxCargoCount = purchaseModel.formalMaxCargoCount;
        long currAllSkuCount = getSkuQuantity(targetTab);
        if (mFormalMaxCargoCount > 0) {
            formalMaxCargoCount = currAllSkuCount > mFormalMaxCargoCount ? currAllSkuCount : mFormalMaxCargoCount;
        } else {
            formalMaxCargoCount = 100L;
        }

        //对比repid与本地订货数据
        compareRepidAndPurchaseData();

        // The repid diff above runs first and files its own report under the same phase name.
        DiagnoseMonitor.instance().diagnose(mainDPath, "phase_store_data", properties);


        //若无跨店满减，则判定结束
        if (!isSkipCrossMixSale()) {
            // Clears this tab's cross-mix judge state only when memberMix's scene is crossMixSale;
            // in every other case the state is kept.
            CrossMixJudgeManagerImp.getPurchaseManager(targetTab).clear();
        }

    }

    /**
     * Returns the live list, not a copy, so changes made by callers show up in every query here.
     */
    public List<PCompanyModel> getData() {
        return dataList;
    }

    /**
     * Hands the staged batch to the adapter and empties tempList. A call with nothing staged
     * clears the adapter's list instead.
     */
    public void updateData(PurchaseAdapter adapter) {
        if (!CollectionUtil.isEmpty(tempList)) {
            adapter.setData(tempList);
            tempList.clear();
        } else {
            adapter.clearList();
        }
    }

    /**
     * Clamps the count into 0..200 for display: 250 becomes "200", 37 stays "37", and a negative
     * count becomes "0".
     */
    public String getSkuTotalQuantity(final int targetTab) {
        long count = getSkuQuantity(targetTab);
        if (count > 200L) {
            count = 200L;
        } else if (count < 0) {
            count = 0;
        }
        return String.valueOf(count);
    }

    /**
     * Counts SKUs according to the given tab's edit flag, which the parameter supplies because it
     * shadows the field. In edit mode, out-type rows are skipped and only SKUs with
     * checkedStateEdit count. Otherwise each non-empty cargo adds its full skuModels size, null
     * slots included.
     */
    public long getSkuQuantity(final int targetTab) {
        if (dataList == null) return 0;
        long count = 0;
        synchronized (dataList) {
            for (PCompanyModel pCompanyModel : dataList) {
                if (pCompanyModel == null || pCompanyModel.isTypeDevider() || (PurchaseMainFragment.editStateArray[targetTab] && pCompanyModel.isTypeOut()) || CollectionUtil.isEmpty(pCompanyModel.cargoList)) {
                    continue;
                }
                for (PCargoModel pCargoModel : pCompanyModel.cargoList) {
                    if (pCargoModel == null || CollectionUtil.isEmpty(pCargoModel.skuModels)) {
                        continue;
                    }
                    if (PurchaseMainFragment.editStateArray[targetTab]) {
                        //编辑态
                        for (PSKUModel pskuModel : pCargoModel.skuModels) {
                            if (pskuModel != null && pskuModel.checkedStateEdit) {
                                count++;
                            }
                        }
                    } else {
                        count += pCargoModel.skuModels.size();
                    }
                }
            }
        }
        return count;
    }

    /**
     * Returns the first row in list order that has any cargo whose sellerUserId equals sellerId,
     * or null. A seller spread over several rows resolves to the earliest one.
     */
    protected PCompanyModel findCompanyBySellerId(String sellerId) {
        if (!CollectionUtil.isEmpty(dataList)) {
            synchronized (dataList) {
                for (PCompanyModel pCompanyModel : dataList) {
                    if (pCompanyModel == null || pCompanyModel.isTypeDevider() || CollectionUtil.isEmpty(pCompanyModel.cargoList)) {
                        continue;
                    }

                    for (PCargoModel pcargoModel : pCompanyModel.cargoList) {
                        if (pcargoModel != null && pcargoModel.sellerUserId.equals(sellerId)) {
                            return pCompanyModel;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Searches only the given company's cargos for the SKU with this cartId. The first match wins;
     * the result is null when there is no match or the company is null.
     */
    protected PSKUModel findSkuByCartId(PCompanyModel pCompanyModel, String cartId) {
        if (pCompanyModel != null && !CollectionUtil.isEmpty(pCompanyModel.cargoList)) {
            for (PCargoModel pCargoModel : pCompanyModel.cargoList) {
                if (pCargoModel != null && !CollectionUtil.isEmpty(pCargoModel.skuModels)) {
                    for (PSKUModel pSkuModel : pCargoModel.skuModels) {
                        if (pSkuModel != null && pSkuModel.cartId.equals(cartId)) {
                            return pSkuModel;
                        }
                    }
                }
            }
        }
        return null;
    }


    /**
     * Runs after a calculate request. Null or failed responses are skipped. Update or check
     * results sync SKU data, and delete or collect results then remove whatever was selected in
     * edit mode.
     */
    public void validateAfterCalculate(CalculatePurchaseForNativeResponseData response) {
        if (response == null || !response.isSuccess()) {
            return;
        }
        PCalculateResult object = response.model;
        if (object != null) {
            validateInfo(object);
            if (object.isTypeDelete() || object.isTypeCollect()) {
                //检验被删除或者被收藏的数据是否有勾选的SKU，若有则这整个company单品removeall
                handleEditTargetObject();
            }
        }
    }

    /**
     * cart maps seller id to a map of cartId to result. For example, {"s1": {"c9": r}} passes r to
     * the validateAfterCalculate of the SKU with cartId c9 under seller s1's row. Sellers or cart
     * ids that are not present locally are ignored.
     */
    private void validateInfo(PCalculateResult object) {
        //仅更新、勾选类型的结果需要按返回数据同步sku信息
        if (!object.isTypeUpdate() && !object.isTypeCheck()) {
            return;
        }

        if (object.cart != null && object.cart.size() > 0) {

            for (Map.Entry<String, HashMap<String, PCalculateSKUResult>> entry : object.cart.entrySet()) {

                HashMap<String, PCalculateSKUResult> skuObjects = entry.getValue();
                String sellerId = entry.getKey();
                PCompanyModel pCompanyModel = findCompanyBySellerId(sellerId);

                if (pCompanyModel != null) {
                    if (skuObjects != null && skuObjects.size() > 0) {
                        for (Map.Entry<String, PCalculateSKUResult> skuEntry : skuObjects.entrySet()) {
                            if (skuEntry == null) {
                                continue;
                            }
                            PSKUModel pSKUModel = findSkuByCartId(pCompanyModel, skuEntry.getKey());
                            PCalculateSKUResult interfaceSkuModel = skuEntry.getValue();
                            if (pSKUModel != null && interfaceSkuModel != null) {
                                pSKUModel.validateAfterCalculate(interfaceSkuModel);
                            }
                        }
                    }
                }
            }
        }
    }

    /*---------------------------------编辑态删除----------------------------------------------*/

    public List<CalculateModel> getAllNonEffectiveSkuList() {
        // Builds one delete request for each non-null SKU under rows whose isTypeOut holds, using
        // the cargo's seller and the SKU's cartId and quantity. The list is empty when no such SKU
        // exists.
        List<CalculateModel> list = new ArrayList<>();
        if (!CollectionUtil.isEmpty(dataList)) {
            synchronized (dataList) {
                for (PCompanyModel pCompanyModel : dataList) {
                    if (pCompanyModel == null || !pCompanyModel.isTypeOut() || CollectionUtil.isEmpty(pCompanyModel.cargoList)) {
                        continue;
                    }
                    for (PCargoModel pCargoModel : pCompanyModel.cargoList) {
                        if (pCargoModel == null || CollectionUtil.isEmpty(pCargoModel.skuModels)) {
                            continue;
                        }
                        for (PSKUModel pSkuModel : pCargoModel.skuModels) {
                            if (pSkuModel == null) {
                                continue;
                            }
                            list.add(CalculateUtil.createCalculateModel("delete", pCargoModel.sellerUserId, pSkuModel.cartId, pSkuModel.quantity));
                        }
                    }
                }
            }
        }
        return list;
    }


    /**
     * 获取所有sku(编辑态选中的数据)
     */
    public List<CalculateModel> getEditCalculateAbleList(String action) {
        // Collects the edit-selected SKUs of normal rows into requests carrying the given action.
        // Only the SKU-level checkedStateEdit is read, so a checked cargo or company counts only
        // through its SKUs.
        List<CalculateModel> list = new ArrayList<>();
        if (!CollectionUtil.isEmpty(dataList)) {
            synchronized (dataList) {
                for (PCompanyModel pCompanyModel : dataList) {
                    if (pCompanyModel == null || !pCompanyModel.isTypeNormal() || CollectionUtil.isEmpty(pCompanyModel.cargoList)) {
                        continue;
                    }
                    for (PCargoModel pCargoModel : pCompanyModel.cargoList) {
                        if (pCargoModel == null || CollectionUtil.isEmpty(pCargoModel.skuModels)) {
                            continue;
                        }
                        for (PSKUModel pSkuModel : pCargoModel.skuModels) {
                            if (pSkuModel == null || !pSkuModel.checkedStateEdit) {
                                continue;
                            }
                            list.add(CalculateUtil.createCalculateModel(action, pCargoModel.sellerUserId, pSkuModel.cartId, pSkuModel.quantity));
                        }
                    }
                }
            }
        }
        return list;
    }


    /**
     * 编辑态下，处理选中的对象
     * 从dataList把对象移除并且重置当前全选状态为全不选
     */
    public void handleEditTargetObject() {

        // Removal works at three levels: a checked company leaves dataList whole, a checked cargo
        // leaves its company, and otherwise only checked SKUs leave their cargo. Targets are
        // gathered first and removed with removeAll after each loop, so no list changes while a
        // for-each walks it. Cargos or companies that end up empty are kept.
        List<PCompanyModel> cList = new ArrayList<>();
        if (!CollectionUtil.isEmpty(dataList)) {
            synchronized (dataList) {

                for (PCompanyModel pCompanyModel : dataList) {
                    if (pCompanyModel == null || !pCompanyModel.isTypeNormal()) {
                        continue;
                    }
                    if (pCompanyModel.checkedStateEdit) {
                        cList.add(pCompanyModel);
                    } else {
                        List<PCargoModel> clearList = new ArrayList<>();
                        if (!CollectionUtil.isEmpty(pCompanyModel.cargoList)) {
                            for (PCargoModel pCargoModel : pCompanyModel.cargoList) {
                                if (pCargoModel == null) {
                                    continue;
                                }

                                if (pCargoModel.checkedStateEdit) {
                                    clearList.add(pCargoModel);
                                } else {

                                    List<PSKUModel> targetList = new ArrayList<>();

                                    if (!CollectionUtil.isEmpty(pCargoModel.skuModels)) {
                                        for (PSKUModel pSkuModel : pCargoModel.skuModels) {
                                            if (pSkuModel != null && pSkuModel.checkedStateEdit) {
                                                targetList.add(pSkuModel);
                                            }
                                        }
                                        pCargoModel.skuModels.removeAll(targetList);
                                    }
                                }
                            }
                            pCompanyModel.cargoList.removeAll(clearList);
                        }
                    }
                }

                dataList.removeAll(cList);
                // Runs while still holding the lock, which is fine because synchronized is
                // reentrant. It resets checkedState values, not the edit flags.
                doResetCheckAll();
            }
        }
    }

    //编辑态下删除无效宝贝
    public void clearNoEffectiveSku(CalculatePurchaseForNativeResponseData response) {
        // Acts only on an HTTP 200 response whose result is a delete.
        if (response == null || response.httpStatusCode != 200) return;
        PCalculateResult object = response.model;
        if (object == null || !object.isTypeDelete()) return;

        // Drops every non-null row for which isTypeNormal is false; normal rows are left
        // untouched.
        List<PCompanyModel> cList = new ArrayList<>();
        if (!CollectionUtil.isEmpty(dataList)) {
            synchronized (dataList) {
                for (PCompanyModel pCompanyModel : dataList) {
                    if (pCompanyModel == null || pCompanyModel.isTypeNormal()) {
                        continue;
                    }
                    //无效宝贝
                    cList.add(pCompanyModel);
                }

                dataList.removeAll(cList);
            }
        }
    }


    /*-------------------------------全选bar全选至sku或清理sku--------------------------------*/
    /**
     * 将所有正常列表项设置为全选编辑状态或全不选编辑状态
     */
    public void setAllEditState(boolean selectAll) {
        // Writes the same checkedStateEdit value at SKU, cargo and company level for each normal
        // row. A later getEditCalculateAbleList or handleEditTargetObject then sees either the
        // whole list selected or none of it.
        if (!CollectionUtil.isEmpty(dataList)) {
            synchronized (dataList) {
                for (PCompanyModel pCompanyModel : dataList) {
                    if (pCompanyModel == null || !pCompanyModel.isTypeNormal()) {
                        continue;
                    }
                    if (!CollectionUtil.isEmpty(pCompanyModel.cargoList)) {
                        for (PCargoModel pCargoModel : pCompanyModel.cargoList) {
                            if (pCargoModel == null) {
                                continue;
                            }
                            if (!CollectionUtil.isEmpty(pCargoModel.skuModels)) {
                                for (PSKUModel pSkuModel : pCargoModel.skuModels) {
                                    if (pSkuModel == null) {
                                        continue;
                                    }
                                    pSkuModel.checkedStateEdit = selectAll;
                                }
                            }
                            pCargoModel.checkedStateEdit = selectAll;
                        }
                    }
                    pCompanyModel.checkedStateEdit = selectAll;
                }
            }
        }


    }


    /*-------------------------------测算---------------------------------------------*/

    /**
     * 点击全选设置bar为全选
     */
    public void doCheckAll(final CalculateListener listener) {

        // Does nothing when dataList is empty, and in that case the listener is never called.
        // Otherwise each unchecked SKU of an unchecked cargo gets isB1JudgeDone, whose return
        // value is ignored. Cargo and company checked states are then recomputed bottom-up before
        // the listener and the tab's validation run.
        if (!CollectionUtil.isEmpty(dataList)) {
            synchronized (dataList) {
                for (PCompanyModel pCompanyModel : dataList) {
                    if (pCompanyModel == null || !pCompanyModel.isTypeNormal()) {
                        continue;
                    }

                    if (!CollectionUtil.isEmpty(pCompanyModel.cargoList)) {
                        for (PCargoModel pCargoModel : pCompanyModel.cargoList) {
                            if (pCargoModel == null) {
                                continue;
                            }

                            if (!(pCargoModel.isChecked())) {
                                if (!CollectionUtil.isEmpty(pCargoModel.skuModels)) {
                                    for (PSKUModel pSkuModel : pCargoModel.skuModels) {
                                        if (pSkuModel == null || pSkuModel.isCheckedState()) {
                                            continue;
                                        }

                                        pSkuModel.isB1JudgeDone(pCargoModel);
                                    }
                                }
                            }

                            // Recomputes the cargo's state from its SKUs, using the edit flag of
                            // the row's own tabSource; this runs for every cargo, checked or not.
                            pCargoModel.checkAllSkuChecked(PurchaseMainFragment.editStateArray[pCompanyModel.tabSource]);
                        }
                    }

                    pCompanyModel.checkAllCargoChecked();
                }

                // Called while still holding the dataList lock, before the tab-specific validation
                // below starts.
                listener.onCalculateOver();

                // Tab 0 and the other tab use separate validation entry points in CalculateUtil.
                if (targetTab == 0) {
                    //校验本地数据是否有变化，刷新列表
                    CalculateUtil.getInstance().validateSkuInfoBeforeCheckAllJudge(listener);
                } else {
                    CalculateUtil.getInstance().validateSkuInfoBeforeCheckAllJudgeForTao(listener);
                }

            }
        }


    }


    /**
     * 将所有正常列表项的勾选状态重置为未选
     */
    public void doResetCheckAll() {

        // Resets the purchase-check state to 0 at all three levels of normal rows; edit flags stay
        // as they are.
        if (!CollectionUtil.isEmpty(dataList)) {
            synchronized (dataList) {
                for (PCompanyModel pCompanyModel : dataList) {
                    if (pCompanyModel == null || !pCompanyModel.isTypeNormal()) {
                        continue;
                    }

                    if (!CollectionUtil.isEmpty(pCompanyModel.cargoList)) {
                        for (PCargoModel pCargoModel : pCompanyModel.cargoList) {
                            if (pCargoModel == null) {
                                continue;
                            }

                            if (!CollectionUtil.isEmpty(pCargoModel.skuModels)) {
                                for (PSKUModel pSkuModel : pCargoModel.skuModels) {
                                    if (pSkuModel == null) {
                                        continue;
                                    }

                                    pSkuModel.setState(0);
                                }
                            }

                            pCargoModel.checkedState = 0;
                        }
                    }

                    pCompanyModel.checkedState = 0;
                }
            }
        }

    }


    /**
     * True when dataList is empty or holds no non-null normal row. Both all-checked queries below
     * then answer "not checked".
     */
    private boolean isNotValid() {
        if (CollectionUtil.isEmpty(dataList)) {
            return true;
        }

        synchronized (dataList) {
            for (PCompanyModel pCompanyModel : dataList) {
                if (pCompanyModel == null || !pCompanyModel.isTypeNormal()) {
                    continue;
                }
                return false;
            }
            return true;
        }
    }

    /**
     * 判断编辑态下正常列表项是否已全部选中
     */
    public boolean isAllCheckedEdit() {

        // With no normal rows the answer is false rather than a vacuous true.
        if (isNotValid()) {
            return false;
        }

        synchronized (dataList) {
            for (PCompanyModel pCompanyModel : dataList) {
                if (pCompanyModel == null || !pCompanyModel.isTypeNormal()) {
                    continue;
                }

                if (!pCompanyModel.checkedStateEdit) {
                    return false;
                }
            }
            return true;
        }
    }


    /**
     * Returns 1 when every normal row is checked. Returns 2 when not all are checked but
     * hasChildDisable finds a disabled or selected item. Returns 0 otherwise, including when there
     * are no normal rows. Example: two rows, one checked and one not, give 2, because the checked
     * row alone makes hasChildDisable true.
     */
    public int isAllChecked() {
        if (isNotValid()) {
            return 0;
        }
        boolean result = true;
        synchronized (dataList) {
            for (PCompanyModel pCompanyModel : dataList) {
                if (pCompanyModel == null || !pCompanyModel.isTypeNormal()) {
                    continue;
                }

                if (!pCompanyModel.isChecked()) {
                    result = false;
                    break;
                }
            }
            if (!result) {
                return hasChildDisable() ? 2 : 0;
            } else {
                return 1;
            }
        }
    }


    /**
     * True as soon as any normal row, cargo or SKU is disabled or already selected (checked rows
     * and cargos, calculate-able SKUs); false for an empty list.
     */
    public boolean hasChildDisable() {
        if (!CollectionUtil.isEmpty(dataList)) {
            synchronized (dataList) {
                for (PCompanyModel pCompanyModel : dataList) {
                    if (pCompanyModel == null || !pCompanyModel.isTypeNormal()) {
                        continue;
                    }

                    if (pCompanyModel.isDisable() || pCompanyModel.isChecked()) {
                        return true;
                    }
                    if (!CollectionUtil.isEmpty(pCompanyModel.cargoList)) {
                        for (PCargoModel pCargoModel : pCompanyModel.cargoList) {
                            if (pCargoModel == null) {
                                continue;
                            }

                            if (pCargoModel.isDisable() || pCargoModel.isChecked()) {
                                return true;
                            }
                            if (!CollectionUtil.isEmpty(pCargoModel.skuModels)) {
                                for (PSKUModel pSkuModel : pCargoModel.skuModels) {
                                    if (pSkuModel == null) {
                                        continue;
                                    }

                                    if (pSkuModel.isDisable() || pSkuModel.isCalculateAble()) {
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
                return false;
            }
        }
        return false;
    }


    /**
     * 统计未勾选的列表项中状态为B0或B1C0的sku数量
     */
    public int getStateB0OrB1C0SkuCount() {
        // Counts SKUs whose getState is 3 or 4, looking only inside unchecked cargos of unchecked
        // normal rows.
        int result = 0;

        if (!CollectionUtil.isEmpty(dataList)) {
            synchronized (dataList) {
                for (PCompanyModel pCompanyModel : dataList) {
                    if (pCompanyModel == null || !pCompanyModel.isTypeNormal() || pCompanyModel.isChecked()) {
                        continue;
                    }
                    if (!CollectionUtil.isEmpty(pCompanyModel.cargoList)) {
                        for (PCargoModel pCargoModel : pCompanyModel.cargoList) {
                            if (pCargoModel == null || pCargoModel.isChecked()) {
                                continue;
                            }
                            if (!CollectionUtil.isEmpty(pCargoModel.skuModels)) {
                                for (PSKUModel pSkuModel : pCargoModel.skuModels) {
                                    if (pSkuModel == null) {
                                        continue;
                                    }
                                    if (pSkuModel.getState() == 4 || pSkuModel.getState() == 3) {
                                        result++;
                                    }
                                }
                            }
                        }
                    }
                }
                return result;
            }
        }

        return result;
    }


    /**
     * Filters rows through SubmitUtil.isCompanySubmitAble alone; this method adds no null or type
     * check of its own.
     */
    public List<PCompanyModel> getSubmitAbleCompaniesList() {
        List<PCompanyModel> result = new ArrayList<>();
        if (!CollectionUtil.isEmpty(dataList)) {
            synchronized (dataList) {
                for (PCompanyModel pCompanyModel : dataList) {
                    if (SubmitUtil.isCompanySubmitAble(pCompanyModel)) {
                        result.add(pCompanyModel);
                    }
                }
            }
        }
        return result;
    }


    public String getSubmitInfo() {

        // Gathers the submit-able SKUs of normal rows that have at least one into a single
        // SubmitModel param list, then serializes the model with fastjson. With nothing to submit,
        // the JSON still holds the empty model.
        SubmitModel model = new SubmitModel();

        if (!CollectionUtil.isEmpty(dataList)) {
            synchronized (dataList) {
                for (PCompanyModel pCompanyModel : dataList) {
                    if (pCompanyModel == null || !pCompanyModel.isTypeNormal()) {
                        continue;
                    }

                    if (SubmitUtil.getSubmitAbleSkuCountOfCompany(pCompanyModel) > 0) {
                        model.getParam().addAll(SubmitUtil.getSubmitAbleSkuOfCompany(pCompanyModel));
                    }
                }
            }
        }
        return JSON.toJSONString(model);
    }


    //===================pop diff===================
    private HashMap<String, HashMap<String, HashMap<String, Long>>> mIdArrayMap = new HashMap<>();

    /**
     * 重组id与数量对应数据
     */
    public void buildIdArrayMap() {
        // Rebuilds mIdArrayMap as seller userId → cargoIdentity → specId → quantity. For example,
        // {"u1": {"o7": {"NONSKU": 3}}} describes one SKU-less item with quantity 3. Rows without
        // cargo are skipped, a cargo without SKUs maps to an empty map, and a repeated key keeps
        // the last value written.
        mIdArrayMap.clear();
        if (!CollectionUtil.isEmpty(dataList)) {
            synchronized (dataList) {
                for (PCompanyModel company : dataList) {
                    if (company == null || !company.isTypeNormal()) {
                        continue;
                    }
                    if (!CollectionUtil.isEmpty(company.cargoList)) {
                        HashMap<String, HashMap<String, Long>> cargoArray = new HashMap<>();
                        for (PCargoModel cargo : company.cargoList) {
                            HashMap<String, Long> skuArray = new HashMap<>();
                            if (cargo == null) {
                                continue;
                            }
                            cargoArray.put(cargo.cargoIdentity, skuArray);
                            if (!CollectionUtil.isEmpty(cargo.skuModels)) {
                                for (PSKUModel sku : cargo.skuModels) {
                                    if (sku != null) {
                                        // getSpecId maps a missing spec id to NONSKU, so it
                                        // matches the same key on the repid side.
                                        skuArray.put(getSpecId(sku.specId), sku.quantity);
                                    }
                                }
                            }
                        }
                        mIdArrayMap.put(company.purchaseMemberModel.userId, cargoArray);
                    }
                }
            }
        }
    }

    /**
     * Both maps are keyed by offer id, which is the cargoIdentity it matched, and hold lists of
     * normalized spec ids. newSkuMap lists specs absent locally; changedSkuMap lists specs whose
     * amount differs.
     */
    public HashMap<String, List<String>> newSkuMap = new HashMap<>();
    public HashMap<String, List<String>> changedSkuMap = new HashMap<>();
    /**
     * Stock data to compare at the next storeData. The given list object itself is kept, so
     * resetRepidData's clear also empties the list the caller passed in.
     */
    public List<RepidCompany> mRepidCompany;

    public void setRepidCompany(List<RepidCompany> repidCompany) {
        this.mRepidCompany = repidCompany;
    }


    /**
     * Called at the start of each comparison, so results never mix across storeData calls;
     * handleRepidDataChanged does not clear these maps.
     */
    public void clearRepidData() {
        newSkuMap.clear();
        changedSkuMap.clear();
    }


    /**
     * 判断repid与本地存留数据是否存在差异
     */
    private void compareRepidAndPurchaseData() {
        // Diffs mRepidCompany against dataList at three matched levels: company sellerId to row
        // userId, offerId to cargoIdentity, and spec id to local spec id. Unmatched companies or
        // offers leave no trace in the maps. Example: local {"o7": {"s1": 2}} against repid offer
        // o7 with s1 amount 5 and s2 amount 1 gives changedSkuMap o7→[s1] and newSkuMap o7→[s2].
        Properties properties = new DiagnoseProperties();

        clearRepidData();

        if (!CollectionUtil.isEmpty(mRepidCompany)) { // 请求接口来成功,分析数据

            //本地数据对应数据Map，构建id-index-num关系
            buildIdArrayMap();


            for (RepidCompany company : mRepidCompany) {
                HashMap<String, HashMap<String, Long>> cargoArray = mIdArrayMap.get(company.sellerId);

                if (cargoArray != null) {
                    //repid返回company有库存数据并且本地数据存在此cargo,则判断是否有新的sku或仓内sku数量变化
                    if (company != null && !CollectionUtil.isEmpty(company.offerArray)) {
                        for (RepidOffer offer : company.offerArray) {

                            HashMap<String, Long> skuArray = cargoArray.get(offer.offerId);
                            if (skuArray != null) {
                                //repid返回cargo有库存数据并且本地数据存在此cargo,则判断是否有新的sku或仓内sku数量变化
                                if (offer != null && !CollectionUtil.isEmpty(offer.specIds)) {
                                    List<String> newsSkuArray = new ArrayList<>();
                                    List<String> changedSkuArray = new ArrayList<>();
                                    for (RepidSpec spec : offer.specIds) {
                                        if (spec != null) {
                                            String specIdTmp = getSpecId(spec.specId);
                                            //本地数据中存在此sku且数量有变化
                                            if (skuArray.containsKey(specIdTmp)) {
                                                if (skuArray.get(specIdTmp) != spec.amount) {
                                                    changedSkuArray.add(specIdTmp);
                                                }
                                            } else {
                                                newsSkuArray.add(specIdTmp);
                                            }
                                        }
                                    }
                                    if (!newsSkuArray.isEmpty()) {
                                        // An offer gets an entry only when its list is non-empty,
                                        // so a later containsKey means at least one spec is
                                        // listed.
                                        newSkuMap.put(offer.offerId, newsSkuArray);
                                    }
                                    if (!changedSkuArray.isEmpty()) {
                                        changedSkuMap.put(offer.offerId, changedSkuArray);
                                    }

                                }

                            }
                        }
                    }
                }
            }
            //监控repid有变更
            properties.put("repid data newSkuMap", newSkuMap.toString());
            properties.put("repid data changedSkuMap", changedSkuMap.toString());
        } else {

            //监控repid内容为空0
            properties.put("repid data mRepidCompany is null", String.valueOf(mRepidCompany == null));
            if (mRepidCompany != null) {
                properties.put("repid data mRepidCompany is empty", String.valueOf(mRepidCompany.size() > 0));

            }
        }
        DiagnoseMonitor.instance().diagnose(mainDPath, "phase_store_data", properties);
    }

    /**
     * Valid only while stock data is present and non-empty; resetRepidData makes this false.
     */
    private boolean isRepidDataValid() {
        return mRepidCompany != null && !mRepidCompany.isEmpty();
    }

    private void resetRepidData() {
        if (mRepidCompany != null) {
            mRepidCompany.clear();
            mRepidCompany = null;
        }
    }

    /**
     * 本地数据更新
     *
     * @return 勾选新增商品cartIds，形如 "cartIds":"[{"cartId":...}]"
     */

    public HashMap handleRepidDataChanged() {
        // Applies the diff only when either map has entries and the stock data is still set. For
        // each normal cargo listed in either map, a SKU in the new list is checked through
        // doJudgeSkuOnCheck and announced with one PCheckedStateEvent per SKU. A SKU found only in
        // the changed list gets an error message instead. Both kinds add their cartId, giving for
        // example {"cartIds": "[{\"cartId\":\"c9\"}]"}; the key is absent when nothing matched.
        HashMap result = new HashMap();
        if ((newSkuMap.size() > 0 || changedSkuMap.size() > 0) && isRepidDataValid()) {
            JSONArray cartIds = new JSONArray();
            if (!CollectionUtil.isEmpty(dataList)) {
                synchronized (dataList) {
                    for (PCompanyModel company : dataList) {
                        if (company != null && company.isTypeNormal()
                                && !CollectionUtil.isEmpty(company.cargoList)) {

                            for (PCargoModel cargo : company.cargoList) {
                                if (cargo != null && (newSkuMap.containsKey(cargo.cargoIdentity) || changedSkuMap.containsKey(cargo.cargoIdentity))) {
                                    if (!CollectionUtil.isEmpty(cargo.skuModels)) {
                                        List<String> newSkuIds = newSkuMap.get(cargo.cargoIdentity);
                                        List<String> changedSkuIds = changedSkuMap.get(cargo.cargoIdentity);
                                        for (PSKUModel sku : cargo.skuModels) {
                                            if (sku != null && newSkuIds != null && newSkuIds.contains(getSpecId(sku.specId))) {
                                                JSONObject cartId = new JSONObject();
                                                cartId.put("cartId", sku.cartId);
                                                cartIds.add(cartId);
                                                sku.doJudgeSkuOnCheck(company, cargo);
                                                EventBus.getDefault().post(new PCheckedStateEvent(company));

                                            } else if (sku != null && changedSkuIds != null && changedSkuIds.contains(getSpecId(sku.specId))) {
                                                JSONObject cartId = new JSONObject();
                                                cartId.put("cartId", sku.cartId);
                                                cartIds.add(cartId);
                                                sku.setErrorInfo("请核实数量");
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (!cartIds.isEmpty()) {
                result.put("cartIds", cartIds.toJSONString());
            }
        }
        // Runs on every call, so a second call finds no stock data and returns an empty map.
        resetRepidData();
        return result;
    }

    /**
     * Looks up the changed list from the last comparison, normalizing the spec id the same way as
     * when the map was built.
     */
    public boolean isSkuQuantityChanged(String cargoIdentity, String specId) {
        List<String> tempArray = changedSkuMap.get(cargoIdentity);
        return tempArray != null && tempArray.contains(getSpecId(specId));
    }

    /**
     * Null or empty ids become NONSKU, so all SKU-less entries share one key.
     */
    public String getSpecId(String id) {
        return TextUtils.isEmpty(id) ? "NONSKU" : id;
    }

    /**
     * 是否跳过跨店满减
     */
    public boolean isSkipCrossMixSale() {
        // True unless memberMix is present and its mixScene is exactly crossMixSale.
        return (memberMix == null || !"crossMixSale".equals(memberMix.mixScene));
    }

    /**
     * 获取跨店满减门槛
     */
    public long getCrossMixSaleMixNumber() {
        // Takes the threshold from the first config item only; returns 0 when memberMix, its list
        // or that first item is missing.
        return (memberMix == null || CollectionUtil.isEmpty(memberMix.mixConfigItemList) || memberMix.mixConfigItemList.get(0) == null) ? 0 : memberMix.mixConfigItemList.get(0).mixNumber;
    }
}
