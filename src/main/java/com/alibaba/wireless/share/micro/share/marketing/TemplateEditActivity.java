/*
 * Lets the user edit a share template's title and price, then publishes the result. onCreate reads
 * a TemplateModel from the launching intent (or makes an empty one), wires the save button and
 * finds the title and price edit views. Other components can add OnSaveListener callbacks, and on
 * save each one is asked in turn. If all of them agree, the entered title, prices and show-price
 * flag go out as a TemplateEditEvent on the default EventBus and the activity closes. The activity
 * stays registered on that bus from onCreate until onDestroy.
 */
package com.alibaba.wireless.share.micro.share.marketing;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.alibaba.mro.R;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.share.CustomStyleCenter;
import com.alibaba.wireless.share.micro.share.marketing.event.SKUSelectEvent;
import com.alibaba.wireless.share.micro.share.marketing.event.TemplateEditEvent;
import com.alibaba.wireless.share.micro.share.marketing.listener.OnSaveListener;
import com.alibaba.wireless.share.micro.share.marketing.model.TemplateModel;
import com.alibaba.wireless.share.micro.share.marketing.view.TemplatePriceEditView;
import com.alibaba.wireless.share.micro.share.marketing.view.TemplateTitleEditView;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class TemplateEditActivity extends AlibabaBaseLibActivity implements View.OnClickListener {

    /**
     * Save checks run in the order they were added. The list is created in onCreate, so
     * addSaveListener only works from then on.
     */
    private List<OnSaveListener> mSaveListeners;

    private TemplateTitleEditView mTitleEditView;
    private TemplatePriceEditView mPriceEditView;

    private TemplateModel mTemplateModel;
    private AlibabaTitleBarView mTitleBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSaveListeners = new ArrayList<>(2);
        // Registration here is paired with the unregister call in onDestroy; removing either side
        // breaks the pairing.
        EventBus.getDefault().register(this);
        setContentView(CustomStyleCenter.getInstance().templateEditLayout);
        // The save button id must exist in whichever layout CustomStyleCenter supplies, or
        // findViewById returns null here.
        findViewById(R.id.template_edit_save_btn).setOnClickListener(this);
        initIntent();
        initViews();
    }

    private void initViews(){
        mTitleEditView = (TemplateTitleEditView)findViewById(R.id.template_title_edit_view);
        mPriceEditView = (TemplatePriceEditView)findViewById(R.id.template_price_edit_view);

        mTitleEditView.setVisibility(View.VISIBLE);

        mPriceEditView.setVisibility(View.VISIBLE);

        mTitleBarView = (AlibabaTitleBarView)findViewById(R.id.template_edit_title_bar);
        mTitleBarView.setTitle("修改信息");
        mTitleBarView.setTitleColor(Color.BLACK);
        mTitleBarView.setBackgroundColor(Color.WHITE);
        mTitleBarView.setMoreBtnVisibility(View.GONE);
    }

    private void initIntent() {
        Intent intent = getIntent();
        if(intent != null){
            mTemplateModel = (TemplateModel)intent.getSerializableExtra("template_model");
        }
        // If there is no intent or no "template_model" extra, an empty TemplateModel is used, so
        // getTemplateModel returns a non-null model after onCreate.
        if(mTemplateModel == null){
            mTemplateModel = new TemplateModel();
        }
    }

    public TemplateModel getTemplateModel() {
        return mTemplateModel;
    }

    public void addSaveListener(OnSaveListener listener){
        mSaveListeners.add(listener);
    }

    @Override
    public void onClick(View v) {
        // The first listener that returns false cancels the save. Later listeners are not asked,
        // and no tracking, toast, event or finish happens.
        for(OnSaveListener listener : mSaveListeners){
            if(!listener.onSave()){
                return;
            }
        }

        UTLog.pageButtonClick("Share_Model_Save");
        String title = mTitleEditView.getTitle();
        String minPrice = mPriceEditView.getMinPrice();
        // The max price is read only when the model is a section; otherwise an empty string is
        // sent in its place.
        String maxPrice = mTemplateModel.isSection() ? mPriceEditView.getMaxPrice() : "";
        boolean showPrice = mPriceEditView.showPrice();
        ToastUtil.showToast("保存成功");
        // The event is posted before finish so subscribers receive the values while this screen is
        // still closing.
        EventBus.getDefault().post(new TemplateEditEvent(title, minPrice, maxPrice, showPrice));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(SKUSelectEvent event){

    }
}
