/*
 * Base holder for a company row in the purchase list. It fills the offer list and the discount tag
 * strip, and leaves the checkbox redraw to subclasses. Each instance subscribes to EventBus and to
 * a local unregister broadcast from the moment it is built. Both subscriptions are dropped
 * together in unRegist. Expected call order is initData, then initViews, then updateView. The two
 * event handlers call the handleCheckboxState hook, which does nothing here and is filled in by
 * subclasses.
 */
package com.alibaba.wireless.divine_purchase.holder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.divine_purchase.adapter.PurchaseAdapter;
import com.alibaba.wireless.divine_purchase.adapter.PurchaseDiscountManager;
import com.alibaba.wireless.divine_purchase.adapter.PurchaseOfferViewManager;
import com.alibaba.wireless.divine_purchase.event.PCheckedStateEvent;
import com.alibaba.wireless.divine_purchase.event.PEditStateEvent;
import com.alibaba.wireless.divine_purchase.mtop.model.PCompanyModel;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.AppUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 负责公司信息区域、优惠标签和offer列表的数据填充
 */

public class PurchaseOutViewHolder extends PurchaseAdapter.PurchaseViewHolder {
    protected Context mContext;
    protected PCompanyModel pCompanyModel;

    protected LinearLayout companyInfoArea;
    protected LinearLayout companyPriceArea;
    protected LinearLayout tagListView;
    protected LinearLayout offersListview;

    protected PurchaseDiscountManager discountManager;
    protected PurchaseOfferViewManager offerViewManager;

    protected ImageService imageService = ServiceManager.get(ImageService.class);

    /**
     * Lets a local broadcast detach holders. A missing or 0 target detaches every holder. Any
     * other target detaches only holders whose context hashCode equals it, and a holder with no
     * context uses -1 for the comparison.
     */
    private BroadcastReceiver unregistReceviver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                int target = intent.getIntExtra(KEY_TARGET, 0);

                int hashCode = -1;
                if (mContext != null) {
                    hashCode = mContext.hashCode();
                }
                if (target == 0 || target == hashCode) {
                    unRegist();
                }
            }
        }
    };

    public static final String ACTION_UNREGISTER = "unregist_eventbus";
    public static final String KEY_TARGET = "target";

    /**
     * Drops the EventBus subscription, the offer manager's own subscriptions and this receiver,
     * all the registrations made by the constructor and updateView.
     */
    public void unRegist() {
        EventBus.getDefault().unregister(this);
        if (offerViewManager != null) {
            offerViewManager.unRegist();
        }

        LocalBroadcastManager.getInstance(AppUtil.getApplication()).unregisterReceiver(unregistReceviver);
    }

    public PurchaseOutViewHolder(View itemView) {
        super(itemView);
        // Registration happens per holder at construction, so each holder stays subscribed until
        // an ACTION_UNREGISTER broadcast reaches it.
        EventBus.getDefault().register(this);

        IntentFilter intentFilter = new IntentFilter(ACTION_UNREGISTER);
        LocalBroadcastManager.getInstance(AppUtil.getApplication()).registerReceiver(unregistReceviver, intentFilter);
    }

    public void initData(Context mContext, PCompanyModel pCompanyModel){
        this.mContext = mContext;
        this.pCompanyModel = pCompanyModel;
    }

    @Override
    public void initViews(View itemView) {
        companyInfoArea = itemView.findViewById(R.id.purchase_company_info_area);
        // Both areas start hidden; a subclass that needs them makes them visible after calling
        // this.
        companyInfoArea.setVisibility(View.GONE);
        companyPriceArea = itemView.findViewById(R.id.purchase_company_price_area);
        companyPriceArea.setVisibility(View.GONE);
        offersListview = itemView.findViewById(R.id.purchase_company_offers_listview);
        tagListView = itemView.findViewById(R.id.purchase_discount_tag);
    }

    public void updateView() {
        // The offer and discount managers are created lazily on first bind and reused across
        // rebinds, keeping the context captured at that time.
        if (offerViewManager == null) {
            offerViewManager = new PurchaseOfferViewManager(mContext, offersListview);
        }

        offerViewManager.validateData(pCompanyModel);

        // The strip is reset to hidden first so a recycled row does not keep tags from a previous
        // company; it is shown only when memberTxtTagList has at least one entry.
        tagListView.setVisibility(View.GONE);
        if (pCompanyModel.purchaseMemberModel != null && pCompanyModel.purchaseMemberModel.memberTxtTagList != null && pCompanyModel.purchaseMemberModel.memberTxtTagList.size() > 0) {
            tagListView.setVisibility(View.VISIBLE);

            if (discountManager == null) {
                discountManager = new PurchaseDiscountManager(mContext, tagListView);
            }
            discountManager.setData(pCompanyModel.purchaseMemberModel.memberTxtTagList, pCompanyModel.tabSource);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PEditStateEvent event){
        // Reacts only to edit toggles for this holder's tab, and ignores them until initData has
        // set a model.
        if(pCompanyModel != null && event.getPosition() == pCompanyModel.tabSource)
            handleCheckboxState();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PCheckedStateEvent event){
        // Redraws only when the posted event matches this holder's model, so a check change in one
        // company does not redraw other rows.
        if(event.isEqual(pCompanyModel))
            handleCheckboxState();
    }

    public void handleCheckboxState(){
    }

}
