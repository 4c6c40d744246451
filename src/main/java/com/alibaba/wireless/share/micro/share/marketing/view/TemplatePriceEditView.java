/*
 * Embeds the price section of the template editor, which shows a single price field or a min/max
 * range pair depending on the shared TemplateModel held by TemplateEditActivity. On inflation it
 * binds its widgets, reads the model, fills the suggested and origin prices, and registers itself
 * as a save, focus and price-change listener. Every price edit recomputes the profit label from
 * the entered price minus the model's origin price. When the activity saves, onSave checks the
 * entered prices only if the show-price checkbox is ticked, and the activity reads the results
 * back through getMinPrice, getMaxPrice and showPrice.
 */
package com.alibaba.wireless.share.micro.share.marketing.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.share.CustomStyleCenter;
import com.alibaba.wireless.share.micro.share.marketing.SKUPriceSelectActivity;
import com.alibaba.wireless.share.micro.share.marketing.TemplateEditActivity;
import com.alibaba.wireless.share.micro.share.marketing.listener.OnPriceChangeListener;
import com.alibaba.wireless.share.micro.share.marketing.listener.OnSaveListener;
import com.alibaba.wireless.share.micro.share.marketing.listener.OnTemplateEditTextFocusListener;
import com.alibaba.wireless.share.micro.share.marketing.model.TemplateModel;
import com.alibaba.wireless.share.micro.share.marketing.style.PriceStyleMgr;
import com.alibaba.wireless.share.micro.share.marketing.widget.MultiPriceView;
import com.alibaba.wireless.share.micro.share.marketing.widget.PriceView;
import com.alibaba.wireless.share.micro.share.util.PriceUtil;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.view.AlibabaViewStub;

public class TemplatePriceEditView extends AlibabaViewStub implements OnPriceChangeListener, OnSaveListener, OnTemplateEditTextFocusListener {
    private TemplateModel mTemplateModel;

    private CheckBox mShowPriceCb;
    private PriceView mPriceEv;
    private MultiPriceView mMultiPriceEv;
    private MultiPriceView mMultiOriginPriveEv;
    private TextView mProfitTv;
    private TextView mErrorTipTv;
    private ViewGroup mPriceView;
    private TextView mStateTv;
    private View mAdviceView;
    private PriceView mOriginPriceEv;

    public TemplatePriceEditView(Activity activity) {
        super(activity);
    }

    public TemplatePriceEditView(Context context, int style) {
        super(context, style);
    }

    public TemplatePriceEditView(Context context, AttributeSet set) {
        super(context, set);
    }

    @Override
    protected int onCreateView() {
        // The layout id comes from the shared style singleton, so every id looked up in
        // onCreateInflateView must exist in whichever layout it points to.
        return CustomStyleCenter.getInstance().templatePriceEditLayout;
    }

    @Override
    protected void onCreateInflateView() {
        super.onCreateInflateView();
        mShowPriceCb = (CheckBox) findViewByID(R.id.template_edit_price_show_btn);
        mPriceEv = (PriceView) findViewByID(R.id.template_edit_price_et_view);
        mMultiPriceEv = (MultiPriceView) findViewByID(R.id.template_edit_price_multi_et_view);
        mProfitTv = (TextView) findViewByID(R.id.template_edit_profit_tv);
        mErrorTipTv = (TextView) findViewByID(R.id.template_edit_price_error_tv);
        mPriceView = (ViewGroup) findViewByID(R.id.template_edit_price_view);
        mStateTv = (TextView) findViewByID(R.id.marketing_template_price_state_tv);
        mAdviceView = findViewByID(R.id.template_edit_price_advice_btn);
        mOriginPriceEv = (PriceView) findViewByID(R.id.template_edit_price_origin_et_view);
        mMultiOriginPriveEv = (MultiPriceView) findViewByID(R.id.template_edit_price_origin_multi_et_view);
        // Order matters: initViews reads mTemplateModel, and initListeners calls
        // onShowPriceBtnChange, which needs mPriceView and mStateTv already bound.
        initModel();
        initViews();
        initListeners();
    }

    private void initModel() {
        // The cast assumes this view is hosted by TemplateEditActivity; any other host throws
        // ClassCastException here.
        TemplateEditActivity activity = (TemplateEditActivity) mActivity;
        mTemplateModel = activity.getTemplateModel();
    }

