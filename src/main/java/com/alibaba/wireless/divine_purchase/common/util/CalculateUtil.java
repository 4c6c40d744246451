/*
 * Serializes SKU operations into a JSON array of CalculateModel entries and sends it through
 * PurchaseBO, using the Tao endpoint with PurchaseDataManager instance 1 when the Tao flag is set,
 * or the default endpoint and manager otherwise. Every public entry point funnels into the
 * four-argument calculate, which opens a diagnose phase, skips the request when the JSON is empty
 * or "[]", and otherwise hands the reply to a CalculateNetDataListener. That listener either
 * applies the reply to the chosen data manager and calls onCalculateOver, or posts error handling
 * chosen by the error code. The shared singleton keeps no per-call state; each call carries its
 * own listener and Properties.
 */
package com.alibaba.wireless.divine_purchase.common.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseKey;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseMonitor;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseProperties;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.divine_purchase.common.manager.PurchaseDataManager;
import com.alibaba.wireless.divine_purchase.event.CalculateListener;
import com.alibaba.wireless.divine_purchase.event.CollectListener;
import com.alibaba.wireless.divine_purchase.mtop.PurchaseBO;
import com.alibaba.wireless.divine_purchase.mtop.model.PCargoModel;
import com.alibaba.wireless.divine_purchase.mtop.model.PCompanyModel;
import com.alibaba.wireless.divine_purchase.mtop.model.PSKUModel;
import com.alibaba.wireless.divine_purchase.mtop.model.calculate.CalculateModel;
import com.alibaba.wireless.divine_purchase.mtop.response.CalculatePurchaseForNativeResponse;
import com.alibaba.wireless.divine_purchase.mtop.response.CalculatePurchaseForNativeResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class CalculateUtil implements DiagnoseKey {

    private static CalculateUtil instance = new CalculateUtil();

    public static CalculateUtil getInstance() {
        return instance;
    }

    /**
     * These codes are compared against NetResult.getErrCode() in onDataArrive to pick the failure
     * handling.
     */
    public static final String SYSTEM_ERROR = "FAIL_BIZ_SYSTEM_ERROR";
    public static final String USER_LIMIT = "FAIL_BIZ_USER_LIMIT";
    public static final String SERVICE_FAULT = "FAIL_SYS_SERVICE_FAULT";
    // 收藏数量已达上限
    public static final String FULL_FAV_STORAGE = "FAIL_BIZ_STORAGE_HAS_FULL";

    /**
     * Builds one operation entry for a seller, carrying a single SKU and its quantity.
     */
    public static CalculateModel createCalculateModel(String operation, String sellerId, String skuCartId, long quantity) {
        CalculateModel model = new CalculateModel(operation, sellerId);
        model.addSkuCalculateModel(skuCartId, quantity);
        return model;
    }

    /**
     * Produces one "check" entry per calculable SKU, not one per cargo: two cargos holding 3 and 1
     * calculable SKUs give 4 entries. cargoList and every skuModels list are iterated without null
     * checks, so both must be non-null.
     */
    private List<CalculateModel> getCalculateAbleSkuListOfCompany(PCompanyModel company) {
        List<CalculateModel> calculateAbleList = new ArrayList<>();
        for (PCargoModel cargoItem : company.cargoList) {
            for (PSKUModel skuItem : cargoItem.skuModels) {
                if (skuItem.isCalculateAble()) {
                    calculateAbleList.add(createCalculateModel("check", cargoItem.sellerUserId, skuItem.cartId, skuItem.quantity));
                }
            }
        }
        return calculateAbleList;
    }

    public void validateSkuInfoBeforeCheckJudge(PCompanyModel companyModel, CalculateListener listener) {
        boolean isTaoSource = false;
        // Only a tabSource of 1 routes to the Tao endpoint and data manager; any other value uses
        // the default ones.
        if (companyModel.tabSource == 1) {
            isTaoSource = true;
        }
        calculate(isTaoSource, JSON.toJSONString(getCalculateAbleSkuListOfCompany(companyModel)), listener);
    }

    public void validateSkuInfoBeforeCheckAllJudge(CalculateListener listener) {
        validateSkuInfoBeforeCheckAllJudge(false, listener);
    }

    public void validateSkuInfoBeforeCheckAllJudgeForTao(CalculateListener listener) {
        validateSkuInfoBeforeCheckAllJudge(true, listener);
    }

    /**
     * Gathers the calculable SKUs of every company in the chosen manager's data whose isTypeNormal
     * holds, and sends them in one request; an empty result ends early through the "[]" check in
     * calculate.
     */
    private void validateSkuInfoBeforeCheckAllJudge(boolean isTao, CalculateListener listener) {
        List<CalculateModel> calculateAbleList = new ArrayList<>();
        PurchaseDataManager dataManager;
        if (isTao) {
            dataManager = PurchaseDataManager.getInstance(1);
        } else {
            dataManager = PurchaseDataManager.getInstance();
        }
        List<PCompanyModel> data = dataManager.getData();
        for (PCompanyModel company : data) {
            if (company.isTypeNormal()) {
                calculateAbleList.addAll(getCalculateAbleSkuListOfCompany(company));
            }
        }
        calculate(isTao, JSON.toJSONString(calculateAbleList), listener);
    }

    /**
     * Sends a single "update" entry for one SKU with its new quantity; the Tao flag is passed
     * straight through.
     */
    public void updateSkuInfo(boolean isTao, String sellerId, String skuCartId, long quantity, CalculateListener listener) {
        List<CalculateModel> calculateList = new ArrayList<>();
        CalculateModel calculateModel = new CalculateModel("update", sellerId);
        calculateModel.addSkuCalculateModel(skuCartId, quantity);
        calculateList.add(calculateModel);
        calculate(isTao, JSON.toJSONString(calculateList), listener);
    }

    /**
     * The delete, collect and clear variants all send a caller-built list; only the clear variants
     * set clearNonEffectiveSku, which changes how a successful reply is applied to the data
     * manager.
     */
    public void deleteSku(List<CalculateModel> dataList, CalculateListener listener) {
        calculate(false, JSON.toJSONString(dataList), listener);
    }

    public void deleteSkuForTao(List<CalculateModel> dataList, CalculateListener listener) {
        calculate(true, JSON.toJSONString(dataList), listener);
    }

    public void clearNoEffectiveSku(List<CalculateModel> dataList, CalculateListener listener) {
        calculate(false, JSON.toJSONString(dataList), true, listener);
    }

    public void clearNoEffectiveSkuForTao(List<CalculateModel> dataList, CalculateListener listener) {
        calculate(true, JSON.toJSONString(dataList), true, listener);
    }

    public void collectSku(List<CalculateModel> dataList,CalculateListener listener){
        calculate(false, JSON.toJSONString(dataList), listener);
    }

    public void collectSkuForTao(List<CalculateModel> dataList,CalculateListener listener){
        calculate(true, JSON.toJSONString(dataList), listener);
    }

    /**
     * Defaults clearNonEffectiveSku to false, so a successful reply goes to
     * validateAfterCalculate.
     */
    private void calculate(boolean isTao, String dataJson, CalculateListener listener){
        calculate(isTao, dataJson, false, listener);
    }

    private void calculate(boolean isTao, String dataJson,boolean clearNonEffectiveSku, CalculateListener listener) {
        // The same Properties object is handed to the net listener, which adds result keys to it
        // before reporting, so one diagnose record covers both the request and its outcome.
        Properties p = new DiagnoseProperties();
        p.put("dataJson", dataJson);
        DPath path = DiagnoseMonitor.instance().getDPath("path_calculate", "page_fragment", "module_jhd");
        // The phase is started before the empty check so that both the short-circuit branch and
        // the network branch close the same path.
        DiagnoseMonitor.instance().startPhase(path, "phase_calculate", p);
        // TextUtils.isEmpty covers null and the empty string, and "[]" is the JSON of an empty
        // list, so no request is sent when there is nothing to calculate.
        if (!TextUtils.isEmpty(dataJson) && !dataJson.equals("[]")) {
            if (isTao) {
                PurchaseBO.instance().calculateForTao(dataJson, new CalculateNetDataListener(listener, clearNonEffectiveSku, PurchaseDataManager.getInstance(1), p, path));
            } else {
                PurchaseBO.instance().calculate(dataJson, new CalculateNetDataListener(listener, clearNonEffectiveSku, PurchaseDataManager.getInstance(), p, path));
            }
        } else {
            // Here onCalculateOver runs synchronously before calculate returns and is called
            // without a null check, so callers that can reach this branch must pass a non-null
            // listener.
            listener.onCalculateOver();
            p.put("dataJson is empty", "true");
            DiagnoseMonitor.instance().diagnose(path, "phase_calculate", p);
            DiagnoseMonitor.instance().pathSuccess(path);
        }
    }

    /**
     * Non-static inner class so the error Runnable can call showErrorToast; one instance is
     * created per request and holds that request's listener, flag, data manager and diagnose data.
     */
    private class CalculateNetDataListener implements NetDataListener {

        private CalculateListener listener;
        private boolean clearNonEffective;
        private PurchaseDataManager dataManager;
        private DPath calculatePath;
        private Properties p;

        CalculateNetDataListener(CalculateListener listener, boolean clearNonEffective, PurchaseDataManager dataManager, Properties p, DPath calculatePath) {
            this.listener = listener;
            this.clearNonEffective = clearNonEffective;
            this.dataManager = dataManager;
            this.calculatePath = calculatePath;
            this.p = p;
        }

        @Override
        public void onDataArrive(NetResult netResult) {
            // These defaults survive only when netResult is null; otherwise they are overwritten
            // by the result's own code and description, even if those are null.
            String errCode = "FAIL";
            String errDescription = "请求失败!";
            CalculatePurchaseForNativeResponse response = null;
            boolean success = false;
            if (netResult != null) {
                errCode = netResult.getErrCode();
                errDescription = netResult.getErrDescription();
                // Success needs both the "SUCCESS" code and a payload of the expected response
                // type; a SUCCESS result carrying other data is handled as a failure.
                if ("SUCCESS".equals(errCode)) {
                    Object data = netResult.getData();
                    if (data != null && data instanceof CalculatePurchaseForNativeResponse) {
                        response = (CalculatePurchaseForNativeResponse) data;
                        success = true;
                    }
                }
            }
            if (!success){
                // Copied into final locals so the anonymous Runnable can capture them.
                final String errorCode = errCode;
                final String errorDesc = errDescription;
                // Error handling is posted through Handler_ rather than run inline. On failure
                // onCalculateOver is not called; for the full-storage code only a CollectListener
                // is told, via onCollectFail, and no toast is shown.
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (FULL_FAV_STORAGE.equals(errorCode)){
                            if (listener != null && listener instanceof CollectListener){
                                ((CollectListener) listener).onCollectFail();
                            }
                        }else if (USER_LIMIT.equals(errorCode)){
                            showErrorToast("今日收藏次数已达上限！");
                        }else if (SYSTEM_ERROR.equals(errorCode) || SERVICE_FAULT.equals(errorCode)){
                            showErrorToast("请求失败！");
                        }else {
                            // A description that is empty or the literal text "null" falls back to
                            // the generic message instead of being shown.
                            if (!TextUtils.isEmpty(errorDesc) && !errorDesc.equals("null")){
                                showErrorToast(errorDesc);
                            }else {
                                showErrorToast("请求失败！");
                            }
                        }
                    }
                });
                // Failure details go into the shared diagnose record and the path is marked
                // failed.
                p.put("onUIDataArrive", "errorCode=" + errCode + ", errorDesc=" + errDescription);
                DiagnoseMonitor.instance().pathFail(calculatePath, "phase_calculate", p);
            } else {
                CalculatePurchaseForNativeResponseData data = response.getData();
                // A null payload skips the data manager update, but the listener is still notified
                // and the path is still reported as a success.
                if (data != null){
                    // The manager used is the one chosen when the request was made, not looked up
                    // again when the reply arrives.
                    if (clearNonEffective){
                        p.put("onUIDataArrive response succeed", "clearNoEffectiveSku");
                        dataManager.clearNoEffectiveSku(data);
                    }else {
                        p.put("onUIDataArrive response succeed", "validateAfterCalculate");
                        dataManager.validateAfterCalculate(data);
                    }
                }
                if (listener != null){
                    listener.onCalculateOver();
                }
                DiagnoseMonitor.instance().diagnose(calculatePath, "phase_calculate", p);
                DiagnoseMonitor.instance().pathSuccess(calculatePath);
            }
        }

        @Override
        public void onProgress(String apiKey, int progress, int total) {

        }
    }

    private void showErrorToast(String msg){
        ToastUtil.showToast(msg);
    }
}
