/*
 * Renders the sku summary row of the offer detail page from a SkuPOJO, as two text lines and a
 * tappable container that opens the shared sku selector. Margins and text sizes are given in units
 * of a 375-wide design and scaled to the real screen width. The component registers with the
 * default EventBus when constructed and unregisters in onDestroy. In between, a DXSkuUpdateEvent
 * for the same offer re-runs refreshUI, which recomputes the lines through SkuPOJO.updatePOJO.
 */
package com.alibaba.wireless.detail_dx.component.sku;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuOfferModel;
import com.alibaba.wireless.detail.util.SkuUtil;
import com.alibaba.wireless.detail_dx.activity.OfferDetailActivityDX;
import com.alibaba.wireless.detail_dx.dataadapter.SkuModelAdapter;
import com.alibaba.wireless.detail_dx.event.DXSkuUpdateEvent;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.detail_dx.model.DXTempModel;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.track.ClickHelper;
import com.alibaba.wireless.sku.CommonSkuService;
import com.alibaba.wireless.trade.TradeService;
import com.alibaba.wireless.util.DisplayUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public class SkuComponent extends RocUIComponent<SkuPOJO> {
    private TextView skuLine1;
    private TextView skuLine2;
    private View skuContainer;

    public SkuComponent(Context context) {
        super(context);
        // This registration is undone only in onDestroy, so the bus keeps a reference to the
        // component until it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected View createView() {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.cht_sku_layout, null);
        skuContainer = rootView.findViewById(R.id.sku_container);
        TextView desc = (TextView)rootView.findViewById(R.id.sku_desc);
        View arrow = rootView.findViewById(R.id.sku_arrow);
        // The numbers are design-unit margins (left, right), converted to pixels by adjustView.
        adjustView(desc, 15, 0);
        adjustView(skuContainer, 24, 45);
        adjustView(arrow, 0, 12.5f);

        skuLine1 = (TextView)rootView.findViewById(R.id.sku_line1);
        skuLine2 = (TextView)rootView.findViewById(R.id.sku_line2);
        setTextSize(desc, 12);
        setTextSize(skuLine1, 12);
        setTextSize(skuLine2, 11);
        return rootView;
    }

    private void adjustView(View view, float left, float right) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // The existing params object is changed in place, and the view is not attached yet, so the
        // first layout picks it up. For example, on a 1080 px screen a left margin of 24 becomes
        // 24/375*1080 = 69.12, truncated to 69 px.
        params.leftMargin = (int) (left * 1.0f / 375 * DisplayUtil.getScreenWidth());
        params.rightMargin = (int) (right * 1.0f / 375 * DisplayUtil.getScreenWidth());
    }

    private void setTextSize(TextView text, int size) {
        // Sizes are applied in raw pixels, so no density scaling is added. For example, size 12 on
        // a 1080 px screen gives 34.56, rounded to 35 px.
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(1.0f * size / 375 * DisplayUtil.getScreenWidth()));
    }

    @Override
    protected void onDataChange() {
        super.onDataChange();
        refreshUI();
    }

    private void refreshUI(){
        // If updatePOJO finds a model missing, it returns early and the old lines stay. Before any
        // successful update, line1 is null, which the TextView shows as empty.
        mData.updatePOJO();
        skuLine1.setText(mData.line1);
        if (!TextUtils.isEmpty(mData.line2)) {
            skuLine2.setText(mData.line2);
            skuLine2.setVisibility(View.VISIBLE);
        } else {
            skuLine2.setVisibility(View.GONE);
        }
        // The listener is replaced on every refresh and reads mData at click time, so tracking
        // uses the latest trackInfo.
        skuContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // openSKU does nothing unless the host context is the detail activity.
                openSKU(mHost.getContext());
                JSONObject trackInfo = mData.trackInfo;
                if (trackInfo != null) {
                    ClickHelper.clickComponent("chtOfferSkuClick", trackInfo);
                }
            }
        });
    }

    private void openSKU(Context context) {
        if (!(context instanceof OfferDetailActivityDX)) {
            return;
        }
        OfferDetailActivityDX detailActivity = (OfferDetailActivityDX) context;
        // The activity's offer JSON is serialized and parsed again, giving the selector its own
        // JSONObject built from the current state.
        JSONObject jsonObject = JSON.parseObject(detailActivity.getOfferJsonData().toString());
        DXOfferDetailData dataModel = detailActivity.getOfferDetailData();
        TradeService.Callback addCartCallBack = detailActivity.getAddCartCallBack();
        TradeService.Callback orderCallBack = detailActivity.getOrderCallBack();
        DXTempModel tempModel = dataModel.getTempModel();
        String scene = tempModel.getSelectedScene();
        SkuOfferModel model = SkuModelAdapter.update(dataModel, false);
        // The selector is opened in select mode with a custom action button, and uses the
        // activity's add-to-cart and order callbacks.
        CommonSkuService simpleSkuService = new CommonSkuService.Builder().with(context).forOfferId(tempModel.getOfferId()).withAddCartCallback(addCartCallBack)
                .withOrderCallback(orderCallBack).withSkuOfferModel(model).withJsonData(jsonObject)
                .withAction(SkuUtil.ACTION_SELECT).withActionBtnType("custom").withScene(scene).build();
        simpleSkuService.open();
    }

    @Subscribe
    public void onEventMainThread(DXSkuUpdateEvent event) {
        // Events can arrive before the component has a host or data, and are ignored until then.
        if (mHost == null || mData == null) {
            return;
        }
        if (TextUtils.isEmpty(event.getOfferId())) {
            return;
        }
        // mData.offerId is set only by updatePOJO, so until the first successful refresh no event
        // can match.
        if (event.offerId.equals(mData.offerId)) {
            refreshUI();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