    private void initViews() {
        // Caches the range flag so later callbacks and getMinPrice choose the same widgets that
        // were made visible here.
        isSection = mTemplateModel.isSection();
        mPriceEv.setVisibility(isSection ? View.GONE : View.VISIBLE);
        mMultiPriceEv.setVisibility(isSection ? View.VISIBLE : View.GONE);
        mOriginPriceEv.setVisibility(isSection ? View.GONE : View.VISIBLE);
        mMultiOriginPriveEv.setVisibility(isSection ? View.VISIBLE : View.GONE);
        // The suggested-price button appears only for SKU offers; its click handler opens
        // SKUPriceSelectActivity.
        mAdviceView.setVisibility(mTemplateModel.isSkuOffer() ? View.VISIBLE : View.GONE);
        initPriceView();
    }

    /**
     * Written once in initViews; onPriceChanged and getMinPrice rely on it being set before the
     * user can edit.
     */
    private boolean isSection;

    private void initPriceView() {

        String minPrice = mTemplateModel.getSuggestMinPrice();
        String maxPrice = mTemplateModel.getSuggestMaxPrice();
        String originMinPrice = mTemplateModel.getOriginMinPrice();
        String originMaxPrice = mTemplateModel.getOriginMaxPrice();
        if (!isSection) {
            mPriceEv.setText(TextUtils.isEmpty(minPrice) ? "" : minPrice);
            initProfit(minPrice);
            mOriginPriceEv.setText(originMinPrice);
        } else {
            mMultiPriceEv.setStartText(TextUtils.isEmpty(minPrice) ? "" : minPrice);
            mMultiPriceEv.setEndText(TextUtils.isEmpty(maxPrice) ? "" : maxPrice);
            initProfit(minPrice, maxPrice);
            mMultiOriginPriveEv.setStartText(originMinPrice);
            mMultiOriginPriveEv.setEndText(originMaxPrice);
            // When origin min and max are equal, the range's end field is hidden, so a range like
            // 10 to 10 shows just 10.
            if (TextUtils.equals(originMinPrice, originMaxPrice)) {
                mMultiOriginPriveEv.setEndVisible(false);
            }
        }
    }

    /**
     * Profit for a single price is entered price minus origin price: "12.5" against an origin of
     * "10" gives 2.5, drawn in the style's profit color, while a negative result uses the fixed
     * color "#DF0000". Either value missing shows the placeholder dash instead.
     */
    private void initProfit(String minPrice) {
        String originMinPrice = mTemplateModel.getOriginMinPrice();
        if (TextUtils.isEmpty(minPrice) || TextUtils.isEmpty(originMinPrice)) {
            PriceStyleMgr.handleDefaultProfitText(mProfitTv, "", "", "— —",
                    CustomStyleCenter.getInstance().profitZeroTextColor);
            return;
        }
        // Both strings must parse as numbers; Double.valueOf throws NumberFormatException for text
        // such as "1.2.3".
        double price = Double.valueOf(minPrice) -
                Double.valueOf(originMinPrice);
        boolean isLess = price < 0;
        String profitColor = isLess ? "#DF0000" : CustomStyleCenter.getInstance().profitTextColor;
        PriceStyleMgr.handleHighlightPriceText(mProfitTv,
                "", 0, "", PriceUtil.format(price), profitColor, 14, 22, false, null);
    }

    /**
     * For a range, profit is computed at both ends and the smaller one is shown: min 12 and max 20
     * against origins 10 and 15 give min(2, 5) = 2. If any of the four values is empty, the
     * placeholder is shown.
     */
    private void initProfit(String minPrice, String maxPrice) {
        String originMinPrice = mTemplateModel.getOriginMinPrice();
        String originMaxPrice = mTemplateModel.getOriginMaxPrice();
        if (TextUtils.isEmpty(originMinPrice) || TextUtils.isEmpty(minPrice) || TextUtils.isEmpty(originMaxPrice) || TextUtils.isEmpty(maxPrice)) {
            PriceStyleMgr.handleDefaultProfitText(mProfitTv, "", "#666666", "— —",
                    CustomStyleCenter.getInstance().profitZeroTextColor);
            return;
        }
        double minPrice2 = Double.valueOf(minPrice) -
                Double.valueOf(originMinPrice);
        double maxPrice2 = Double.valueOf(maxPrice) -
                Double.valueOf(originMaxPrice);
        double price = Math.min(minPrice2, maxPrice2);
        boolean isLess = price < 0;
        String profitColor = isLess ? "#DF0000" : CustomStyleCenter.getInstance().profitTextColor;
        PriceStyleMgr.handleHighlightPriceText(mProfitTv,
                "", 0, "", PriceUtil.format(price), profitColor, 14, 22, true, isLess ?
                        "#DF0000" : CustomStyleCenter.getInstance().profitTextColor);
    }


