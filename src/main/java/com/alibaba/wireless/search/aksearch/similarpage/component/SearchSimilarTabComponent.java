/*
 * Renders a horizontal TabLayout from a SearchSimilarTabModel. Each tab keeps its TabModel as its
 * tag and gets a custom text view coloured by its selected state. Selecting a different tab
 * recolours it, posts a SimilarChangeTabEvent with the tab's type and url on the component bus,
 * and sends a click-tracking event. The field selectPosition is shared between binding and the
 * listener, and it decides whether a selection counts as a change.
 */
package com.alibaba.wireless.search.aksearch.similarpage.component;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.track.ClickHelper;
import com.alibaba.wireless.search.aksearch.similarpage.bean.TabModel;
import com.alibaba.wireless.search.aksearch.similarpage.event.SimilarChangeTabEvent;
import com.google.android.material.tabs.TabLayout;
import com.taobao.android.dinamic.property.ScreenTool;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchSimilarTabComponent extends RocUIComponent<SearchSimilarTabModelDto> {

    private TabLayout tabLayout;
    /**
     * Starts at 0 and is kept across rebinds; a selection at the same position posts nothing.
     */
    private int selectPosition;

    public SearchSimilarTabComponent(Context context) {
        super(context);
    }

    @Override
    public Class<SearchSimilarTabModelDto> getTransferClass() {
        return SearchSimilarTabModelDto.class;
    }

    @Override
    protected View createView() {
        View parent = LayoutInflater.from(mContext).inflate(R.layout.layout_search_similar_tab, null);
        //初始化TabLayout
        tabLayout = (TabLayout) parent.findViewById(R.id.tablayout);
        // The tab bar height is fixed by ScreenTool from the values 44 and 44.
        tabLayout.getLayoutParams().height = ScreenTool.getPx(mContext, 44, 44);
        //tabLayout tab切换事件
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getTag() instanceof TabModel) {
                    TabModel tabModel = (TabModel) tab.getTag();
                    int currSelectPosition = tab.getPosition();
                    // If the first tab is selected while selectPosition is still 0, no event or
                    // tracking is sent; its selected colour comes from initCustomView instead.
                    if (selectPosition != currSelectPosition) {
                        selectPosition = currSelectPosition;
                        //发送切换tab消息
                        mBus.post(new SimilarChangeTabEvent(tabModel.type, tabModel.url));
                        TextView tv = (TextView) tab.getCustomView().findViewById(R.id.item_similar_tab_tv);
                        if (tv != null) {
                            tv.setTextColor(Color.parseColor(tabModel.selectedTitleColor));
                        }

                        if (tabModel.trackInfo != null) {
                            //发送tab切换埋点
                            String spmC = mRocComponent.getSpmc();
                            // Tracking is skipped when the tab has no trackInfo or the component
                            // has no spmc.
                            if (!TextUtils.isEmpty(spmC)) {
                                //上报点击埋点
                                HashMap<String, String> clickTrackParams = new HashMap<>();
                                clickTrackParams.put("spm-cnt", spmC);
                                ClickHelper.clickComponent("tabClick", tabModel.trackInfo, clickTrackParams);
                            }
                        }
                    }
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // This restores the normal titleColor; Color.parseColor throws on a colour string
                // it cannot read.
                if (tab.getTag() instanceof TabModel) {
                    TabModel tabModel = (TabModel) tab.getTag();
                    TextView tv = (TextView) tab.getCustomView().findViewById(R.id.item_similar_tab_tv);
                    if (tv != null) {
                        tv.setTextColor(Color.parseColor(tabModel.titleColor));
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // With a null model nothing happens, so the view starts with no tabs until bindData.
        initData(null);
        return parent;
    }


    private void initData(SearchSimilarTabModel model) {
        if (model != null) {
            ArrayList<TabModel> data = model.tabs;
            // An empty or missing list leaves any existing tabs in place; tabs are only cleared
            // when new ones replace them.
            if (data != null && data.size() > 0) {
                if (tabLayout.getTabCount() > 0) {
                    tabLayout.removeAllTabs();
                }
                for (int i = 0; i < data.size(); i++) {
                    // Tabs are added unselected and then fetched by index, which matches because
                    // all old tabs were removed first.
                    tabLayout.addTab(tabLayout.newTab(), false);
                    TabModel tabModel = data.get(i);
                    TabLayout.Tab tab = tabLayout.getTabAt(i);
                    tab.setTag(tabModel);
                    tab.setCustomView(initCustomView(tabModel, Boolean.parseBoolean(tabModel.selected)));
                    if (Boolean.parseBoolean(tabModel.selected)) {
                        // select() runs before selectPosition is set, so choosing a preset tab at
                        // a position other than the stored one goes through onTabSelected and
                        // posts a SimilarChangeTabEvent during binding.
                        tab.select();
                        selectPosition = i;
                    }
                }
            }
        }
    }


    private View initCustomView(TabModel tabModel, boolean selected) {
        View parent = LayoutInflater.from(mContext).inflate(R.layout.layout_item_similar_tab, null);
        TextView tv = (TextView) parent.findViewById(R.id.item_similar_tab_tv);
        if (selected) {
            tv.setTextColor(Color.parseColor(tabModel.selectedTitleColor));
        } else {
            tv.setTextColor(Color.parseColor(tabModel.titleColor));
        }
        tv.setText(tabModel.title);

        // Every tab uses selectedTitleFontSize, parsed with Integer.parseInt, which throws on
        // non-numeric text.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(tv.getContext(), Integer.parseInt(tabModel.selectedTitleFontSize)));
        return parent;
    }


    @Override
    public void bindData(Object data) {
        super.bindData(data);
        if (data instanceof SearchSimilarTabModelDto) {
            initData(((SearchSimilarTabModelDto) data).data);
        }
    }

    /**
     * Scales sp by the font-scaled density and rounds to nearest: 14 sp at scaledDensity 3.0 gives
     * 42.5, cast to 42 px.
     */
    private int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}
