package com.alibaba.wireless.detail_dx.component.tab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.mro.R;
import com.alibaba.wireless.detail.component.tab.view.SimpleTabView;
import com.alibaba.wireless.detail.component.tab.view.TabViewAnimator;
import com.alibaba.wireless.detail.netdata.offerdatanet.tab.SceneItemModel;
import com.alibaba.wireless.detail_dx.event.DXOfferSceneChangeEvent;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TabComponent extends BaseScrollStateComponent<TabComponentData> {
    private SimpleTabView mTab;
    private int mCurrentIndex;
    private int mSceneCount;
    private TabViewAnimator mAnimator;
    /**
     * -1 means no target has been set; a value given to setTargetX before createView waits here
     * until the animator exists.
     */
    private float mTargetX = -1;
    private String mBusinessKey;


    public TabComponent(Context context) {
        super(context);
    }


    @Override
    public Class<TabComponentData> getTransferClass() {
        return TabComponentData.class;
    }

    @Override
    protected View createView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.offer_detail_tab_component, null);
        mTab = (SimpleTabView) view.findViewById(R.id.tab);
        // The listener reads mData when the tab is tapped, so the current scene key comes from the
        // most recently bound data.
        mTab.setTabChangeListener(new SimpleTabView.TabChangeListener() {
            @Override
            public void onTabSelected(SimpleTabView.TabModel tabModel, int position) {
                EventBus.getDefault().post(new DXOfferSceneChangeEvent(mBusinessKey, mData.data.selectedScene.getSceneKey(), tabModel.getKey()));
                UTLog.pageButtonClick("OFFERDETAIL_MARKET_TAB_" + tabModel.getKey());
            }
        });
        mAnimator = new TabViewAnimator(mTab);
        if (mTargetX != -1) {
            mAnimator.setTargetPosition(mTargetX, -1);
        }
        return view;
    }

    public void setBusinessKey(String businessKey) {
        this.mBusinessKey = businessKey;
    }

    @Override
    public void bindData(Object object) {
        super.bindData(object);
        // Only TabComponentData triggers a refresh; other objects are just handed to the
        // superclass.
        if (object instanceof TabComponentData) {
            refreshUI();
        }
    }

    private SimpleTabView.TabModel transferModel(SceneItemModel sceneItemModel) {
        SimpleTabView.TabModel tabModel = new SimpleTabView.TabModel();
        tabModel.setKey(sceneItemModel.getSceneKey());
        tabModel.setLabel(sceneItemModel.getSceneName());
        return tabModel;
    }


    /**
     * Uses mTab, so createView must have run first; an exposure event is logged for every scene on
     * each refresh.
     */
    public void refreshUI() {

        if (mData == null || mData.data == null) {
            mTab.setVisibility(View.GONE);
            return;
        }

        mSceneCount = mData.data.sceneList.size();
        // With a single scene the row is hidden but still filled with that scene.
        mTab.setVisibility(mSceneCount > 1 ? View.VISIBLE : View.GONE);
        mCurrentIndex = mData.data.getCurrentSelectedTabIndex();
        List<SimpleTabView.TabModel> list = new ArrayList<>(mSceneCount);
        for (SceneItemModel item : mData.data.sceneList) {
            list.add(transferModel(item));
            UTLog.viewExpose("OFFERDETAIL_MARKET_TAB_EXPOSE_" + item.getSceneKey());
        }
        mTab.updateData(list, mCurrentIndex);
    }

    @Override
    protected void onScrollInternal(int offset) {
        super.onScrollInternal(offset);
        // Before the view and animator exist, scroll events are ignored.
        if (mHost == null || mAnimator == null) {
            return;
        }
        if (offset == -100000) {//为-100000不处理
            return;
        } else if (offset == -200000) {//为-200000 尚未滚动到该位置
            mAnimator.setProgress(0);
            return;
        } else if (offset == -3000000) {//为-3000000 已滚出顶部
            mAnimator.setProgress(100);
            return;
        }

        // A positive offset means the item's top is still below the correction line.
        if (offset > 0) {//未滚动到sectionview
            mAnimator.setProgress(0);
            return;
        }
        int viewHeight = mHost.getMeasuredHeight();
        if (offset < -viewHeight) {
            mAnimator.setProgress(100);
            return;
        }
        // For a view 120px tall, an offset of -30 gives 30*100/120 = 25; offsets between 0 and
        // -viewHeight map onto 0 to 100.
        int percent = (int) ((offset * 100) / (float) (-viewHeight));
        mAnimator.setProgress(percent);
    }

    /**
     * 设置动画的目标横坐标
     */
    public void setTargetX(float targetX) {
        mTargetX = targetX;
        // Without an animator the value only waits in mTargetX for createView.
        if (mAnimator != null) {
            mAnimator.setTargetPosition(targetX, 0f);
        }
    }

    @Override
    protected int getCorrection() {
        // The 50dp line is converted to pixels. A top below it reports "not yet reached", and a
        // top above it is shifted so that 0 sits on the line.
        return DisplayUtil.dipToPixel(50);
    }
}