    private void initListeners() {
        mShowPriceCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The click is logged only when the model starts with price hidden and the user
                // ticks the box.
                if (!mTemplateModel.isShowPrice() && isChecked)
                    UTLog.pageButtonClick("Model_Modify_ShowPrice");
                onShowPriceBtnChange(isChecked);
            }
        });
        // The listener only runs when the checked state actually changes, so the visibility and
        // state text are initialised from the model explicitly after setting it.
        mShowPriceCb.setChecked(mTemplateModel.isShowPrice());
        onShowPriceBtnChange(mShowPriceCb.isChecked());
        TemplateEditActivity activity = (TemplateEditActivity) mActivity;
        activity.addSaveListener(this);
        // Only the visible editor gets the focus and change listeners, matching the visibility
        // chosen in initViews.
        if (!mTemplateModel.isSection()) {
            mPriceEv.setFocusListener(this);
            mPriceEv.setPriceChangeListener(this);
        } else {
            mMultiPriceEv.setFocusListener(this);
            mMultiPriceEv.setPriceChangeListener(this);
        }
        mAdviceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UTLog.pageButtonClick("Model_Show_Advice_Price");
                Intent intent = new Intent(mContext, SKUPriceSelectActivity.class);
                // Passes the whole model as an extra, so TemplateModel must be Parcelable or
                // Serializable for this put to compile.
                intent.putExtra("template_model", mTemplateModel);
                mActivity.startActivity(intent);
            }
        });
    }

    private void onShowPriceBtnChange(boolean isChecked) {
        mPriceView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        boolean isOpen = isChecked;
        // Builds the status text "price turned on, the template will show the item price", or the
        // off form with the negation inserted.
        String warn = String.format("已%s售价，模板中将" + "%s" + "显示商品价格", (isOpen ?
                        "开启" : "关闭"), isOpen ? "" : "不"
        );
        mStateTv.setText(warn);
    }

    @Override
    public boolean onSave() {
        boolean isShowPrice = mShowPriceCb.isChecked();
        if (!isShowPrice) {
            return true;
        }
        boolean ret = true;
        if (mTemplateModel.isSection()) {
            // A missing end shows the inline error tip. Only a fully filled range is checked for
            // numeric errors, which is reported by toast instead.
            if (mMultiPriceEv.isOneEmpty()) {
                mErrorTipTv.setVisibility(View.VISIBLE);
                ret = false;
            } else if (mMultiPriceEv.isNumError()) {
                ToastUtil.showToast("价格区间有误");
                ret = false;
            }
        } else if (mPriceEv.isEmpty()) {
            mErrorTipTv.setVisibility(View.VISIBLE);
            ret = false;
        }
        return ret;
    }

    @Override
    public void onPriceChanged(String... priceArgs) {
        // Any edit hides a save error tip left from a failed onSave.
        if (mErrorTipTv.getVisibility() == View.VISIBLE) {
            mErrorTipTv.setVisibility(View.GONE);
        }
        if (!isSection) {
            // priceArgs carries one value from the single editor and two, start then end, from the
            // range editor.
            initProfit(priceArgs[0]);
        } else {
            initProfit(priceArgs[0], priceArgs[1]);
        }
    }

    @Override
    public void onEditTextFocus() {
        if (mErrorTipTv.getVisibility() == View.VISIBLE) {
            mErrorTipTv.setVisibility(View.GONE);
        }
    }

    public String getMinPrice() {
        return isSection ? mMultiPriceEv.getStartText() : mPriceEv.getText();
    }

    public String getMaxPrice() {
        // Always reads the range editor's end text, whatever the current mode.
        return mMultiPriceEv.getEndText();
    }

    public boolean showPrice() {
        return mShowPriceCb.isChecked();
    }

}
