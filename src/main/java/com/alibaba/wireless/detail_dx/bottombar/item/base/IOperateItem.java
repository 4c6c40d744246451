package com.alibaba.wireless.detail_dx.bottombar.item.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.detail_dx.bottombar.model.BaseItemModel;
import com.alibaba.wireless.detail_dx.bottombar.model.BottomBarModel;

/**
 * Contract for one bottom-bar or SKU-panel action button: build its view, follow the page
 * lifecycle, handle its click.
 */
public interface IOperateItem {

    /**
     * 创建按钮视图
     * @param context
     * @param index 位置：index=0是最左边的按钮位置, 例如右边排列 拨打电话 添加购物车, index=0为拨打电话 index=1为添加购物车
     * @param componentData
     * @param itemData
     * @param parent
     * @param isBottomBar 是否为底部商品详情,联系沟通。false为sku模板
     * @return
     */
    View createItemView(Context context, int index,  BottomBarModel componentData, BaseItemModel itemData, ViewGroup parent, boolean isBottomBar);

    /**
     * 生命周期onCreate
     */
    void onCreate();

    /**
     * 生命周期 onDestroy
     */
    void onDestroy();

    /**
     * 点击事件
     * @param view 按钮视图
     * @param context
     * @param componentData
     * @param itemModel
     */
    void onItemClick(View view, Context context, BottomBarModel componentData, BaseItemModel itemModel);
}
