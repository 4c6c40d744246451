package com.alibaba.wireless.detail_dx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.detail.activity.OfferErrorActivity;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferDetailRequest;
import com.alibaba.wireless.detail_dx.DXOfferComponentPool;
import com.alibaba.wireless.detail_dx.event.DXFloatEvent;
import com.alibaba.wireless.detail_dx.event.DXOfferRefreshEvent;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailResponse;
import com.alibaba.wireless.detail_dx.model.DXTopBarModel;
import com.alibaba.wireless.detail_dx.pager.DXMainPager;
import com.alibaba.wireless.detail_dx.pager.DXPagerCreator;
import com.alibaba.wireless.detail_dx.pager.DXPagerManager;
import com.alibaba.wireless.detail_dx.pager.Pager;
import com.alibaba.wireless.detail_dx.pop.rec.RecBottomPopView;
import com.alibaba.wireless.detail_dx.util.MenuInfoUtil;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.trade.TradeService;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * The offer detail screen that offer detail URLs open (through OfferDetailInterceptor). It loads
 * the detail data of the offer in its URL and shows it through the detail's pagers, one for each
 * tab of the data's top bar (the product pager alone when the data names none): the product pager
 * renders the page layout and takes the SKU picker's add-to-cart and buy choices to the trade
 * service, and hands the page's bottom bar here to stay under the scrolling page. When the detail
 * can't be had, the offer error page shows instead.
 */
public class OfferDetailActivityDX extends AlibabaBaseLibActivity {

    private static final String API_NAME = "mtop.1688.wosc.offerdetailservice.queryCbuOfferDetail";

    private DXOfferDetailData mOfferDetailData;
    private JSONObject mOfferJsonData;
    private DXPagerManager mPagerManager;
    private DXMainPager mMainPager;
    private ViewGroup mPageContainer;
    private ViewGroup mBottomContainer;
    private AlibabaTitleBarView mTitleBar;
    private RecBottomPopView mRecPopView;
    private View mPopIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offer_detail_dx_activity);
        mPageContainer = (ViewGroup) findViewById(R.id.od_dx_page);
        mBottomContainer = (ViewGroup) findViewById(R.id.od_dx_bottom);
        mTitleBar = (AlibabaTitleBarView) findViewById(R.id.od_dx_title_bar);
        mPopIcon = findViewById(R.id.od_dx_pop_icon);
        mPopIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRecommend();
            }
        });
        DXOfferComponentPool.init();
        EventBus.getDefault().register(this);
        loadData(getIntent().getStringExtra("offerId"), getIntent().getStringExtra("sk"));
    }

    private void loadData(String offerId, String sk) {
        if (TextUtils.isEmpty(offerId)) {
            showError(null);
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
        if (data == null || TextUtils.isEmpty(data.getLayoutProtocol())) {
            showError(data);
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
        showPagers(data);
    }

    /** The offer error page, with the reason the data gives when it gives one; this screen closes. */
    private void showError(DXOfferDetailData data) {
        Intent intent = new Intent(this, OfferErrorActivity.class);
        if (data != null && data.getFilterModel() != null) {
            intent.putExtra(OfferErrorActivity.EXTRA_FILTER_TYPE, data.getFilterModel());
        }
        startActivity(intent);
        finish();
    }

    private void showPagers(DXOfferDetailData data) {
        List<Pager> pagers = new ArrayList<>();
        DXTopBarModel topBar = data.getTopBarModel();
        if (topBar != null && topBar.navItems != null) {
            for (DXTopBarModel.TopNavItem item : topBar.navItems) {
                pagers.add(DXPagerCreator.createPager(this, item));
            }
        }
        if (pagers.isEmpty()) {
            pagers.add(DXPagerCreator.createMainPager(this));
        }
        mPagerManager = new DXPagerManager(pagers);
        for (int i = 0; i < pagers.size(); i++) {
            Pager pager = pagers.get(i);
            if (pager instanceof DXMainPager && mMainPager == null) {
                mMainPager = (DXMainPager) pager;
            }
            View pageView = mPagerManager.getPageView(i);
            pageView.setVisibility(i == 0 ? View.VISIBLE : View.GONE);
            mPageContainer.addView(pageView);
            pager.setData(data);
        }
        mPagerManager.showPage(0);
    }

    /** The product pager hands over the page's bottom bar, which stays under the scrolling page. */
    @Subscribe
    public void onEvent(DXFloatEvent event) {
        if (mOfferDetailData == null || !TextUtils.equals(event.getBusinessKey(), mOfferDetailData.getBusinessKey())) {
            return;
        }
        mBottomContainer.removeAllViews();
        mBottomContainer.addView(event.getView());
    }

    /** The page's refresh (its template's od_refresh, a countdown's end), for this offer, loads it again. */
    @Subscribe
    public void onEvent(DXOfferRefreshEvent event) {
        if (mOfferDetailData == null || !(TextUtils.equals(event.getOfferId(), mOfferDetailData.getBusinessKey())
                || TextUtils.equals(event.getOfferId(), getIntent().getStringExtra("offerId")))) {
            return;
        }
        mPagerManager.destroyPager();
        mPageContainer.removeAllViews();
        mMainPager = null;
        loadData(getIntent().getStringExtra("offerId"), getIntent().getStringExtra("sk"));
    }

    /** After an add to the purchase list: the same-store recommendations pop up over the page. */
    public void showRecommend() {
        if (mOfferDetailData == null) {
            return;
        }
        if (mRecPopView == null) {
            mRecPopView = new RecBottomPopView(this);
            ((ViewGroup) findViewById(R.id.od_dx_root)).addView(mRecPopView,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mRecPopView.setData(mOfferDetailData);
    }

    /** The icon that brings a closed pop-up back shows while no pop-up is open. */
    public void setPopIconVisibility(boolean visible) {
        mPopIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public DXOfferDetailData getOfferDetailData() {
        return mOfferDetailData;
    }

    public JSONObject getOfferJsonData() {
        return mOfferJsonData;
    }

    public TradeService.Callback getAddCartCallBack() {
        return mMainPager == null ? null : mMainPager.getAddCartCallback();
    }

    public TradeService.Callback getOrderCallBack() {
        return mMainPager == null ? null : mMainPager.getOrderCallback();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPagerManager != null && mPagerManager.getCurrentPager() != null) {
            mPagerManager.onResumeCurrent();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPagerManager != null && mPagerManager.getCurrentPager() != null) {
            mPagerManager.onPauseCurrent();
        }
    }

    @Override
    public void onBackPressed() {
        if (mPagerManager != null) {
            mPagerManager.onBackPressed();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (mPagerManager != null) {
            mPagerManager.destroyPager();
        }
        super.onDestroy();
    }
}
