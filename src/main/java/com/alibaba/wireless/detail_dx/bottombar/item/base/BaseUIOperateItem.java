/*
 * Base for bottom-bar operate items. It builds each item as a ButtonView sized for its slot and
 * keeps the offer data that subclasses read in their click handlers. Its lifecycle hooks are
 * empty, so subclasses override only the ones they need.
 */
package com.alibaba.wireless.detail_dx.bottombar.item.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.wireless.detail_dx.bottombar.model.BaseItemModel;
import com.alibaba.wireless.detail_dx.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_dx.bottombar.model.ButtonItemModel;
import com.alibaba.wireless.detail_dx.bottombar.model.IconItemModel;
import com.alibaba.wireless.detail_dx.bottombar.view.ButtonView;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.util.DisplayUtil;

public abstract class BaseUIOperateItem implements IOperateItem {

    protected DXOfferDetailData offerDetailData;

    public BaseUIOperateItem(DXOfferDetailData offerDetailData) {
        this.offerDetailData = offerDetailData;
    }

    @Override
    public void onCreate() {
        // Do nothing
    }

    @Override
    public void onDestroy() {
        // Do nothing
    }

    @Override
    public View createItemView(Context context, int index, BottomBarModel componentData, BaseItemModel itemModel, ViewGroup parent, boolean isBottomBar) {
        // Icon models are unwrapped to their nested ButtonItemModel; the result must be non-null
        // because radius is read from it.
        ButtonItemModel data;
        if (itemModel instanceof IconItemModel) {
            data = ((IconItemModel)itemModel).data;
        } else {
            data = (ButtonItemModel) itemModel;
        }

        ButtonView container = new ButtonView(context);
        LinearLayout.LayoutParams params;
        // On the bottom bar, buttons are a fixed 90x38dp with a 9dp right margin; otherwise width
        // 0 with weight 1 makes the buttons share the row equally.
        if (isBottomBar) {
            params = new LinearLayout.LayoutParams(DisplayUtil.dipToPixel(90), DisplayUtil.dipToPixel(38));
            params.rightMargin = DisplayUtil.dipToPixel(9);
        } else {
            params = new LinearLayout.LayoutParams(0, DisplayUtil.dipToPixel(38));
            params.weight = 1;
        }

        // A radius of 0 or less leaves the ButtonView default corners.
        if(data.radius > 0)
           container.setRadius(data.radius);

        // Only the second button gets the gap as a left margin; for example, operationGap 6 puts
        // 6dp between the first and second buttons. componentData is read only when index is 1.
        if (index == 1 && componentData.operationGap > 0) {
            params.leftMargin = DisplayUtil.dipToPixel(componentData.operationGap);
        }
        container.setLayoutParams(params);
        container.bindData(data);
        return container;
    }

    /**
     * Default colours of 0, which subclasses may override.
     */
    protected int bgColor() {
        return 0;
    }

    protected int textColor() {
        return 0;
    }
}
