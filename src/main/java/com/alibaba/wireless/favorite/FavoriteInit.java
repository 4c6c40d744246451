package com.alibaba.wireless.favorite;

import android.widget.EditText;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.cybertron.component.list.NestedRecyclerView;
import com.alibaba.wireless.favorite.coupon.component.couponitem.CouponItemComponent;
import com.alibaba.wireless.favorite.coupon.component.footer.CouponFooterComponent;
import com.alibaba.wireless.favorite.coupon.component.header.CouponHeaderComponent;
import com.alibaba.wireless.favorite.coupon.component.list.CouponListComponent;
import com.alibaba.wireless.favorite.coupon.component.memberitem.MemberItemComponent;
import com.alibaba.wireless.favorite.offer.activity.v2.lowerprice.eventCenter.CancelSubscribeEvent;
import com.alibaba.wireless.favorite.offer.activity.v2.lowerprice.eventCenter.EditLowerPriceEvent;
import com.alibaba.wireless.favorite.offer.activity.v2.filter.view.FilterGridContainer;
import com.alibaba.wireless.favorite.offer.activity.v2.filter.view.FilterGridContainerSync;
import com.alibaba.wireless.favorite.offer.activity.v2.filter.view.FilterGridLayout;
import com.alibaba.wireless.favorite.offer.activity.v2.filter.view.FilterGridLayoutSync;
import com.alibaba.wireless.favorite.support.FavCoverSync;
import com.alibaba.wireless.favorite.support.FavOfferRecycleViewSync;
import com.alibaba.wireless.favorite.support.FavTagViewSync;
import com.alibaba.wireless.favorite.support.FavTitleLabelImageViewSync;
import com.alibaba.wireless.favorite.support.FavTitleViewSync;
import com.alibaba.wireless.favorite.support.TTextViewSync;
import com.alibaba.wireless.favorite.support.TagEditTextSync;
import com.alibaba.wireless.favorite.widget.FavCoverLinearLayout;
import com.alibaba.wireless.favorite.widget.FavTagView;
import com.alibaba.wireless.favorite.widget.FavTitleLabelImageView;
import com.alibaba.wireless.favorite.widget.FavTitleView;
import com.alibaba.wireless.mvvm.binding.SyncManager;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.dinamic.Dinamic;
import com.taobao.uikit.feature.view.TTextView;

/**
 * One-time registry of the favorites feature (the coupon pop-up's native components, the view syncs
 * of its own widgets, its offer list (the nested list of the favorites screen), filter grids and
 * bound inputs (which also tell the tag editor of each change),
 * and the Dinamic handlers of the low-price cards), and the switch that turns
 * the recommendations under the favorites list on or off.
 */
public class FavoriteInit {

    private static boolean sInit;

    private static boolean sNeedRec = true;

    private FavoriteInit() {
    }

    public static void init() {
        if (!sInit) {
            sInit = true;
            registerComponents();
            registerViewSync();
            registerEventHandler();
        }
    }

    public static void showrec(boolean show) {
        sNeedRec = show;
    }

    public static boolean isNeedRec() {
        return sNeedRec;
    }

    /**
     * The native components of the coupon pop-up's page, under the component types its page
     * protocol names.
     */
    private static void registerComponents() {
        ComponentRegister.register("favorite_coupon_header", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new CouponHeaderComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        ComponentRegister.register("favorite_coupon_list", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new CouponListComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        ComponentRegister.register("favorite_coupon_item", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new CouponItemComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        ComponentRegister.register("favorite_member_item", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new MemberItemComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        ComponentRegister.register("favorite_coupon_footer", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new CouponFooterComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
    }

    private static void registerViewSync() {
        SyncManager.REGISTER.register(FavCoverLinearLayout.class, new FavCoverSync());
        SyncManager.REGISTER.register(FavTitleLabelImageView.class, new FavTitleLabelImageViewSync());
        SyncManager.REGISTER.register(TTextView.class, new TTextViewSync());
        SyncManager.REGISTER.register(FavTagView.class, new FavTagViewSync());
        SyncManager.REGISTER.register(FavTitleView.class, new FavTitleViewSync());
        SyncManager.REGISTER.register(NestedRecyclerView.class, new FavOfferRecycleViewSync());
        SyncManager.REGISTER.register(FilterGridContainer.class, new FilterGridContainerSync());
        SyncManager.REGISTER.register(FilterGridLayout.class, new FilterGridLayoutSync());
        SyncManager.REGISTER.register(EditText.class, new TagEditTextSync());
    }

    private static void registerEventHandler() {
        try {
            Dinamic.registerEventHandler("fav_edit_lower_price_event", new EditLowerPriceEvent());
            Dinamic.registerEventHandler("fav_cancel_subscribe_event", new CancelSubscribeEvent());
        } catch (Exception e) {
            if (Global.isDebug()) {
                e.printStackTrace();
            }
        }
    }
}
