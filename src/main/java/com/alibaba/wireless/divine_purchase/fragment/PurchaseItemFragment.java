/*
 * Drives the first purchase tab (tab 0): it queries the purchase list, stores the new data or
 * falls back to the cached data in PurchaseDataManager, asks VolumeRequestManger for volume data,
 * and then either refreshes or fully resets the list adapter. Each load is tracked as a
 * DiagnoseMonitor path whose phases are started along the way and marked successful after
 * rendering, and AppMonitor begin/end pairs time the steps across separate callbacks. Bus events
 * for coupons, clearing non-effective items, removing, collecting and check changes are filtered
 * to tab 0. Remove, collect and clear hand their work to CalculateUtil, which posts
 * PValidateDataEvent(0) when done; that event leads to doDataRefresh. Separately, an Alipay
 * account check on each data request fills a header banner that shows a user card, an image tip or
 * a text tip.
 */
package com.alibaba.wireless.divine_purchase.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseMonitor;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseProperties;
import com.alibaba.wireless.core.ServiceManager;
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
import com.alibaba.wireless.divine_purchase.mtop.PurchaseBO;
import com.alibaba.wireless.divine_purchase.mtop.VolumeRequestManger;
import com.alibaba.wireless.divine_purchase.mtop.model.PCompanyModel;
import com.alibaba.wireless.divine_purchase.mtop.model.calculate.CalculateModel;
import com.alibaba.wireless.divine_purchase.mtop.response.QueryPurchaseModelForNativeResponseData;
import com.alibaba.wireless.divine_purchase.purchase.IPurchaseModel;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;
import com.alibaba.wireless.roc.track.ExposeHelper;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.List;
import java.util.Properties;

/**
 * Bound to tab 0: every event handler here drops events whose position, tab index or tabSource is
 * not 0, and the volume manager is created with 0.
 */
public class PurchaseItemFragment extends BasePurchaseItemFragment {


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "onMainTabInitTime" measure begun here is ended in onActivityCreated, so it spans
        // view creation and initView.
        AppMonitor.Stat.begin("PurchaseOrder", "EnterTime", "onMainTabInitTime");
        // PurchaseDataManager is a singleton, so data stored through it outlives this fragment;
        // the volume manager is created with tab 0 and this fragment.
        dataManager = PurchaseDataManager.getInstance();
        volumeManger = new VolumeRequestManger(0, this);

