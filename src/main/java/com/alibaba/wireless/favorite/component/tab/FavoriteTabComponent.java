/*
 * Tab bar for the favorites page built on the MVVM base component: getLayoutId names the layout,
 * getTransferClass converts incoming data to TabPOJO, and initView wires the filter button after
 * the base initView has run. Clicks on the two tag views arrive as ClickEvents on the main thread
 * and are told apart by view id.
 */
package com.alibaba.wireless.favorite.component.tab;

import android.content.Context;
import android.view.View;

import com.alibaba.mro.R;
import com.alibaba.wireless.favorite.util.FavoriteToastUtil;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class FavoriteTabComponent extends BaseMVVMComponent<TabPOJO> {

    private View btnFilter;
    private View layFilter;
    private View layFilterGap;

    public FavoriteTabComponent(Context context) {
        super(context);
    }

    @Override
    public void setData(Object data) {
        try {
            // Conversion errors from the base class are printed and swallowed, leaving the tab
            // without the new data.
            super.setData(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Class<TabPOJO> getTransferClass() {
        return TabPOJO.class;
    }


    @Override
    protected void initView() {
        super.initView();
        btnFilter = mHost.findViewById(R.id.btn_filte);
        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FavoriteToastUtil.showToast("点击筛选");
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fav_component_tab;
    }

    /**
     * 监听组件中控件的点击事件
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        // Events from any other view are ignored.
        if (event.getSource().getId() == R.id.fav_home_tag1) {
            FavoriteToastUtil.showToast("点击第一个筛选");
        } else if (event.getSource().getId() == R.id.fav_home_tag2) {
            FavoriteToastUtil.showToast("点击第二个筛选");
        }
    }

}
