/*
 * Abstract base for one purchase-list tab that shows the data manager's company list in a recycler
 * view and leaves fetching and event handling to subclasses. onCreate registers with the global
 * EventBus and with a private bus, and onDestroy unregisters both. The private bus links the
 * list's drag-to-refresh feature to this fragment: a refresh starts loadData, and every UI
 * callback of dataListener posts ON_DATA_LOAD back on it. The first onResume calls
 * handleDataRequest. Volume results set a per-company flag and post PValidateDataEvent.
 */
package com.alibaba.wireless.divine_purchase.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.mro.R;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseMonitor;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.cybertron.component.list.NestedLinearLayoutManager;
import com.alibaba.wireless.cybertron.component.list.NestedRecyclerView;
import com.alibaba.wireless.divine.action.CollectDiagnoseInfoAction;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.divine_purchase.adapter.PurchaseAdapter;
import com.alibaba.wireless.divine_purchase.common.PhygeaPath;
import com.alibaba.wireless.divine_purchase.common.manager.PurchaseDataManager;
import com.alibaba.wireless.divine_purchase.event.PCheckedStateEvent;
import com.alibaba.wireless.divine_purchase.event.PClearNonEffectiveEvent;
import com.alibaba.wireless.divine_purchase.event.PCollectEvent;
import com.alibaba.wireless.divine_purchase.event.PRemoveEvent;
import com.alibaba.wireless.divine_purchase.event.PValidateDataEvent;
import com.alibaba.wireless.divine_purchase.event.PValidatePurchaseInfoEvent;
import com.alibaba.wireless.divine_purchase.guess.TabComponentBuilder;
import com.alibaba.wireless.divine_purchase.mtop.PurchaseRequest304Listener;
import com.alibaba.wireless.divine_purchase.mtop.VolumeRequestManger;
import com.alibaba.wireless.divine_purchase.mtop.model.PCompanyModel;
import com.alibaba.wireless.divine_purchase.mtop.model.Volume;
import com.alibaba.wireless.divine_purchase.mtop.response.QueryPurchaseModelForNativeResponseData;
import com.alibaba.wireless.guess.tab.RecommendTabComponent;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;
import com.alibaba.wireless.roc.track.ClickHelper;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.v5.personal.fragment.CommonAssembleViewFragment;
import com.alibaba.wireless.voiceofusers.FeedbackMgr;
import com.alibaba.wireless.voiceofusers.monitor.IMonitor;
import com.alibaba.wireless.voiceofusers.monitor.IPageDiagnoseMonitor;
import com.alibaba.wireless.voiceofusers.monitor.IPageMonitor;
import com.alibaba.wireless.widget.dialog.CustomDialog;
import com.alibaba.wireless.widget.pager.LazyFragmentPagerAdapter;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.DragToRefreshFeature;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BasePurchaseItemFragment extends CommonAssembleViewFragment
        implements View.OnClickListener, PhygeaPath, VolumeRequestManger.VolumeCallback, LazyFragmentPagerAdapter.Laziable {
    public static final String TAG = "BasePurchaseItemFragment";
    protected PurchaseAdapter purchaseAdapter;
    protected VolumeRequestManger volumeManger;
    /**
     * Set just before the first handleDataRequest call, so later resumes skip the request.
     */
    protected boolean ignoreOnResume;
    /**
     * Interval in milliseconds; the default 60000 is one minute.
     */
    protected long timeInterval = 60000;
    /**
     * Cleared by the no-data and no-net callbacks; isNetRequestFinish returns its negation.
     */
    protected boolean isLoading;
    /**
     * Wall-clock milliseconds at which the header notice was last closed through its close icon.
     */
    protected long closeTime;

    protected QueryPurchaseModelForNativeResponseData responseData;

    protected PurchaseDataManager dataManager;
    protected NestedRecyclerView alirecyleView;

    //提示功能 反馈入口
    protected FrameLayout headerNotifyInfoLayout;
    protected TextView headerNotifyInfoTxt;
    protected AlibabaImageView headerNotifyInfoImg;
    protected AlibabaImageView rightActionImg;
    protected ImageView headerNotifyInfoClose;
    protected String headerNotifyInfoLink;
    protected TrackInfoDo topTipTrackInfo;

    // 推荐卡片功能
    protected RecommendTabComponent tabComponent;

    /**
     * Each UI callback ends by posting ON_DATA_LOAD on the private refresh bus, which initView
     * hands to the drag-to-refresh feature. The thread callback posts nothing and only forwards
     * the response.
     */
    protected PurchaseRequest304Listener dataListener = new PurchaseRequest304Listener<QueryPurchaseModelForNativeResponseData>() {
        @Override
        public void onUINoData() {
            isLoading = false;
            showPurchaseNoData();//显示没有数据的界面
            dragToRefreshEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
        }

        @Override
        public void onUINoNet() {
            isLoading = false;
            showNoNet();//显示空网络界面
            dragToRefreshEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
        }

        @Override
        public void onUI304(Object requestObj, QueryPurchaseModelForNativeResponseData object) {
            // A 304 answer passes true to onDataLoad, while a fresh payload in onUIDataArrive
            // passes false.
            onDataLoad(true);
            dragToRefreshEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
        }

        @Override
        public void onThreadDataArrive(boolean is304, QueryPurchaseModelForNativeResponseData object) {
            // Hands the response and its 304 flag to the subclass.
            onThreadDataLoad(is304, object);
        }

        @Override
        public void onUIDataArrive(Object requestObj, QueryPurchaseModelForNativeResponseData object) {
            onDataLoad(false);
            dragToRefreshEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
        }

        @Override
        public void onUIProgress(Object source, String key, int progress, int total) {

        }
    };
    protected DPath dPath;
    protected EventBus eventBus = EventBus.getDefault();
    /**
     * Own bus instance per fragment, so drag-to-refresh events of this list stay off the default
     * bus and reach no other tab.
     */
    protected EventBus dragToRefreshEventBus = new EventBus();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new CollectAction is registered on every onCreate.
        DiagnoseMonitor.instance().registerCollectDiagnoseInfoAction(new CollectAction());
        // Both buses must be registered before the drag-to-refresh feature posts. They are
        // released in unregister.
        eventBus.register(this);
        dragToRefreshEventBus.register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        //反馈监听
        FeedbackMgr.addPageMonitor(new IPageMonitor() {

            @Override
            public Activity currentPage() {
                return getActivity();
            }

            @Override
            public void prepare() {

            }

            @Override
            public List<IMonitor.LogElement> outputDesc() {
                List<IMonitor.LogElement> list = new ArrayList<IMonitor.LogElement>();
                try {
                    // Reads the field once into a local, so the null check and the serialization
                    // see the same object.
                    QueryPurchaseModelForNativeResponseData responseData = BasePurchaseItemFragment.this.responseData;
                    if (responseData != null) {
                        list.add(new IMonitor.LogElement("responseData", JSON.toJSONString(responseData)));
                    } else {
                        list.add(new IMonitor.LogElement("responseData", "null"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    Object volumeModel = volumeManger == null ? null : volumeManger.getVolumeModel();
                    if (volumeModel != null) {
                        list.add(new IMonitor.LogElement("volumeModel", JSON.toJSONString(volumeModel)));
                    } else {
                        list.add(new IMonitor.LogElement("volumeModel", "null"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AliMemberService AliMemberService = ServiceManager.get(AliMemberService.class);
                if (AliMemberService != null && AliMemberService.isLogin()) {
                    list.add(new IMonitor.LogElement("sid", LoginStorage.getInstance().getSid()));
                    list.add(new IMonitor.LogElement("memberId", LoginStorage.getInstance().getMemberId()));
                }
                return list;
            }

            @Override
            public List<IMonitor.LogElement> outputFile() {
                return null;
            }
        });
        FeedbackMgr.addPageMonitor(new IPageDiagnoseMonitor() {

            @Override
            public String[] diagnoseModule() {
                // Same module name as CollectAction and the refresh diagnose path.
                return new String[]{"module_jhd"};
            }

            @Override
            public Activity currentPage() {
                return getActivity();
            }
        });
        if (!ignoreOnResume) {
            ignoreOnResume = true;
            handleDataRequest();
        }
    }

    protected abstract void handleDataRequest();

    @Override
    protected void reload() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from both buses first, then releases the adapter and drops the reference, so
        // later null checks on purchaseAdapter skip their work.
        unregister();
        if (purchaseAdapter != null) {
            purchaseAdapter.unRegist();
            purchaseAdapter = null;
        }
    }

    private void unregister() {
        eventBus.unregister(this);
        dragToRefreshEventBus.unregister(this);
        if (getActivity() != null) {
            // Names the host activity by its hashCode under "target". It is skipped once the
            // fragment is detached, when getActivity is null.
            Intent intent = new Intent("unregist_eventbus");
            intent.putExtra("target", getActivity().hashCode());
            LocalBroadcastManager.getInstance(AppUtil.getApplication()).sendBroadcast(intent);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.purchase_header_notify_info_layout) {
            // With no link, the tap does nothing and tracks nothing.
            if (TextUtils.isEmpty(headerNotifyInfoLink)) {
                return;
            }
            // Click tracking happens only while the banner image is shown. Navigation below
            // happens in either case.
            if (headerNotifyInfoImg != null && headerNotifyInfoImg.getVisibility() == View.VISIBLE) {
                Map<String, String> map = new HashMap<>();
                map.put("url", headerNotifyInfoLink);
                DataTrack.getInstance().viewClick("", "n-cart-czlp-banner", map);
                if (null != topTipTrackInfo) {
                    ClickHelper.clickComponent("click", topTipTrackInfo);
                }
            }
            Nav.from(null).to(Uri.parse(headerNotifyInfoLink));
        } else if (v.getId() == R.id.purchase_header_notify_info_icon_cloase) {
            DataTrack.getInstance().viewClick("n-cart-pop-close");
            headerNotifyInfoLayout.setVisibility(View.GONE);
            // Hides the notice for this view and records when it was closed.
            closeTime = System.currentTimeMillis();
        }
    }

    /**
     * dataManager must already be set, because its data list goes straight into the adapter.
     * tabComponent stays null unless recommendations are enabled, and the adapter then gets null.
     * The notice layout and the close icon both send clicks to onClick.
     */
    protected void initView(View view, int type) {
        alirecyleView = (NestedRecyclerView) view.findViewById(R.id.purchase_recycleview);
        NestedLinearLayoutManager linearLayoutManager = new NestedLinearLayoutManager(AppUtil.getApplication());
        linearLayoutManager.setRecyclerView(alirecyleView);
        alirecyleView.setLayoutManager(linearLayoutManager);
        DragToRefreshFeature feature = alirecyleView.findFeature(DragToRefreshFeature.class);
        if (feature != null) {
            // Without this feature no REFRESH event arrives on the private bus, and the
            // ON_DATA_LOAD posts have no listener from this list.
            feature.setEventBus(dragToRefreshEventBus);
        }
        if (PurchaseMainFragment.NEED_RECOMMEND) {
            tabComponent = createTabComponent();
        }
        purchaseAdapter = new PurchaseAdapter(getActivity(), type, dataManager.getData(), tabComponent);
        alirecyleView.setAdapter(purchaseAdapter);
        headerNotifyInfoLayout = (FrameLayout) view.findViewById(R.id.purchase_header_notify_info_layout);
        headerNotifyInfoLayout.setOnClickListener(this);
        headerNotifyInfoTxt = (TextView) view.findViewById(R.id.purchase_header_notify_info_txt);
        headerNotifyInfoImg = (AlibabaImageView) view.findViewById(R.id.purchase_header_notify_info_img);
        rightActionImg = (AlibabaImageView) view.findViewById(R.id.right_action_img);
        headerNotifyInfoClose = (ImageView) view.findViewById(R.id.purchase_header_notify_info_icon_cloase);
        headerNotifyInfoClose.setOnClickListener(this);
    }

    protected RecommendTabComponent createTabComponent() {
        return TabComponentBuilder.createTabComponent(getContext(), this, alirecyleView);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
        // Only REFRESH is handled. Any earlier diagnose path is cancelled before a new one starts,
        // so at most one is tracked: "page_fragment_nor" on the main tab, "page_fragment_tao"
        // otherwise. The subclass reload then runs, and the tab component gets the event.
        if (event.getAction() == DragToRefreshFeatureEvent.Action.REFRESH) {
            DiagnoseMonitor.cancelPath(dPath);
            String stage = null;
            if (dataManager.isMainTab()) {
                stage = "page_fragment_nor";
            } else {
                stage = "page_fragment_tao";
            }
            dPath = DiagnoseMonitor.instance().getDPath("path_refresh", stage, "module_jhd");
            loadData();
            if (tabComponent != null) {
                tabComponent.onEvent(event);
                tabComponent.onDataLoaded();
            }
        }
    }

    /**
     * Empty here, so a refresh loads nothing unless a subclass overrides it.
     */
    protected void loadData() {

    }

    /**
     * Copies the manager's data into the adapter. doDataRefresh below only redraws what the
     * adapter already holds. Both show the empty view when the adapter is empty and post
     * PValidatePurchaseInfoEvent with 0 on the main tab and 1 otherwise.
     */
    protected void doDataSet() {
        if (purchaseAdapter != null) {
            dataManager.updateData(purchaseAdapter);
            if (purchaseAdapter.isEmpty()) {
                showPurchaseNoData();
            }
            eventBus.post(new PValidatePurchaseInfoEvent(!dataManager.isMainTab() ? 1 : 0));
        }
    }

    protected void doDataRefresh() {
        if (purchaseAdapter != null) {
            purchaseAdapter.notifyDataSetChanged();
            if (purchaseAdapter.isEmpty()) {
                showPurchaseNoData();
            }
            eventBus.post(new PValidatePurchaseInfoEvent(!dataManager.isMainTab() ? 1 : 0));
        }
    }

    @Override
    protected void showPurchaseNoData() {
        // Here it only logs the empty-list view, with a name that differs per tab. The callbacks
        // and doDataSet call it through any subclass override.
        UTLog.pageButtonClick(dataManager.isMainTab() ? "n-emptyOfferList" : "n-emptyOfferList-tao");
    }

    protected abstract void onDataLoad(boolean isFresh);

    protected abstract void onThreadDataLoad(boolean is304, QueryPurchaseModelForNativeResponseData object);

    protected boolean isNetRequestFinish() {
        return !isLoading;
    }

    public abstract void onEvent(PRemoveEvent event);

    public abstract void onEvent(PCollectEvent event);

    public abstract void onEvent(PClearNonEffectiveEvent event);

    public abstract void onEvent(PCheckedStateEvent event);

    public abstract void onEvent(PValidateDataEvent event);

    public void scrollToTop() {
        // Scrolls only while the tab is visible, resumed and its list exists.
        if (!isHidden() && isResumed() && alirecyleView != null) {
            alirecyleView.scrollToPosition(0);
        }
    }

    protected abstract void handleHeaderNotifyInfo(Object... params);

    //收藏夹已满时提示去清理
    protected void gotoFav() {
        // The dialog shows only while the host activity is attached and not finishing. Choosing
        // "去清理" opens the favorites page.
        if (getActivity() != null && !getActivity().isFinishing()) {
            CustomDialog.showDialogWithTitle(getActivity(), "收藏失败", "收藏夹已达到上限", "取消", "去清理",
                    new CustomDialog.DialogCallback() {
                        @Override
                        public void onNegative() {
                            super.onNegative();
                        }

                        @Override
                        public void onPositive() {
                            super.onPositive();
                            Nav.from(null).to(Uri.parse("http://workbench.fav.m.1688.com/index.html"));
                        }
                    }).setIcon(R.drawable.dialog_icon_warn);
        }
    }

    @Override
    public void onVolumeBack(Map<String, List<Volume>> volumes) {
        List<PCompanyModel> companyModels = dataManager.getData();
        if (companyModels == null || companyModels.size() <= 0 || volumes == null) {
            return;
        }
        // Locks on the shared list while flags are written and the event is posted. This holds off
        // any other code that takes the same list lock.
        synchronized (companyModels) {
            for (PCompanyModel companyModel : companyModels) {
                if (companyModel.purchaseMemberModel == null) {
                    continue;
                }
                if (volumes.get(companyModel.purchaseMemberModel.userId) == null) {
                    companyModel.purchaseMemberModel.isShowVolume = false;
                } else {
                    companyModel.purchaseMemberModel.isShowVolume = true;
                }
            }
            // The tab code is 0 on the main tab and 1 otherwise, as in the other validate events.
            eventBus.post(new PValidateDataEvent(!dataManager.isMainTab() ? 1 : 0));
        }

    }

    /**
     * A static nested class keeps no reference to the fragment, so the registered action does not
     * hold it alive. It adds sid and memberId to the monitor's map without checking login state.
     */
    private static class CollectAction implements CollectDiagnoseInfoAction {

        @Override
        public String getActionName() {
            return "DIAGNOSE";
        }

        @Override
        public String getModuleName() {
            return "module_jhd";
        }

        @Override
        public Map collectDiagnoseInfo(String moduleName) {
            Map map = DiagnoseMonitor.collectDiagnoseInfo();
            map.put("sid", LoginStorage.getInstance().getSid());
            map.put("memberId", LoginStorage.getInstance().getMemberId());
            return map;
        }
    }

}
