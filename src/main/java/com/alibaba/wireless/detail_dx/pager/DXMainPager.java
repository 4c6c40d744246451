/*
 * Renders the offer detail "product" tab. When detail data arrives, its layout protocol is
 * rendered through a page SDK instance, and the recycler list from the rendered view is moved into
 * this pager's pull-to-refresh container. The first TabComponent in the list's components is then
 * found and driven by scroll events, which feed a scroll source listener. From construction until
 * onDestroy the pager listens on the default EventBus for SKU selection, buy-now and add-to-cart
 * events that match its business key, and passes orders to TradeService with callbacks that clear
 * the chosen SKU. getMainView must run before the SDK view is created, because onViewCreated and
 * the scroll code use the refresh view it looks up.
 */
package com.alibaba.wireless.detail_dx.pager;

import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.behavior.widget.BaseRvScrollTrackListener;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.container.PageSDKInstance;
import com.alibaba.wireless.cybertron.factory.IPageComponentFactory;
import com.alibaba.wireless.cybertron.protocol.CTPageComponent;
import com.alibaba.wireless.cybertron.protocol.CTPageProtocol;
import com.alibaba.wireless.cybertron.render.ICTRenderListener;
import com.alibaba.wireless.detail.anim.titleanim.AnimUtil;
import com.alibaba.wireless.detail.anim.titleanim.ScrollComponentSourceListener;
import com.alibaba.wireless.detail.util.PagerPullRefreshUtil;
import com.alibaba.wireless.detail.util.SkuUtil;
import com.alibaba.wireless.detail_dx.activity.OfferDetailActivityDX;
import com.alibaba.wireless.detail_dx.bizservice.ODServiceLocator;
import com.alibaba.wireless.detail_dx.component.page.DXOfferPageComponent;
import com.alibaba.wireless.detail_dx.component.tab.TabComponent;
import com.alibaba.wireless.detail_dx.event.DXFloatEvent;
import com.alibaba.wireless.detail_dx.event.DXSkuUpdateEvent;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.detail_dx.model.DXOrderParamModel;
import com.alibaba.wireless.detail_dx.model.DXTempModel;
import com.alibaba.wireless.detail_dx.model.sku.OrderParamModel;
import com.alibaba.wireless.detail_dx.uikit.PullToRefreshRecyclerView;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.roc.mvvm.list.RocBaseAdapter;
import com.alibaba.wireless.sku.event.AddToManifestEvent;
import com.alibaba.wireless.sku.event.BuyNowEvent;
import com.alibaba.wireless.sku.event.SkuSelectEvent;
import com.alibaba.wireless.trade.TradeService;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.v5.detail.WebFloatViewManager;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DXMainPager extends Pager<DXOfferDetailData> implements ICTRenderListener {

    /**
     * Last position passed to setTabPosition. It is kept so that a TabComponent found later gets
     * the same target x.
     */
    private RectF mTabPosition;
    /**
     * First TabComponent found in the rendered component list. It is null until onViewCreated
     * finds one, and again after onDestroy.
     */
    private TabComponent mScrollComponent;
    private ScrollComponentSourceListener mScrollSourceListener;
    /**
     * Latest data passed to onDataArrive, which may be null. The event handlers and trade
     * callbacks all read the offer from here.
     */
    private DXOfferDetailData mOfferData;
    private PullToRefreshRecyclerView mRefreshView;
    /**
     * Told at the end of each onViewCreated whether a tab component was found.
     */
    private PageViewRenderListener mPageViewRenderListener;

    /**
     * Page SDK instance that turns the layout protocol into views and reports back through the
     * ICTRenderListener methods below.
     */
    private final CTSDKInstance mSDKInstance;

    public interface PageViewRenderListener {
        void onPageViewRenderFinish(TabComponent targetComponent, boolean isPageContentReady);
    }

    /**
     * The page context shares the default EventBus. The factory makes every page component a
     * DXOfferPageComponent bound to that same context. This pager registers for render callbacks
     * and for bus events, and onDestroy unregisters it from the bus.
     */
    public DXMainPager(Context context) {
        super(context);
        final PageContext pageContext = new PageContext(context);
        pageContext.attachEventBus(EventBus.getDefault());
        pageContext.utInfo.useNewExpose = true;
        mSDKInstance = new PageSDKInstance(pageContext);
        mSDKInstance.registerRenderListener(this);
        mSDKInstance.setPageComponentFactory(new IPageComponentFactory() {
            @Override
            public CTPageComponent create(CTSDKInstance instance, CTPageProtocol protocol, Map<String, String> pv) {
                return new DXOfferPageComponent(pageContext, protocol, pv);
            }
        });
        EventBus.getDefault().register(this);
    }

    @Override
    public View getMainView() {
        // The view is inflated lazily, once. mRefreshView is assigned only here, so later code
        // needs this method to have run first.
        if(mMainView == null){
            mMainView = LayoutInflater.from(mContext).inflate(R.layout.qx_detail_main_listview, null);
            mRefreshView = (PullToRefreshRecyclerView) mMainView.findViewById(R.id.pull_refresh_list);
            PagerPullRefreshUtil.addCustomFooter(mRefreshView, "上拉加载下一页");
        }
        return mMainView;
    }

    @Override
    protected void onDataArrive(DXOfferDetailData data) {
        super.onDataArrive(data);
        mOfferData = data;
        // The data is stored even when it is null or has no layout protocol, but in that case
        // nothing is rendered.
        if (data == null || TextUtils.isEmpty(data.getLayoutProtocol())) {
            return;
        }

        HashMap<String, String> pageValue = new HashMap<>();
        // The temp model is flattened into string page values. It is serialized to JSON, and each
        // top-level value is passed through String.valueOf, so nested objects become JSON text and
        // null values become "null".
        if (mOfferData.getTempModel() != null) {
            JSONObject jsonObject = JSONObject.parseObject(JSON.toJSONString(mOfferData.getTempModel()));
            for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
                pageValue.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        // These fixed values are put after the temp model fields, so they override any field with
        // the same name.
        pageValue.put("disable_refresh", "true");
        pageValue.put("enable_loadmore", "false");
        pageValue.put("pageLayoutType", "staggered");
        mSDKInstance.render(data.getLayoutProtocol(), pageValue, "");
    }

    /**
     * Applies the left edge right away if a tab component exists. Otherwise it is only stored, and
     * findTabComponent applies it later.
     */
    public void setTabPosition(RectF position) {
        mTabPosition = position;
        if (mScrollComponent != null) {
            mScrollComponent.setTargetX(position.left);
        }
    }

    /**
     * Reports -1 in place of a first visible position, the scroll offset that AnimUtil computes
     * for the tab component's mPosition in the refresh list, and the tab view's height.
     */
    public void handleShowTopTabBar() {
        if(mScrollSourceListener != null && mScrollComponent != null) {
            int firstVisibleItem = mScrollComponent.mPosition;
            mScrollSourceListener.onScroll(-1, AnimUtil.computeRecyclerViewOffset(mRefreshView.getRefreshableView(), firstVisibleItem), mScrollComponent.getView().getHeight());
        }
    }

    public void setScrollSourceListener(ScrollComponentSourceListener scrollSourceListener) {
        mScrollSourceListener = scrollSourceListener;
    }

    public void setPageViewRenderListener(PageViewRenderListener listener) {
        mPageViewRenderListener = listener;
    }

    /**
     * Called by the SDK once its view exists. The list and bottom views are found by id and
     * detached so they can be reparented. Any exception while detaching is ignored, including when
     * either view is absent, so the remaining steps still run.
     */
    @Override
    public void onViewCreated(CTSDKInstance cybertronInstance, View view) {
        Log.i("Page_OfferDetail", "onViewCreated");
        if (view == null) {
            return;
        }
        RecyclerView listView = (RecyclerView) view.findViewById(R.id.cybertron_recyclerView);
        ViewGroup bottomView = (ViewGroup) view.findViewById(R.id.cybertron_bottom);
        try {
            ((ViewGroup) listView.getParent()).removeView(listView);
            ((ViewGroup) bottomView.getParent()).removeView(bottomView);
        } catch (Exception e) {

        }
        // Only a TRecyclerView is adopted into the refresh container. Scroll listeners are
        // attached before the tab lookup, and the components come either from a RocBaseAdapter
        // directly or from one wrapped by a HeaderViewAdapter.
        if (listView instanceof TRecyclerView) {
            mRefreshView.setRefreshableView(listView);
            mRefreshView.setClipChildren(false);
            listView.setClipChildren(false);
            RecyclerView.Adapter adapter = ((TRecyclerView)listView).getAdapter();
            afterRender();
            if (adapter instanceof TRecyclerView.HeaderViewAdapter) {
                RecyclerView.Adapter wrappedAdapter = ((TRecyclerView.HeaderViewAdapter) adapter).getWrappedAdapter();
                if (wrappedAdapter instanceof RocBaseAdapter) {
                    findTabComponent(((RocBaseAdapter) wrappedAdapter).getComponents());
                }
            } else if (adapter instanceof RocBaseAdapter) {
                findTabComponent(((RocBaseAdapter) adapter).getComponents());
            }
        }

        // The detached bottom view is posted with the offer's business key, for whichever bus
        // subscriber places floating views.
        if (bottomView != null) {
            String offerId = ((Activity)mContext).getIntent().getStringExtra("offerId");
            EventBus.getDefault().post(new DXFloatEvent(mOfferData.getBusinessKey(), bottomView));
        }
        if (mPageViewRenderListener != null) {
            // The second argument is true exactly when a tab component was found.
            mPageViewRenderListener.onPageViewRenderFinish(mScrollComponent, mScrollComponent != null);
        }
    }

    /**
     * Only the first TabComponent is used. It is initialized with the adopted list and its own
     * index; for example, a tab in third place gets 2. It also receives the business key and any
     * stored tab position.
     */
    private void findTabComponent(List<RocUIComponent> components) {
        if (components == null) {
            return;
        }
        for (int i=0; i<components.size(); ++i) {
            RocUIComponent component = components.get(i);
            if (component instanceof TabComponent) {
                mScrollComponent = (TabComponent) component;
                mScrollComponent.init(mRefreshView.getRefreshableView(), i);
                mScrollComponent.setBusinessKey(mData.getBusinessKey());
                if (mTabPosition != null) {
                    mScrollComponent.setTargetX(mTabPosition.left);
                }
                break;
            }
        }
    }

    /**
     * Adds a tab-animation listener and a scroll-tracking listener to the adopted list.
     */
    private void afterRender() {
        mRefreshView.getRefreshableView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Once the tab view exists, scrolls update the tab component and report its offset
                // through handleShowTopTabBar. Before that, only the first visible position is
                // reported, with -1 for offset and height, and only when the layout manager is a
                // LinearLayoutManager.
                if (mScrollComponent != null && mScrollComponent.isViewCreated()) {
                    mScrollComponent.onScroll(0);
                    handleShowTopTabBar();
                } else if (mScrollSourceListener != null) {
                    if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                        int firstVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                        mScrollSourceListener.onScroll(firstVisiblePosition, -1, -1);
                    }
                }
            }
        });
        mRefreshView.getRefreshableView().addOnScrollListener(new BaseRvScrollTrackListener("Page_Detail", "detailScroll"));
    }

    @Override
    public void onRenderSuccess(CTSDKInstance cybertronInstance, int width, int height) {
        // Registers the layout protocol's spmb for this page when it is present.
        if (cybertronInstance != null && cybertronInstance.getLayoutProtocolDo() != null) {
            String spmb = cybertronInstance.getLayoutProtocolDo().getSpmb();
            if (!TextUtils.isEmpty(spmb))
                SpmDataCenter.getInstance().addSpm("Page_OfferDetail", spmb , "custom", "page");
        }
    }

    @Override
    public void onRefreshSuccess(CTSDKInstance cybertronInstance, int width, int height) {
        Log.i("Page_OfferDetail", "onRefreshSuccess");
        // After a refresh, the tab component gets the current business key again.
        if (mScrollComponent != null) {
            mScrollComponent.setBusinessKey(mData.getBusinessKey());
        }
    }

    @Override
    public void onException(CTSDKInstance cybertronInstance, String errCode, String errMsg) {

    }

    @Subscribe
    public void onEvent(SkuSelectEvent event){
        // Events that arrive before any data are dropped.
        if(mOfferData == null){
            return;
        }

        // Selection is cleared for a collect activity, when the temp model is missing, or when the
        // event is null. An event for another business key is ignored; one for this page keeps the
        // picker's choice and tells the page's SKU row.
        if(event == null || mOfferData.getTempModel() == null || mOfferData.getTempModel().isCollectActivity()){
            if(mOfferData.selectedSku != null){
                mOfferData.selectedSku.clear();
            }
        }else {
            String offerId = mOfferData.getTempModel().getOfferId();
            // An event without a business key is accepted by any page.
            if(!TextUtils.isEmpty(event.getBusinessKey())){
                if(!event.getBusinessKey().equals(mOfferData.getBusinessKey())){
                    return;
                }
            }
            mOfferData.setSelectedSku(event.getSkuBOModel());
            EventBus.getDefault().post(new DXSkuUpdateEvent(offerId));
        }
    }

    @Subscribe
    public void onEvent(BuyNowEvent event) {
        // Acts only on an event whose non-empty business key equals this offer's. An order also
        // needs the temp model and an order param.
        if (!TextUtils.isEmpty(event.getBusinessKey()) && event.getBusinessKey().equals(mOfferData.getBusinessKey())){
            DXOrderParamModel tradeParamModel = mOfferData.getOrderParamModel();
            if (mOfferData.getTempModel() != null && tradeParamModel != null && tradeParamModel.getOrderParam() != null) {
                String sellerId = mOfferData.getTempModel().getSellerUserId();
                String offerId = mOfferData.getTempModel().getOfferId();
                OrderParamModel orderParam = tradeParamModel.getOrderParam();

                // The distribution scene stays empty when the order param has no fx param.
                String fxScene = "";
                if (orderParam.getFxParam() != null) {
                    fxScene = orderParam.getFxParam().getFxScene();
                }
                String orderFlow = getOrderFlow(event.getOrderType());
                boolean distribute = isDistribute();
                TradeService tradeService = new TradeService();
                tradeService.order((Activity) mContext, distribute, fxScene, sellerId, offerId, orderFlow,
                        event.getInfo(), event.getSkuBOModel(), orderCallback);
                HashMap<String, String> properties = new HashMap<>();
                properties.put("offerId", offerId);
                // A click is tracked with the offer id after the order request is started.
                DataTrack.getInstance().viewClick("", "all_order", properties);
            }
        }
    }

    @Subscribe
    public void onEvent(AddToManifestEvent event) {
        // Uses the same business key and data checks as buy-now. The cart type stays null when
        // there is no add-cart param.
        if (!TextUtils.isEmpty(event.getBusinessKey()) && event.getBusinessKey().equals(mOfferData.getBusinessKey())){
            DXOrderParamModel tradeParamModel = mOfferData.getOrderParamModel();
            if (mOfferData.getTempModel() != null && tradeParamModel != null && tradeParamModel.getOrderParam() != null) {
                String sellerId = mOfferData.getTempModel().getSellerUserId();
                String offerId = mOfferData.getTempModel().getOfferId();
                OrderParamModel orderParam = tradeParamModel.getOrderParam();

                String fxScene = "";
                if (orderParam.getFxParam() != null) {
                    fxScene = orderParam.getFxParam().getFxScene();
                }
                String type = null;
                if (mOfferData.getOrderParamModel().getOrderParam().getAddCartParam() != null)
                    type = mOfferData.getOrderParamModel().getOrderParam().getAddCartParam().getCartType();
                boolean distributor = isDistribute();
                TradeService tradeService = new TradeService();
                tradeService.addCart((Activity) mContext, distributor, fxScene, sellerId, offerId,
                        type, event.getSkuBOModel(),addCartCallback);
            }
        }
    }

    /**
     * Callers have already checked that the order param model is present. The original-collect
     * action reads the original order param's flow, and every other type reads the regular order
     * param's flow. A missing param gives "".
     */
    private String getOrderFlow(int type) {
        OrderParamModel actionParamBuy = mOfferData.getOrderParamModel().getOrderParam();
        OrderParamModel actionParamCollect = mOfferData.getOrderParamModel().getOriginalOrderParam();

        if (SkuUtil.ACTION_BUY_COLLECT_ORIGINAL == type) {
            if (actionParamCollect == null) {
                return "";
            } else {
                return actionParamCollect.getFlow();
            }
        } else {
            if (actionParamBuy == null) {
                return "";
            } else {
                return actionParamBuy.getFlow();
            }
        }
    }

    /**
     * 判断是否需要过分销权限校验，true需要，false不需要
     */
    private boolean isDistribute() {
        // Returns true only when the order param and temp model both exist, the param does not
        // allow skipping the distribution check, and the selected scene is "distribution". For
        // example, a "distribution" scene whose param allows skipping gives false.
        DXOrderParamModel orderParamModel = mOfferData.getOrderParamModel();
        boolean distributor = false;
        if (orderParamModel != null && orderParamModel.getOrderParam() != null) {
            OrderParamModel orderParam = orderParamModel.getOrderParam();

            if (mOfferData.getTempModel() == null) {
                return false;
            } else {
                if (!orderParam.isCanIgnoreCheckFx() && "distribution".equals(mOfferData.getTempModel().getSelectedScene())) {
                    distributor = true;
                } else {
                    //无属性情况吧，免放限属性情况不需要过分销权限。
                    distributor = false;
                }
            }

        }
        return distributor;
    }

    /**
     * A successful order clears the selected SKU, so the next order starts without a selection.
     */
    TradeService.Callback orderCallback = new TradeService.Callback() {
        @Override
        public void success() {
            mOfferData.setSelectedSku(null);
        }

        @Override
        public void fail(int errCode, String errMsg) {
        }
    };

    /**
     * On success this clears the selection, shows the temp model's add-cart URL in a floating web
     * view when it is set, asks the hosting activity to show recommendations, and runs auto coupon
     * issuing with the offer and seller ids. The context must be an OfferDetailActivityDX.
     */
    TradeService.Callback addCartCallback = new TradeService.Callback() {
        @Override
        public void success() {
            ToastUtil.show(mContext, "加入进货单成功");
            mOfferData.setSelectedSku(null);

            if (mOfferData != null && mOfferData.getTempModel() != null
                    && !TextUtils.isEmpty(mOfferData.getTempModel().getAddCartUrl())) {
                new WebFloatViewManager((Activity) mContext).show(mMainView, mOfferData.getTempModel().getAddCartUrl());
            }
            ((OfferDetailActivityDX)mContext).showRecommend();
            DXTempModel model = mOfferData.getTempModel();
            ODServiceLocator.getInstance().getAutoIssueCoupons().execute(mContext,
                    model.getOfferId(),
                    model.getSellerMemberId(),
                    model.getSellerLoginId());
        }

        @Override
        public void fail(int errCode, String errMsg) {
            // The server message, when present, is appended after a comma. The failure is logged
            // with the raw message and the code.
            String msg = "加入进货单失败";
            if (!TextUtils.isEmpty(errMsg)) {
                msg += "," + errMsg;
            }
            ToastUtil.show(mContext, msg);

            HashMap<String, String> properties = new HashMap<>();
            properties.put("errMsg", errMsg);
            properties.put("errCode", String.valueOf(errCode));
            UTLog.customEvent("addCartFail", properties);
        }
    };

    /**
     * Returns the same callback instance that the buy-now handler uses.
     */
    public TradeService.Callback getOrderCallback() {
        return orderCallback;
    }

    /**
     * Returns the same callback instance that the add-to-cart handler uses.
     */
    public TradeService.Callback getAddCartCallback() {
        return addCartCallback;
    }

    /**
     * Drops the tab component, stops bus delivery and destroys the SDK instance.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mScrollComponent = null;
        EventBus.getDefault().unregister(this);
        if (mSDKInstance != null) {
            mSDKInstance.onDestroy();
        }
    }

    @Override
    public String getTitle() {
        // Falls back to a default title when none was set.
        return TextUtils.isEmpty(mTitle) ? "商品" : mTitle;
    }

    @Override
    public void scrollToTop() {
        mRefreshView.getRefreshableView().smoothScrollToPosition(0);
    }

    @Override
    public String getKey() {
        // Matches the tab key that DXPagerCreator maps to this pager.
        return "product";
    }

}