        // A path left over from an earlier instance is cancelled before dPath is replaced by a
        // fresh "path_main" path; the oncreate phase records the concrete class name.
        DiagnoseMonitor.cancelPath(dPath);
        dPath = DiagnoseMonitor.instance().getDPath("path_main", "page_fragment_nor",
                "module_jhd");
        Properties properties = new DiagnoseProperties();
        properties.put("process", getClass().getSimpleName());
        DiagnoseMonitor.instance().startPhase(dPath, "phase_oncreate",
                properties);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent and wrapped by createCommonContentView before
        // initView binds it as tab 0.
        View view = createCommonContentView(inflater.inflate(R.layout.purchase_fragment_item, null));
        initView(view, 0);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AppMonitor.Stat.end("PurchaseOrder", "EnterTime", "onMainTabInitTime");
    }

    /**
     * 强制刷新性能监控需要单独处理
     */
    @Override
    protected void handleDataRequest() {
        // isLoading is set in loadData and cleared in onDataLoad, so a request already in flight,
        // or a view not yet created, makes repeated calls return without stacking queries.
        if (isLoading || purchaseAdapter == null) {
            return;
        }
        // On a forced refresh the unfinished path is cancelled and a "path_refresh" path started,
        // keeping refresh records apart from the first load.
        if (ignoreOnResume) {
            // 终止上次启动不成功的记录
            DiagnoseMonitor.cancelPath(dPath);
            dPath = DiagnoseMonitor.instance().getDPath(
                    "path_refresh", "page_fragment_nor",
                    "module_jhd");
        }
        // The Alipay check runs on every accepted request, independently of the list query; its
        // result only changes the header banner.
        checkAlipayAccount();
        // Only an empty list shows the loading view; a list that already has rows reloads in the
        // background.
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
        // The "onDataResponseTime" measure begun here is ended in onDataLoad.
        AppMonitor.Stat.begin("PurchaseOrder", "EnterTime", "onDataResponseTime");
        DiagnoseProperties properties = new DiagnoseProperties();
        properties.put("sid", LoginStorage.getInstance().getSid());
        properties.put("memberId", LoginStorage.getInstance().getMemberId());
        DiagnoseMonitor.instance().startPhase(dPath,
                "phase_get_data", properties);
        // Set before the query is sent, so handleDataRequest rejects overlapping calls until
        // onDataLoad resets it.
        isLoading = true;
        PurchaseBO.instance().queryPurchaseModel(dataListener);
    }

    @Override
    protected void reload() {
        // Unlike handleDataRequest, reload skips the isLoading and empty-list checks and always
        // starts a new refresh path with the loading view shown.
        DiagnoseMonitor.cancelPath(dPath);
        dPath = DiagnoseMonitor.instance().getDPath("path_refresh", "page_fragment_nor", "module_jhd");
        showLoading();
        loadData();
    }

    @Override
    protected void handleHeaderNotifyInfo(Object... params) {
        // params[0] is expected to be the NetResult posted by checkAlipayAccount; without data or
        // with a failed API call the banner is left as it was.
        if (params != null && params.length > 0) {
            NetResult result = (NetResult) params[0];
            if (result.getData() != null && result.isApiSuccess()) {
                MtopResponseData data = (MtopResponseData) result.getData();
                String resultType = (String) data.getData().get("resultType");
                String txt = (String) data.getData().get("txt");
                JSONObject trackInfo = (JSONObject) data.getData().get("trackInfo");
                // The link is stored in a field rather than a local, so it stays available after
                // this method returns.
                headerNotifyInfoLink = (String) data.getData().get("link");
                String img = (String) data.getData().get("img");
                String actionBtnImg = (String) data.getData().get("actionBtnImg");
                String needRemind = "";

                // Three cases: no resultType takes needRemind from the response and hides the
                // close button; "cartProp" forces a reminder with the close button shown;
                // "userCard" draws the card and returns. Any other resultType leaves needRemind
                // empty, so the banner is hidden.
                if (TextUtils.isEmpty(resultType)) {
                    headerNotifyInfoClose.setVisibility(View.GONE);
                    needRemind = (String) data.getData().get("needRemind");
                } else if ("cartProp".equals(resultType)) {
                    headerNotifyInfoClose.setVisibility(View.VISIBLE);
                    needRemind = "true";
                } else if ("userCard".equals(resultType)) {
                    showUserCard(txt, img, actionBtnImg, trackInfo);
                    return;
                }


                // The close-button visibility set above matters in showTopTip, which applies the
                // close-time check only when that button is visible.
                if ("true".equals(needRemind)) {
                    showTopTip(txt, img);
                } else {
                    headerNotifyInfoLayout.setVisibility(View.GONE);
                }

            }
        }
    }

    private void showUserCard(String txt, String img, String actionBtnImg, JSONObject trackInfo) {
        // Both text and image are required; if either is empty nothing is changed, so whatever
        // banner was showing stays.
        if (!TextUtils.isEmpty(txt) && !TextUtils.isEmpty(img)) {
            // trackInfo is turned into a TrackInfoDo by serializing and reparsing it; any failure
            // is swallowed, which skips the immediate exposure but still shows the card.
            try {
                String content = JSON.toJSONString(trackInfo);
                topTipTrackInfo = JSON.parseObject(content, TrackInfoDo.class);
                ExposeHelper.exposeComponentImmediately("purchase_user_card", topTipTrackInfo);//立即曝光
            } catch (Exception e) {
            }
            DataTrack.getInstance().viewExpose("showUserCard");
            headerNotifyInfoTxt.setVisibility(View.VISIBLE);
            headerNotifyInfoClose.setVisibility(View.GONE);
            headerNotifyInfoLayout.setVisibility(View.VISIBLE);
            headerNotifyInfoImg.setVisibility(View.VISIBLE);
            ImageService imageService = ServiceManager.get(ImageService.class);
            // The card image height is fixed at 36dp before the image is bound.
            headerNotifyInfoImg.getLayoutParams().height = DisplayUtil.dipToPixel(36f);
            imageService.bindImage(headerNotifyInfoImg, img);
            if (!TextUtils.isEmpty(actionBtnImg)) {
                rightActionImg.setVisibility(View.VISIBLE);
            } else {
                rightActionImg.setVisibility(View.GONE);
            }
            rightActionImg.setVisibility(View.VISIBLE);
            imageService.bindImage(rightActionImg, actionBtnImg);
            headerNotifyInfoTxt.setText(txt);
            headerNotifyInfoTxt.setTextColor(Color.WHITE);
        }
    }

    private void showTopTip(String txt, String txtImg) {
        // A top tip never shows the right-side action image.
        rightActionImg.setVisibility(View.GONE);
        // An image wins over text: with an image the text is hidden, and with neither image nor
        // text only the action image is hidden.
        if (!TextUtils.isEmpty(txtImg)) {
            DataTrack.getInstance().viewExpose("n-cart-czlp-banner");
            headerNotifyInfoTxt.setVisibility(View.GONE);
            headerNotifyInfoClose.setVisibility(View.GONE);
            headerNotifyInfoLayout.setVisibility(View.VISIBLE);
            headerNotifyInfoImg.setVisibility(View.VISIBLE);
            ImageService imageService = ServiceManager.get(ImageService.class);
            imageService.bindImage(headerNotifyInfoImg, txtImg);
        } else if (!TextUtils.isEmpty(txt)) {
            headerNotifyInfoImg.setVisibility(View.GONE);
            // A visible close button (the "cartProp" case) means the user can dismiss the tip, so
            // it reappears only after timeInterval ms since closeTime; e.g. with an interval of
            // 60000 and a close 30000 ms ago, the layout stays hidden.
            if (headerNotifyInfoClose.getVisibility() == View.VISIBLE) {
                if (System.currentTimeMillis() - closeTime >= timeInterval) {
                    // 距上次关闭已超过间隔时间，重新展示
                    DataTrack.getInstance().viewExpose("n-cart-pop");
                    headerNotifyInfoLayout.setVisibility(View.VISIBLE);
                    headerNotifyInfoTxt.setVisibility(View.VISIBLE);
                } else {
                    headerNotifyInfoLayout.setVisibility(View.GONE);
                }
            } else {
                headerNotifyInfoLayout.setVisibility(View.VISIBLE);
                headerNotifyInfoTxt.setVisibility(View.VISIBLE);
            }
            // The text is set even when the layout is hidden, so it is ready if the banner is
            // shown later.
            SpannableStringBuilder builder = new SpannableStringBuilder(txt);
            int index = txt.indexOf("补全身份");
            if (index != -1) {
                // The highlighted phrase is four characters long, hence index + 4; for "请补全身份信息"
                // the match is at 1 and the span covers 1 to 5.
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7300")), index, index + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            headerNotifyInfoTxt.setText(builder);
        }
    }

    // 获取优惠券事件
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PCouponEvent pCouponEvent) {
        // Only a visible, resumed fragment opens the coupon page; the coupon is looked up by user
        // id in the volume manager, which is filled by requestVolume.
        if (isHidden() || !isResumed()) {
            return;
        }

        if (pCouponEvent == null) {
            return;
        }
        if (pCouponEvent.getTabIndex() != 0) {
            return;
        }
        String userId = pCouponEvent.getUserId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        CouponModel couponModel = volumeManger.getCouponModel(userId);
        if (couponModel == null) {
            return;
        }
        // setPackage limits the intent to this app; the coupon model travels as a JSON string, and
        // the activity is checked only after the intent is built.
        Intent intent = new Intent("android.alibaba.action.web.get_coupon");
        intent.setPackage(AppUtil.getPackageName());
        intent.putExtra("tag", TAG);
        intent.putExtra("key_coupon_model", JSON.toJSONString(couponModel));
        if (getActivity() == null) {
            return;
        }
        getActivity().startActivity(intent);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PClearNonEffectiveEvent event) {
        if (isHidden() || !isResumed()) {
            return;
        }
        if (event.getPosition() != 0) {
            return;
        }
        // When CalculateUtil finishes clearing, PValidateDataEvent(0) is posted, which this
        // fragment's handler turns into doDataRefresh.
        List<CalculateModel> models = dataManager.getAllNonEffectiveSkuList();
        CalculateUtil.getInstance().clearNoEffectiveSku(models, new CalculateListener() {
            @Override
            public void onCalculateOver() {
                eventBus.post(new PValidateDataEvent(0));
            }
        });
    }

    // 勾选框选中事件
    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PCheckedStateEvent pCheckedStateEvent) {
        // This handler has no hidden/resumed check; only a PCompanyModel whose tabSource is 0
        // passes, and any other model type is ignored.
        IPurchaseModel model = pCheckedStateEvent.getModel();
        if (model instanceof PCompanyModel) {
            PCompanyModel companyModel = (PCompanyModel) model;
            if (companyModel.tabSource != 0) {
                return;
            }
        } else {
            return;
        }
        eventBus.post(new PValidatePurchaseInfoEvent(0));
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final PValidateDataEvent validateDataEvent) {
        // No visibility check here, so a refresh also happens while the fragment is hidden.
        if (validateDataEvent.getPosition() != 0) {
            return;
        }
        doDataRefresh();
    }

    // 移除事件
    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final PRemoveEvent pRemoveEvent) {
        if (isHidden() || !isResumed()) {
            return;
        }
        if (pRemoveEvent.getPosition() != 0) {
            return;
        }

        // The "delete" list holds the items selected in edit mode; an empty selection shows a
        // toast asking the user to pick items and sends nothing.
        List<CalculateModel> models = dataManager.getEditCalculateAbleList("delete");
        if (models.size() == 0) {
            ToastUtil.showToast("请选择要移除的商品");
            return;
        }
        CalculateUtil.getInstance().deleteSku(models, new CalculateListener() {
            @Override
            public void onCalculateOver() {
                eventBus.post(new PValidateDataEvent(0));
            }
        });
    }

    // 收藏事件
    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final PCollectEvent pCollectEvent) {
        if (isHidden() || !isResumed()) {
            return;
        }
        if (pCollectEvent.getPosition() != 0) {
            return;
        }

        // Same selection rule as removal, with the "collect" list; on failure the user is sent to
        // favourites through gotoFav instead of getting a refresh.
        List<CalculateModel> models = dataManager.getEditCalculateAbleList("collect");
        if (models.size() == 0) {
            ToastUtil.showToast("请选择要收藏的商品");
            return;
        }
        CalculateUtil.getInstance().collectSku(models, new CollectListener() {
            @Override
            public void onCollectFail() {
                gotoFav();
            }

            @Override
            public void onCalculateOver() {
                eventBus.post(new PValidateDataEvent(0));
            }
        });
    }

    @Override
    protected void onThreadDataLoad(boolean is304, QueryPurchaseModelForNativeResponseData responseData) {
        AppMonitor.Stat.begin("PurchaseOrder", "EnterTime", "onDataResolveTime");
        // The raw response is kept in a field even when the cached data is used below.
        this.responseData = responseData;
        DiagnoseProperties properties = new DiagnoseProperties();
        // The cache is used when there is no response, or when the server answered 304 and the
        // manager already holds data; a 304 with an empty cache falls through to storing the
        // response.
        if (responseData == null || (is304 && !CollectionUtil.isEmpty(dataManager.getData()))) {
            // 没有返回数据，或者304且本地缓存不为空，使用本地缓存
            DiagnoseMonitor.instance().startPhase(dPath,
                    "phase_use_cache", properties);
            DiagnoseMonitor.instance().diagnose(dPath, "phase_use_cache", properties);
            // Repid data is cleared before the cached list is sent on to the volume request.
            dataManager.clearRepidData();
            volumeManger.requestVolume(dataManager.getData(), dPath);
        } else {
            // 存储新返回的数据
            properties.put("isRequest304", String.valueOf(is304));
            properties.put("datamanager'data is null", String.valueOf(dataManager.getData() == null));
            DiagnoseMonitor.instance().startPhase(dPath, "phase_store_data", properties);
            DiagnoseMonitor.instance().diagnose(dPath, "phase_store_data", properties);
            // storeData is called even when model is null, but volume is requested only for the
            // effective list of a non-null model.
            dataManager.storeData(responseData.model, dPath);
            if (responseData.model != null) {
                volumeManger.requestVolume(responseData.model.effectivePurchaseListViewModel, dPath);
            }
        }
        AppMonitor.Stat.end("PurchaseOrder", "EnterTime", "onDataResolveTime");

    }

    @Override
    protected void onDataLoad(boolean success) {
        AppMonitor.Stat.end("PurchaseOrder", "EnterTime", "onDataResponseTime");
        isLoading = false;
        AppMonitor.Stat.begin("PurchaseOrder", "EnterTime", "onDataRenderTime");
        dismissCommon();

        if (purchaseAdapter == null) {
            return;
        }
        // A partial refresh needs rows already in the adapter and a successful load; a failed load
        // or an empty adapter gets a full data set instead.
        if (!purchaseAdapter.isEmpty() && success) {
            doDataRefresh();
        } else {
            doDataSet();
        }
        // Volume callbacks are enabled only after the list has been filled, so volume results
        // arrive on populated rows.
        volumeManger.enableNotifyCallback();

        // repid数据有变化时上报并刷新列表
        HashMap repidResult = dataManager.handleRepidDataChanged();
        if (repidResult != null && !repidResult.isEmpty()) {
            UTLog.pageButtonClickExt("replenish_cartid_add_cart", repidResult);
            purchaseAdapter.notifyDataSetChanged();
        }
        // The diagnose path ends here, after rendering, and the render and response timers started
        // earlier are closed.
        DiagnoseMonitor.instance().pathSuccess(dPath);
        AppMonitor.Stat.end("PurchaseOrder", "EnterTime", "onDataRenderTime");
        AppMonitor.Stat.end("PurchaseOrder", "EnterTime", "totalTime");
    }

    /**
     * 检查支付宝账号，结果用于顶部提示
     */
    private void checkAlipayAccount() {
        NetService netService = ServiceManager.get(NetService.class);
        // The request goes through a generic mtop component API, with the component id, method
        // name and a JSON parameter string as fields.
        MtopApi api = MtopApiManager.instance().getMtopRequest("mtop.taobao.widgetService.getJsonComponentRequireLogin");
        api.put("cid", "checkAlipayAccount:checkAlipayAccount");
        api.put("methodName", "execute");
        api.put("params", "{\"promKey\":\"mobileTradeView\"}");
        netService.asynConnect(new NetRequest(api, MtopResponseData.class), new NetDataListener() {
            @Override
            public void onDataArrive(final NetResult netResult) {

                // 回到主线程处理
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        handleHeaderNotifyInfo(netResult);
                    }
                });
            }

            @Override
            public void onProgress(String apiKey, int progress, int total) {

            }
        });
    }

}
