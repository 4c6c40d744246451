/*
 * A custom bottom bar for the offer detail page. onDataArrived rebuilds two rows. One is a left
 * icon row from the model's iconBtnItems, and the other is a right rounded row of operation
 * buttons. Each item comes from BottomOptionProvider by type key. After a rebuild, a small popup
 * is posted and shown above the bar when the offer carries a JzCouponId. Tapping the popup opens a
 * chat page through gotoWW. FavEvents for the same offer replay a click on the favor icon. The bar
 * registers on EventBus while attached, and on detach it calls onDestroy on the buttons it
 * created.
 */
package com.alibaba.wireless.detail_dx.bottombar;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;

import com.alibaba.mro.R;
import com.alibaba.wireless.detail_dx.bottombar.item.base.IOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.item.icons.FavorIcon;
import com.alibaba.wireless.detail_dx.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_dx.bottombar.model.ButtonItemModel;
import com.alibaba.wireless.detail_dx.bottombar.model.IconItemModel;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.detail_dx.model.DXTempModel;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.photopicker.event.FavEvent;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BottomBar extends LinearLayout {
    /**
     * Base chat address; gotoWW adds the site, client, coupon and seller query parameters to it.
     */
    private static final String WW_URL = "http://wangwang.m.1688.com/chat";
    /**
     * Last model given to onDataArrived. It is also passed to every item built through
     * BottomOptionProvider, and gotoWW and showXundanPopupWindow read it.
     */
    private DXOfferDetailData offerDetailData;
    private LinearLayout mIconContainer;

    /**
     * Right-hand container for operation buttons; its corner radius comes from
     * BottomBarModel.operationRadius.
     */
    protected RoundLinearLayout mOperateLayout;
    private BottomBarModel mBottomBarModel;

    /**
     * These three fields point at the favor item from the latest left-row build, so onEvent can
     * replay its click. If several favor items exist, the last one built wins.
     */
    private FavorIcon mFavorIcon;
    private IconItemModel mFavorModel;
    private View mFavorView;
    /**
     * Only right-side buttons are added here; left icons get neither onCreate nor onDestroy from
     * this class.
     */
    private List<IOperateItem> operateItems = new ArrayList<>();

    public BottomBar(Context context) {
        super(context);
        init();
    }

    public BottomBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BottomBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates without attaching, then adds the root as the only child. The container lookups
     * therefore run on the inflated view before it joins the bar.
     */
    protected void init(){
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.dx_bottom_bar_layout,this,false);
        mIconContainer = (LinearLayout)rootView.findViewById(R.id.icon_container);
        mOperateLayout = (RoundLinearLayout)rootView.findViewById(R.id.operate_container);

        this.addView(rootView);
    }

    /**
     * A null model is ignored and the old items stay. Otherwise both rows are cleared and rebuilt.
     * componentData is read right away for its icon list, so it must not be null.
     */
    public void onDataArrived(DXOfferDetailData model,BottomBarModel componentData,List<ButtonItemModel> operationBtnModels) {
        if(model == null){
            return;
        }
        this.offerDetailData = model;
        this.mBottomBarModel = componentData;
        mIconContainer.removeAllViews();
        mOperateLayout.removeAllViews();
        createLeftIconItems(componentData,componentData.iconBtnItems);
        createRightOperateItem(componentData,operationBtnModels);

        // Posted so the popup is positioned after this layout pass; getLocationOnScreen needs the
        // bar placed on screen.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                showXundanPopupWindow();
            }
        });
    }

    private PopupWindow mPopupWindow;
    private View mPopContentView;
    /**
     * Shows the popup only when the temp model has a non-empty JzCouponId. The content view and
     * the PopupWindow are cached and rebuilt only after dismissPopupBanner clears them.
     */
    private void showXundanPopupWindow(){
        if(offerDetailData == null || offerDetailData.getTempModel() == null || TextUtils.isEmpty(offerDetailData.getTempModel().getJzCouponId())){
            return;
        }

        if(mPopContentView == null){
            View layout = LayoutInflater.from(getContext()).inflate(R.layout.cbu_detail_xundan,null);
            View content = layout.findViewById(R.id.content);
            View close = layout.findViewById(R.id.close);
            content.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoWW();
                    dismissPopupBanner();
                }
            });

            close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopupBanner();
                }
            });
            mPopContentView = layout;
        }

        // Width is 75dp, and height is that width times the factor, truncated. At density 2 this
        // gives a width of 150px and a height of (int)145.75, or 145px.
        int width = DisplayUtil.dipToPixel(75);
        int height = (int)(width * 0.9716981F);
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(mPopContentView, width, height,false);
            mPopupWindow.setAnimationStyle(1);
            mPopupWindow.setClippingEnabled(false);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setTouchable(true);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            // An ACTION_DOWN outside the popup's bounds, or an ACTION_OUTSIDE event, is consumed
            // by the interceptor before the popup's own handling. Outside touches therefore do not
            // close it, and only the close view or dismissPopupBanner does.
            mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    if ((event.getAction() == MotionEvent.ACTION_DOWN) && ((x < 0) || (x >= mPopupWindow.getWidth()) || (y < 0) || (y >= mPopupWindow.getHeight()))) {
                        return true;
                    }
                    return event.getAction() == MotionEvent.ACTION_OUTSIDE;
                }
            });
        }

        int[] location = new int[2];
        getLocationOnScreen(location);

        // The popup sits 90dp from the screen's left edge. Subtracting the height from the bar's
        // top y places the popup's bottom edge on the bar's top edge. For a bar at y=1800 with a
        // height of 145, the top is 1655.
        int leftPosition = DisplayUtil.dipToPixel(90);
        int topPosition = location[1] - height;

        mPopupWindow.showAtLocation(mIconContainer, Gravity.START | Gravity.TOP,leftPosition,topPosition);
    }

    /**
     * Safe to call at any time. Nulling both fields forces the next show to rebuild the view and
     * the listeners.
     */
    public void dismissPopupBanner(){
        if (mPopupWindow != null) {
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
            mPopupWindow = null;
        }

        mPopContentView = null;
    }

    /**
     * For each icon model, displayType "button" takes its item from the button map and any other
     * value takes it from the icon map. Types with no mapping are skipped, and the rest are added
     * in list order. The index passed is from indexOf, so equal models share the first matching
     * position.
     */
    private void createLeftIconItems(final BottomBarModel mModel,List<IconItemModel> iconItemModels){
        for (final IconItemModel icon : iconItemModels) {
            IOperateItem option;
            boolean isButton = false;
            if("button".equals(icon.displayType)){
                isButton = true;
                option = BottomOptionProvider.getOption("button", icon.type, offerDetailData);
            }else{
                option = BottomOptionProvider.getOption("icon", icon.type, offerDetailData);
            }

            if(option instanceof FavorIcon){
                mFavorIcon = (FavorIcon)option;
                mFavorModel = icon;
            }
            if(option != null){
                final IOperateItem operateItem = option;
                // Clicks are always forwarded, unlike right-side buttons, whose grey state blocks
                // them.
                View itemView = operateItem.createItemView(getContext(), iconItemModels.indexOf(icon), mModel, icon, this, isButton);
                // mFavorView is kept only for the favor item's view.
                if(option instanceof FavorIcon){
                    mFavorView = itemView;
                }
                mIconContainer.addView(itemView);
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        operateItem.onItemClick(v, getContext(), mModel, icon);
                    }
                });
            }
        }
    }

    /**
     * An empty or null list leaves the right row empty; each entry's list position is passed as
     * its index.
     */
    private void createRightOperateItem(BottomBarModel componentData,List<ButtonItemModel> operationBtnModels){
        if(CollectionUtil.isEmpty(operationBtnModels)){
            return;
        }
        for(int i = 0;i < operationBtnModels.size();i++){
            createButtonItem(i,operationBtnModels.get(i), componentData,false);
        }
    }

    /**
     * Unknown types return null and add nothing. onCreate runs before createItemView, and the item
     * is kept so onDetachedFromWindow can call onDestroy on it.
     */
    private void createButtonItem(int index,final ButtonItemModel m, final BottomBarModel componentData,boolean isButton){
        final IOperateItem item = BottomOptionProvider.getOption("button", m.type, offerDetailData);
        if(item != null){
            item.onCreate();

            final View generalItem = item.createItemView(getContext(), index, componentData, m, this,isButton);
            generalItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Grey buttons still receive touches but do not act on them.
                    if(!m.isGrey){
                        item.onItemClick(generalItem, getContext(), componentData, m);
                    }
                }
            });
            mOperateLayout.addView(generalItem);
            // Set again for each added button with the same value; a radius of zero or less leaves
            // the container's radius unchanged.
            if(componentData.operationRadius > 0){
                mOperateLayout.setRadius(componentData.operationRadius);
            }
            operateItems.add(item);
        }
    }

    /**
     * Does nothing without a temp model. Otherwise it logs a "bar_wangwang" click with the offer
     * id, then navigates to the chat URL. The offer's id, title, image, price and sales count go
     * as intent extras.
     */
    private void gotoWW(){
        if (offerDetailData != null && offerDetailData.getTempModel() != null) {
            DXTempModel model = offerDetailData.getTempModel();
            Intent intent = new Intent();
            String userId = model.getSellerLoginId();
            String offerTitle = model.getOfferTitle();
            intent.putExtra("offerId", model.getOfferId());
            intent.putExtra("offerTitle",offerTitle);
            intent.putExtra("offerPicUrl", model.getDefaultOfferImg());
            intent.putExtra("offerPrice", model.getPrice());
            intent.putExtra("offerVolume", model.getSaledCountStr());
            intent.putExtra("referrer", "Offerdetail");
            // The seller login id becomes clientid, followed by couponId and sellerId, all
            // appended without encoding.
            String url = WW_URL + "?siteid=cnalichn" + "&clientid=" + userId;
            String couponId = model.getJzCouponId();

            url = url + "&couponId=" + couponId;
            url = url + "&sellerId=" + model.getSellerUserId();
            Map<String,String> utValues = new HashMap<>(1);
            utValues.put("offerId",model.getOfferId());
            UTLog.pageButtonClickExt("bar_wangwang", utValues);
            Navn.from().to(Uri.parse(url), intent);
        }
    }

    /**
     * Runs on the main thread. It reacts only to a non-empty offer id equal to the current offer's
     * id, and then replays the favor icon's click with the stored view and models.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(FavEvent favEvent){
        if(!TextUtils.isEmpty(favEvent.getOfferId()) && offerDetailData != null && offerDetailData.getTempModel() != null
                && favEvent.getOfferId().equals(offerDetailData.getTempModel().getOfferId())){
            if(mFavorIcon != null){
                mFavorIcon.onItemClick(mFavorView,getContext(),mBottomBarModel,mFavorModel);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach and unregistered on detach, so events reach the bar only while it
        // is in a window.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Runs onDestroy on each right-side button and clears the list before unregistering, so a
        // later attach and rebuild starts fresh.
        for(IOperateItem operateItem : operateItems){
            operateItem.onDestroy();
        }
        operateItems.clear();
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }
}
