package com.alibaba.wireless.sku.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.mro.R;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOInfoMap;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuOfferModel;
import com.alibaba.wireless.detail.util.SkuUtil;
import com.alibaba.wireless.detail_dx.fav.util.ODToastUtil;
import com.alibaba.wireless.sku.event.AddToManifestEvent;
import com.alibaba.wireless.sku.event.BuyNowEvent;
import com.alibaba.wireless.sku.event.SkuSelectEvent;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.List;

/**
 * The SKU picker of an offer: lists the offer's SKUs, lets the buyer set how many of each, and on
 * confirm hands the choice to the page that opened it, as an add-to-cart, a buy or a plain
 * selection, keyed by the offer's business key.
 */
public class SkuSelectActivity extends AlibabaBaseLibActivity {

    private SkuOfferModel mSkuOfferModel;
    private int mAction;
    private int mOrderType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sku_select_activity);
        Serializable info = getIntent().getSerializableExtra("sku_offer_info");
        if (info instanceof SkuOfferModel) {
            mSkuOfferModel = (SkuOfferModel) info;
        } else if (info instanceof String) {
            mSkuOfferModel = JSON.parseObject((String) info, SkuOfferModel.class);
        }
        mAction = getIntent().getIntExtra("user_operate_action", SkuUtil.ACTION_SELECT);
        mOrderType = getIntent().getIntExtra("user_operate_order_type", 0);
        if (mSkuOfferModel == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.sku_select_title)).setText(mSkuOfferModel.getSubject());
        LinearLayout list = (LinearLayout) findViewById(R.id.sku_select_list);
        if (mSkuOfferModel.getSkuBOModels() != null) {
            for (SkuBOModel sku : mSkuOfferModel.getSkuBOModels()) {
                if (sku.getSkuItems() == null) {
                    continue;
                }
                for (SkuBOInfoMap item : sku.getSkuItems()) {
                    addRow(list, sku, item);
                }
            }
        }
        findViewById(R.id.sku_select_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    private void addRow(LinearLayout list, SkuBOModel sku, final SkuBOInfoMap item) {
        final TextView row = (TextView) getLayoutInflater().inflate(R.layout.sku_select_item, list, false);
        // a two-spec offer's rows are grouped under the first spec's value, which the row names too
        final String name = TextUtils.isEmpty(item.getSkuItemName()) ? sku.getSkuName()
                : sku.getSkuValueModel() != null ? sku.getSkuName() + "/" + item.getSkuItemName() : item.getSkuItemName();
        row.setText(name + "  x" + item.getSkuInfo().getSelectCount());
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // each tap adds one more of this SKU
                item.getSkuInfo().setSelectCount(item.getSkuInfo().getSelectCount() + 1);
                row.setText(name + "  x" + item.getSkuInfo().getSelectCount());
            }
        });
        list.addView(row);
    }

    private void confirm() {
        String businessKey = mSkuOfferModel.getBusinessKey();
        List<SkuBOModel> skus = mSkuOfferModel.getSkuBOModels();
        if (mAction == SkuUtil.ACTION_ADD) {
            if (!checkSku(SkuUtil.ACTION_ADD, skus)) {
                return;
            }
            EventBus.getDefault().post(new AddToManifestEvent(businessKey, skus));
        } else if (mAction == SkuUtil.ACTION_BUY || mAction == SkuUtil.ACTION_BUY_COLLECT_ORIGINAL) {
            if (!checkSku(SkuUtil.ACTION_BUY, skus)) {
                return;
            }
            EventBus.getDefault().post(new BuyNowEvent(businessKey, skus, mOrderType));
        } else {
            EventBus.getDefault().post(new SkuSelectEvent(businessKey, skus, null));
        }
        finish();
    }

    /** As the Flutter picker's plugin does: shows any check message, and an add or a buy goes on only when it passes. */
    private boolean checkSku(int action, List<SkuBOModel> skus) {
        SkuUtil.CheckResult checkResult = SkuUtil.checkSku(skus, mSkuOfferModel, action);
        if (!TextUtils.isEmpty(checkResult.message)) {
            ODToastUtil.showToast(checkResult.message);
        }
        return checkResult.result;
    }
}
