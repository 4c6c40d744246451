/*
 * Header of a seller's coupon panel: it renders HeaderPOJO, which holds the seller's company name.
 * When the header is clicked, it opens the seller's shop page built from sellerMemberId.
 */
package com.alibaba.wireless.favorite.coupon.component.header;

import android.content.Context;
import android.net.Uri;

import com.alibaba.mro.R;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class CouponHeaderComponent extends BaseMVVMComponent<HeaderPOJO> {

    public CouponHeaderComponent(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fav_coupon_header;
    }

    @Override
    public Class<HeaderPOJO> getTransferClass() {
        return HeaderPOJO.class;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event){
        // mData is null until data is bound, and a click before then is ignored. The page address
        // comes from putting sellerMemberId into a fixed template with String.format, where a null
        // id becomes the text "null".
        if (event.getEvent().equals("headerClick")){
            if (mData != null){
                Nav.from(null).to(Uri.parse(String.format("http://m.marketplace.example/winport/%s.html",mData.sellerMemberId)));
            }
        }
    }
}
