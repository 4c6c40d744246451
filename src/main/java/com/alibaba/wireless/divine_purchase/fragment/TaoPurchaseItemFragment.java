/*
 * Loads and manages the purchase list for tab 1. It binds the shared PurchaseDataManager instance
 * 1 and a VolumeRequestManger for tab 1, fetches the list through PurchaseBO.queryPurchaseForTao,
 * and then either stores the new data or reuses the cached data before the adapter is refreshed or
 * reset. Event-bus handlers run on the main thread and act only on events tagged with tab,
 * position or source 1. Edit actions (clearing invalid items, removing, collecting) go to
 * CalculateUtil, and its completion posts PValidateDataEvent(1), which in turn refreshes the list.
 * A DiagnoseMonitor path held in dPath is replaced when a load starts and is marked successful
 * once data has loaded.
 */
package com.alibaba.wireless.divine_purchase.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.mro.R;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseMonitor;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseProperties;
import com.alibaba.wireless.divine_purchase.common.manager.PurchaseDataManager;
import com.alibaba.wireless.divine_purchase.common.util.CalculateUtil;
import com.alibaba.wireless.divine_purchase.detail.netdata.offerdatanet.CouponModel;
import com.alibaba.wireless.divine_purchase.event.CalculateListener;
import com.alibaba.wireless.divine_purchase.event.CollectListener;
import com.alibaba.wireless.divine_purchase.event.PCheckedStateEvent;
import com.alibaba.wireless.divine_purchase.event.PClearNonEffectiveEvent;
import com.alibaba.wireless.divine_purchase.event.PCollectEvent;
import com.alibaba.wireless.divine_purchase.event.PCouponEvent;
import com.alibaba.wireless.divine_purchase.event.PRemoveEvent;
import com.alibaba.wireless.divine_purchase.event.PValidateDataEvent;
import com.alibaba.wireless.divine_purchase.event.PValidatePurchaseInfoEvent;
import com.alibaba.wireless.divine_purchase.guess.TabComponentBuilder;
import com.alibaba.wireless.divine_purchase.mtop.PurchaseBO;
import com.alibaba.wireless.divine_purchase.mtop.VolumeRequestManger;
import com.alibaba.wireless.divine_purchase.mtop.model.PCompanyModel;
import com.alibaba.wireless.divine_purchase.mtop.model.calculate.CalculateModel;
import com.alibaba.wireless.divine_purchase.mtop.response.QueryPurchaseModelForNativeResponseData;
import com.alibaba.wireless.divine_purchase.purchase.IPurchaseModel;
import com.alibaba.wireless.guess.tab.RecommendTabComponent;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class TaoPurchaseItemFragment extends BasePurchaseItemFragment {

    @Override
    public void onCreate(@Nullable Bundle arguments) {
        super.onCreate(arguments);
        // Index 1 selects the data and volume managers for this tab; the event handlers below
        // filter on the same 1.
        dataManager = PurchaseDataManager.getInstance(1);
        volumeManger = new VolumeRequestManger(1, this);

        // Any earlier path in dPath is cancelled before a fresh one replaces it, so phases are
        // recorded on the new path only.
        DiagnoseMonitor.cancelPath(dPath);
        dPath = DiagnoseMonitor.instance().getDPath("path_tao", "page_fragment_tao", "module_jhd");
        DiagnoseProperties additionInfo = new DiagnoseProperties();
        additionInfo.put("process", this.getClass().getSimpleName());
        DiagnoseMonitor.instance().startPhase(dPath, "phase_oncreate", additionInfo);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with no parent and then wrapped by createCommonContentView;
        // initView receives the tab index 1.
        View rootView = createCommonContentView(inflater.inflate(R.layout.purchase_fragment_item, null));
        initView(rootView, 1);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected RecommendTabComponent createTabComponent() {
        // Passes TRADE_TAO_SCENE instead of the builder's default TRADE_SCENE, so the
        // recommendation tab gets this tab's scene name.
        return TabComponentBuilder.createTabComponent(getContext(), this, alirecyleView, TabComponentBuilder.TRADE_TAO_SCENE);
    }

    @Override
    protected void handleDataRequest() {
        // Skips the request while one is in flight, since isLoading is set in loadData and cleared
        // in onDataLoad, and also skips it before the adapter exists.
        if (isLoading || purchaseAdapter == null) {
            return;
        }

        // When ignoreOnResume is set, this load is tracked on a new refresh path rather than the
        // path started in onCreate.
        if (ignoreOnResume) {
            DiagnoseMonitor.cancelPath(dPath);
            dPath = DiagnoseMonitor.instance().getDPath("path_refresh", "page_fragment_tao", "module_jhd");
        }
        // The loading state is shown only for an empty adapter; if items already exist, they stay
        // on screen while the data reloads.
        if (purchaseAdapter.isEmpty()) {
            showLoading();
            loadData();
        } else {
            loadData();
        }
    }



    @Override
    protected void loadData() {
        super.loadData();

        DiagnoseProperties additionInfo = new DiagnoseProperties();
        additionInfo.put("sid", LoginStorage.getInstance().getSid());
        additionInfo.put("memberId", LoginStorage.getInstance().getMemberId());
        DiagnoseMonitor.instance().startPhase(dPath, "phase_get_data", additionInfo);

        // Set before the request so that handleDataRequest ignores repeat calls until onDataLoad
        // clears the flag.
        isLoading = true;
        PurchaseBO.instance().queryPurchaseForTao(dataListener);
    }

    @Override
    protected void reload() {
        // Unlike handleDataRequest, reload does not check isLoading or the adapter, and it always
        // shows the loading state.
        DiagnoseMonitor.cancelPath(dPath);
        dPath = DiagnoseMonitor.instance().getDPath("path_refresh", "page_fragment_tao", "module_jhd");

        showLoading();
        loadData();
    }

    /**
     * 处理失效解释文案
     */
    @Override
    protected void handleHeaderNotifyInfo(Object... objects) {

        // Only the first argument is read, and it is cast to String; empty text hides the header
        // instead of showing it.
        if (objects == null || objects.length <= 0) {
            return;
        }
        String text = (String)objects[0];
        if (TextUtils.isEmpty(text)) {
            headerNotifyInfoLayout.setVisibility(View.GONE);
            return;
        }
        headerNotifyInfoLayout.setVisibility(View.VISIBLE);
        // The close button is hidden, so the notice stays visible until a later call passes empty
        // text.
        headerNotifyInfoClose.setVisibility(View.GONE);
        headerNotifyInfoTxt.setText(text);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PCouponEvent event) {
        // Only a visible, resumed fragment acts on the event; the tab check then ignores events
        // meant for other tabs.
        if (isHidden() || !isResumed()) {
            return;
        }
        if (event == null) {
            return;
        }
        if (event.getTabIndex() != 1) {
            return;
        }
        String userId = event.getUserId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // The coupon model is looked up in volumeManger by user id; if there is no model, no page
        // is opened.
        CouponModel couponModel = volumeManger.getCouponModel(userId);
        if (couponModel == null) {
            return;
        }
        Intent intent = new Intent("android.alibaba.action.web.get_coupon");
        // Restricting the intent to the app's own package keeps the action from resolving to
        // another app; the model travels as a JSON string extra.
        intent.setPackage(AppUtil.getPackageName());
        intent.putExtra("tag", TAG);
        intent.putExtra("key_coupon_model", JSON.toJSONString(couponModel));
        if (getActivity() != null) {
            getActivity().startActivity(intent);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PClearNonEffectiveEvent event) {
        if (isHidden() || !isResumed()) {
            return;
        }
        if (event.getPosition() != 1) {
            return;
        }

        // 淘采清除失效，应该找到所有的采购车失效数据
        List<CalculateModel> models = dataManager.getAllNonEffectiveSkuList();
        CalculateUtil.getInstance().clearNoEffectiveSkuForTao(models, new CalculateListener() {
            @Override
            public void onCalculateOver() {
                // The posted event is handled by onEvent(PValidateDataEvent) below, which redraws
                // the list after the clear.
                eventBus.post(new PValidateDataEvent(1));
            }
        });
    }


    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PCheckedStateEvent event) {
        // This handler has no visibility check; only a PCompanyModel whose tabSource is 1 triggers
        // PValidatePurchaseInfoEvent(1), and any other model type is ignored.
        IPurchaseModel purchaseModel = event.getModel();
        if (purchaseModel instanceof PCompanyModel) {
            if (((PCompanyModel) purchaseModel).tabSource != 1) {
                return;
            }
        } else {
            return;
        }
        eventBus.post(new PValidatePurchaseInfoEvent(1));
    }

    /**
     * 必须是主线程调用
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PValidateDataEvent event) {
        // No hidden or resumed check, so a completed edit refreshes the list even when the
        // fragment is not shown.
        if (event.getPosition() != 1) {
            return;
        }
        doDataRefresh();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PRemoveEvent event) {
        if (isHidden() || !isResumed()) {
            return;
        }
        if (event.getPosition() != 1) {
            return;
        }
        // Collects the items selected for deletion; an empty selection shows a toast asking the
        // user to choose items and sends no request.
        List<CalculateModel> models = dataManager.getEditCalculateAbleList("delete");
        if (models.size() == 0) {
            ToastUtil.showToast("请选择要移除的商品");
            return;
        }
        CalculateUtil.getInstance().deleteSkuForTao(models, new CalculateListener() {
            @Override
            public void onCalculateOver() {
                eventBus.post(new PValidateDataEvent(1));
            }
        });
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PCollectEvent event) {
        if (isHidden() || !isResumed()) {
            return;
        }
        if (event.getPosition() != 1) {
            return;
        }
        List<CalculateModel> models = dataManager.getEditCalculateAbleList("collect");
        if (models.size() == 0) {
            ToastUtil.showToast("请选择要收藏的商品");
            return;
        }
        // A failed collect calls gotoFav; a completed one posts the same refresh event as delete
        // and clear.
        CalculateUtil.getInstance().collectSkuForTao(models, new CollectListener() {
            @Override
            public void onCollectFail() {
                gotoFav();
            }

            @Override
            public void onCalculateOver() {
                eventBus.post(new PValidateDataEvent(1));
            }
        });
    }

    @Override
    protected void onThreadDataLoad(final boolean responseDataNotModified, final QueryPurchaseModelForNativeResponseData response) {
        // The header update is posted through Handler_ rather than applied directly in this
        // callback.
        responseData = response;
        final DiagnoseProperties additionInfo = new DiagnoseProperties();
        // New data is stored when a response exists and either it changed or the manager holds
        // nothing. For example, a not-modified response with an empty manager is still stored,
        // while a not-modified response with existing data falls to the cache branch.
        if (response != null && (!responseDataNotModified || CollectionUtil.isEmpty(dataManager.getData()))) {
            additionInfo.put("isRequest304", String.valueOf(responseDataNotModified));
            additionInfo.put("datamanager'data is null", String.valueOf(dataManager.getData() == null));
            DiagnoseMonitor.instance().startPhase(dPath,"phase_store_data", additionInfo);
            DiagnoseMonitor.instance().diagnose(dPath,"phase_store_data", additionInfo);
            dataManager.storeData(response.model, dPath);
            // Volume is requested only for the effective purchase list of the new model.
            volumeManger.requestVolume(response.model.effectivePurchaseListViewModel, dPath);
            if (response.model != null) {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {

                        handleHeaderNotifyInfo(response.model.consignPurchaseNotice);
                    }
                });
            }
        } else {
            // This branch also handles a null response; volume is then requested from the data the
            // manager already holds.
            DiagnoseMonitor.instance().startPhase(dPath, "phase_use_cache", additionInfo);
            DiagnoseMonitor.instance().diagnose(dPath, "phase_use_cache", additionInfo);

            volumeManger.requestVolume(dataManager.getData(), dPath);
        }
    }

    @Override
    protected void onDataLoad(boolean success) {
        // Clears the flag set in loadData so that the next handleDataRequest can run.
        isLoading = false;
        dismissCommon();
        if (purchaseAdapter == null) {
            return;
        }

        // An incremental refresh happens only when the adapter already has items and the load
        // succeeded; a first load or a failed load resets the data through doDataSet.
        if (!purchaseAdapter.isEmpty() && success) {
            doDataRefresh();
        } else {
            doDataSet();
        }
        // Volume callbacks are enabled only after the adapter has been filled or refreshed.
        volumeManger.enableNotifyCallback();
        DiagnoseMonitor.instance().pathSuccess(dPath);
    }
}
