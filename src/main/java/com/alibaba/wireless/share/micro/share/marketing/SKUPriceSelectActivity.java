/*
 * Shows a transparent bottom sheet for choosing a SKU price, with one ViewPager page per SKU group
 * and tabs above them. The TemplateModel comes from the "template_model" serializable extra, or is
 * a fresh empty model when that is missing. The model supplies the tab titles, the pager adapter
 * data and the count used for the sheet height. After the first layout pass, measureTopMargin
 * sizes the sheet from the measured views. The sheet slides up from the bottom on open and back
 * down on finish.
 */
package com.alibaba.wireless.share.micro.share.marketing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.mro.R;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.share.micro.share.marketing.adapter.SKUPagerAdapter;
import com.alibaba.wireless.share.micro.share.marketing.model.TemplateModel;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.List;

/***
 * 多规格选择弹窗
 **/

public class SKUPriceSelectActivity extends AlibabaBaseLibActivity {

    private DPLTabLayout mTabLayout;
    private ViewPager mViewPager;
    private SKUPagerAdapter mAdapter;

    private TemplateModel mTemplateModel;
    private View mCloseBtn;
    private LinearLayout mRootView;
    private ViewGroup mContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before setContentView so the inflated layout uses the transparent theme.
        setTheme(R.style.SKU_Transparent);
        overridePendingTransition(R.anim.bottom_to_top, R.anim.no_anim);
        setContentView(R.layout.activity_sku_price_select_layout);
        initIntent();
        initViews();
    }

    /**
     * Ensures mTemplateModel is never null: a null intent or an absent extra both give an empty
     * TemplateModel.
     */
    private void initIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            mTemplateModel = new TemplateModel();
            return;
        }
        mTemplateModel = (TemplateModel) intent.getSerializableExtra("template_model");
        if (mTemplateModel == null) {
            mTemplateModel = new TemplateModel();
        }
    }

    public TemplateModel getTemplateModel() {
        return mTemplateModel;
    }

    private void initViews() {
        mCloseBtn = findViewById(R.id.sku_price_select_close_btn);
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mRootView = findViewById(R.id.sku_price_root_layout);
        mContainer = findViewById(R.id.sku_price_container);

        mTabLayout = findViewById(R.id.sku_price_select_tab_layout);
        mViewPager = findViewById(R.id.sku_price_select_view_pager);
        mTabLayout.setTabGravity(1);

        // Reads the same model initIntent stored, by casting mActivity to this class.
        TemplateModel templateModel = ((SKUPriceSelectActivity) mActivity).getTemplateModel();
        List<String> skuTitles = templateModel.getSkuTitles();
        // A one-dimension model hides the tab strip; the pager and its adapter are set up the same
        // way either way.
        mTabLayout.setVisibility(templateModel.isOneDimension() ? View.GONE : View.VISIBLE);
        mAdapter = new SKUPagerAdapter(this, templateModel.getSkuMap(), skuTitles);
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);

        // Posted so the measuring runs after layout, when getMeasuredHeight returns real sizes
        // instead of 0.
        mRootView.post(new Runnable() {
            @Override
            public void run() {
                measureTopMargin();
            }
        });
    }

    /***
     * 根据具体规格的属性值的数量来确定布局的距离顶部的topMargin
     */
    private void measureTopMargin() {
        // The sheet height is the tab strip, plus 45dp for each second-property value, plus the
        // close button, capped at 60% of the container. Example: container 2000px, 3 values at
        // 135px each, tabs 120 and close 90 give 615. That is under the 1200 cap, so topMargin is
        // 2000-615=1385.
        int measuredHeight = mContainer.getMeasuredHeight();
        double maxHeight = measuredHeight * 0.6f;

        int skuPropHeight = mTemplateModel.getProp2Size() * DisplayUtil.dipToPixel(45f);
        int topMargin = mTabLayout.getMeasuredHeight() + skuPropHeight + mCloseBtn.getMeasuredHeight();
        // The cap keeps the sheet to at most 60% of the container when there are many values; the
        // cast then drops any fraction.
        topMargin = (int)(topMargin > maxHeight ? maxHeight : topMargin);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRootView.getLayoutParams();
        layoutParams.topMargin = measuredHeight - topMargin;
        mRootView.setLayoutParams(layoutParams);
    }

    @Override
    public void finish() {
        // Called after super.finish so the sheet slides down on exit instead of using the default
        // transition.
        super.finish();
        overridePendingTransition(R.anim.no_anim, R.anim.top_to_bottom);
    }
}
