package com.alibaba.wireless.favorite;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.favorite.offer.activity.v2.lowerprice.eventCenter.CancelSubscribeEvent;
import com.alibaba.wireless.favorite.offer.activity.v2.lowerprice.eventCenter.EditLowerPriceEvent;
import com.alibaba.wireless.favorite.support.FavCoverSync;
import com.alibaba.wireless.favorite.support.FavTagViewSync;
import com.alibaba.wireless.favorite.support.FavTitleLabelImageViewSync;
import com.alibaba.wireless.favorite.support.FavTitleViewSync;
import com.alibaba.wireless.favorite.support.TTextViewSync;
import com.alibaba.wireless.favorite.widget.FavCoverLinearLayout;
import com.alibaba.wireless.favorite.widget.FavTagView;
import com.alibaba.wireless.favorite.widget.FavTitleLabelImageView;
import com.alibaba.wireless.favorite.widget.FavTitleView;
import com.alibaba.wireless.mvvm.binding.SyncManager;
import com.taobao.android.dinamic.Dinamic;
import com.taobao.uikit.feature.view.TTextView;

/**
 * One-time registry of the favorites feature (the view syncs of its own widgets and the Dinamic
 * handlers of the low-price cards), and the switch that turns the recommendations under the
 * favorites list on or off.
 */
public class FavoriteInit {

    private static boolean sInit;

    private static boolean sNeedRec = true;

    private FavoriteInit() {
    }

    public static void init() {
        if (!sInit) {
            sInit = true;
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

    private static void registerViewSync() {
        SyncManager.REGISTER.register(FavCoverLinearLayout.class, new FavCoverSync());
        SyncManager.REGISTER.register(FavTitleLabelImageView.class, new FavTitleLabelImageViewSync());
        SyncManager.REGISTER.register(TTextView.class, new TTextViewSync());
        SyncManager.REGISTER.register(FavTagView.class, new FavTagViewSync());
        SyncManager.REGISTER.register(FavTitleView.class, new FavTitleViewSync());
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
