package com.alibaba.wireless.shop.degrade;

import android.text.TextUtils;

import com.alibaba.wireless.shop.ShopContext;
import com.alibaba.wireless.shop.utils.ShopLogUtils;
import com.alibaba.wireless.shop.utils.ShopUtils;
import com.alibaba.wireless.ut.DataTrack;

import java.util.HashMap;

/**
 * Makes the degrade of a shop page: the reason is tracked and the shop opens in the native
 * (old) shop page instead, when there is a shop URL to open.
 */
public class DegradeFactory {

    public static Degrade make(final ShopContext context) {
        return new Degrade() {
            @Override
            public void degrade(String code, String msg, Object extra) {
                ShopLogUtils.e("shop degrade " + code + " " + msg);
                HashMap<String, String> args = new HashMap<String, String>();
                args.put("code", code);
                args.put("msg", msg);
                args.put("url", String.valueOf(context.mShopUrl));
                DataTrack.getInstance().customEvent("", "ShopDegrade", args);
                if (!TextUtils.isEmpty(context.mShopUrl)) {
                    ShopUtils.navToOldShop(context, context.mShopUrl);
                }
            }
        };
    }
}
