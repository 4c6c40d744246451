/*
 * Gives bottom-bar icons their shared behaviour. createItemView builds a fixed-size image view,
 * loads the model's icon URL into it and keeps it in iconImgView, so subclasses can swap the image
 * later. The lifecycle and click hooks are empty here and are left for subclasses to override. The
 * image service is looked up once per item, in the constructor.
 */
package com.alibaba.wireless.detail_dx.bottombar.item.icons;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail_dx.bottombar.item.base.IOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.model.BaseItemModel;
import com.alibaba.wireless.detail_dx.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_dx.bottombar.model.IconItemModel;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.util.DisplayUtil;

public class BaseIconItem implements IOperateItem {

    protected AlibabaImageView iconImgView; // icon的imageview ，如店铺，js  ，等网站设计图标
    protected ImageService is; // fresco图片加载api
    /**
     * Offer detail data given at construction. Subclasses read its temp model for the offer id and
     * null-check it before use.
     */
    protected DXOfferDetailData offerDetailData;

    public BaseIconItem(DXOfferDetailData offerDetailData){
        is = ServiceManager.get(ImageService.class);
        this.offerDetailData=offerDetailData;
    }

    @Override
    public View createItemView( 
            Context context,
            int position,
            final BottomBarModel componentData,
            final BaseItemModel itemModel,
            ViewGroup viewGroup,
            boolean isSelected) {
        //根据图标创建itemview
        iconImgView = new AlibabaImageView(context);
        iconImgView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // The view is 33 by 35 dp with a 13 dp right margin, converted to pixels. These are
        // LinearLayout params, so the margin takes effect only inside a LinearLayout parent.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( DisplayUtil.dipToPixel(33),
                DisplayUtil.dipToPixel(35));
        params.rightMargin = DisplayUtil.dipToPixel(13);
        iconImgView.setLayoutParams(params);
        // Every model reaching this method must be an IconItemModel; any other BaseItemModel makes
        // this cast throw ClassCastException.
        is.bindImage(iconImgView, ((IconItemModel) itemModel).icon);
        return iconImgView;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onItemClick(View v, final Context context, final BottomBarModel componentData, BaseItemModel itemModel) {
        //点击动作
    }

    @Override
    public void onDestroy() {

    }

}
