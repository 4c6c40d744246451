package com.alibaba.wireless.detail_dx.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.container.PageSDKInstance;
import com.alibaba.wireless.cybertron.factory.IPageComponentFactory;
import com.alibaba.wireless.cybertron.protocol.CTPageComponent;
import com.alibaba.wireless.cybertron.protocol.CTPageProtocol;
import com.alibaba.wireless.cybertron.render.ICTRenderListener;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferDetailRequest;
import com.alibaba.wireless.detail_dx.DXOfferComponentPool;
import com.alibaba.wireless.detail_dx.component.page.DXOfferPageComponent;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailResponse;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.trade.TradeService;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;

import com.alibaba.wireless.detail_dx.model.DXTempModel;
import com.alibaba.wireless.detail_dx.util.MenuInfoUtil;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.detail_dx.model.sku.OrderParamModel;
import com.alibaba.wireless.sku.event.AddToManifestEvent;
import com.alibaba.wireless.sku.event.BuyNowEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.Map;

/**
 * The offer detail screen that offer detail URLs open (through OfferDetailInterceptor). It loads
 * the detail data of the offer in its URL, renders the page layout the data carries through the
 * page container (offer components bound by DXOfferPageComponent) and puts the page's bottom
 * area (the bottom bar with its operate items) under it. The SKU picker's add-to-cart and buy
 * choices for this offer come back over the event bus and go to the trade service.
 */
public class OfferDetailActivityDX extends AlibabaBaseLibActivity implements ICTRenderListener {

    private static final String API_NAME = "mtop.1688.wosc.offerdetailservice.queryCbuOfferDetail";

    private DXOfferDetailData mOfferDetailData;
    private JSONObject mOfferJsonData;
    private CTSDKInstance mSDKInstance;
    private ViewGroup mPageContainer;
    private ViewGroup mBottomContainer;
    private AlibabaTitleBarView mTitleBar;

    private final TradeService.Callback mOrderCallback = new TradeService.Callback() {
        @Override
        public void success() {
            mOfferDetailData.setSelectedSku(null);
        }

        @Override
        public void fail(int errCode, String errMsg) {
        }
    };

