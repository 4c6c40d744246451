package com.alibaba.wireless.wangwang;

import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.IlocalBundleActivator;
import com.alibaba.wireless.sharelibrary.wwbundle.IWW;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.cybertron.component.buyer.BuyerComponent;
import com.alibaba.wireless.wangwang.cybertron.component.coupon.CouponComponent;
import com.alibaba.wireless.wangwang.cybertron.component.seller.ReceptionForSellerComponent;

/**
 * The IM bundle built into the app: at each start it registers its IWW service, which the rest of
 * the app looks up through ApplicationBundleContext, and the chat's cybertron components.
 */
public class WWActivator implements IlocalBundleActivator {

    @Override
    public void localBundleInit() {
        WWImpl ww = new WWImpl();
        ApplicationBundleContext.getInstance().recordBundle(ww.getLocation(), WWActivator.class.getClassLoader());
        ApplicationBundleContext.getInstance().addService(IWW.class, ww);
        registerComponents();
    }

    private static void registerComponents() {
        ComponentRegister.register("ww_reception_buyer", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new BuyerComponent(AppUtil.getApplication());
            }
        });
        ComponentRegister.register("ww_reception_seller", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new ReceptionForSellerComponent(AppUtil.getApplication());
            }
        });
        ComponentRegister.register("ww_acquire_coupon", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new CouponComponent(AppUtil.getApplication());
            }
        });
    }
}