    private final TradeService.Callback mAddCartCallback = new TradeService.Callback() {
        @Override
        public void success() {
            ToastUtil.show(OfferDetailActivityDX.this, "加入进货单成功");
            mOfferDetailData.setSelectedSku(null);
        }

        @Override
        public void fail(int errCode, String errMsg) {
            ToastUtil.show(OfferDetailActivityDX.this, TextUtils.isEmpty(errMsg) ? "加入进货单失败" : "加入进货单失败," + errMsg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offer_detail_dx_activity);
        mPageContainer = (ViewGroup) findViewById(R.id.od_dx_page);
        mBottomContainer = (ViewGroup) findViewById(R.id.od_dx_bottom);
        mTitleBar = (AlibabaTitleBarView) findViewById(R.id.od_dx_title_bar);
        DXOfferComponentPool.init();
        EventBus.getDefault().register(this);
        loadData(getIntent().getStringExtra("offerId"), getIntent().getStringExtra("sk"));
    }

    private void loadData(String offerId, String sk) {
        if (TextUtils.isEmpty(offerId)) {
            ToastUtil.show(this, "商品不存在");
            return;
        }
        OfferDetailRequest request = new OfferDetailRequest();
        request.setAPI_NAME(API_NAME);
        request.setOfferId(offerId);
        if (!TextUtils.isEmpty(sk)) {
            request.setUrlParam("sk=" + sk);
        }
        new AliApiProxy().asyncApiCall(request, DXOfferDetailResponse.class, new NetDataListener() {
            @Override
            public void onDataArrive(final NetResult result) {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        onDataLoaded(result);
                    }
                });
            }

            @Override
            public void onProgress(String url, int total, int totalBytes) {
            }
        });
    }

    private void onDataLoaded(NetResult result) {
        if (isFinishing()) {
            return;
        }
        DXOfferDetailData data = null;
        if (result != null && "SUCCESS".equals(result.errCode) && result.getData() != null) {
            data = (DXOfferDetailData) ((DXOfferDetailResponse) result.getData()).getData();
        }
        if (data == null) {
            ToastUtil.show(this, "网络异常，请稍后重试");
            return;
        }
        mOfferDetailData = data;
        JSONObject response = result.bytedata == null ? null : JSON.parseObject(new String(result.bytedata));
        mOfferJsonData = response != null && response.getJSONObject("data") != null
                ? response.getJSONObject("data") : (JSONObject) JSON.toJSON(data);
        if (data.getTempModel() != null) {
            mTitleBar.setTitle(data.getTempModel().getOfferTitle());
        }
        // the purchase list and share on the bar, the page menu (home, messages, QR code ...) under "more"
        mTitleBar.setBarMenu(MenuInfoUtil.createChartMenu(this, data));
        mTitleBar.setBarMoreMenu(MenuInfoUtil.createNormalMenuItems(this, data));
        render(data);
    }

    private void render(DXOfferDetailData data) {
        if (TextUtils.isEmpty(data.getLayoutProtocol())) {
            return;
        }
        final PageContext pageContext = new PageContext(this);
        pageContext.attachEventBus(EventBus.getDefault());
        mSDKInstance = new PageSDKInstance(pageContext);
        mSDKInstance.registerRenderListener(this);
        mSDKInstance.setPageComponentFactory(new IPageComponentFactory() {
            @Override
            public CTPageComponent create(CTSDKInstance instance, CTPageProtocol protocol, Map<String, String> pv) {
                return new DXOfferPageComponent(pageContext, protocol, pv);
            }
        });
        HashMap<String, String> pageValue = new HashMap<>();
        if (data.getTempModel() != null) {
            JSONObject temp = (JSONObject) JSON.toJSON(data.getTempModel());
            for (Map.Entry<String, Object> entry : temp.entrySet()) {
                pageValue.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        pageValue.put("disable_refresh", "true");
        pageValue.put("enable_loadmore", "false");
        mSDKInstance.render(data.getLayoutProtocol(), pageValue, "");
    }

    @Override
    public void onViewCreated(CTSDKInstance instance, View view) {
        if (view == null) {
            return;
        }
        // the page's bottom area (the bottom bar) stays fixed under the scrolling page
        View bottomView = view.findViewById(R.id.cybertron_bottom);
        if (bottomView != null && bottomView.getParent() instanceof ViewGroup) {
            ((ViewGroup) bottomView.getParent()).removeView(bottomView);
            mBottomContainer.addView(bottomView);
        }
        mPageContainer.addView(view);
    }

    @Override
    public void onRenderSuccess(CTSDKInstance instance, int width, int height) {
    }

    @Override
    public void onRefreshSuccess(CTSDKInstance instance, int width, int height) {
    }

    @Override
    public void onException(CTSDKInstance instance, String errCode, String errMsg) {
    }

    public DXOfferDetailData getOfferDetailData() {
        return mOfferDetailData;
    }

    public JSONObject getOfferJsonData() {
        return mOfferJsonData;
    }

    public TradeService.Callback getAddCartCallBack() {
        return mAddCartCallback;
    }

    public TradeService.Callback getOrderCallBack() {
        return mOrderCallback;
    }

    @Subscribe
    public void onEvent(AddToManifestEvent event) {
        OrderParamModel orderParam = getOrderParam(event.getBusinessKey());
        if (orderParam != null) {
            DXTempModel temp = mOfferDetailData.getTempModel();
            String cartType = orderParam.getAddCartParam() == null ? null : orderParam.getAddCartParam().getCartType();
            new TradeService().addCart(this, isDistribute(orderParam), getFxScene(orderParam), temp.getSellerUserId(),
                    temp.getOfferId(), cartType, event.getSkuBOModel(), mAddCartCallback);
        }
    }

    @Subscribe
    public void onEvent(BuyNowEvent event) {
        OrderParamModel orderParam = getOrderParam(event.getBusinessKey());
        if (orderParam != null) {
            DXTempModel temp = mOfferDetailData.getTempModel();
            new TradeService().order(this, isDistribute(orderParam), getFxScene(orderParam), temp.getSellerUserId(),
                    temp.getOfferId(), orderParam.getFlow(), event.getInfo(), event.getSkuBOModel(), mOrderCallback);
        }
    }

    /**
     * The order params of this page's offer when the event is for it (every page hears every
     * event), else null.
     */
    private OrderParamModel getOrderParam(String businessKey) {
        if (mOfferDetailData == null || TextUtils.isEmpty(businessKey)
                || !businessKey.equals(mOfferDetailData.getBusinessKey()) || mOfferDetailData.getTempModel() == null
                || mOfferDetailData.getOrderParamModel() == null) {
            return null;
        }
        return mOfferDetailData.getOrderParamModel().getOrderParam();
    }

    /** A distribution offer needs the distribution check unless its order params waive it. */
    private boolean isDistribute(OrderParamModel orderParam) {
        return !orderParam.isCanIgnoreCheckFx() && "distribution".equals(mOfferDetailData.getTempModel().getSelectedScene());
    }

    private static String getFxScene(OrderParamModel orderParam) {
        return orderParam.getFxParam() == null ? "" : orderParam.getFxParam().getFxScene();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (mSDKInstance != null) {
            mSDKInstance.onDestroy();
        }
        super.onDestroy();
    }
}
