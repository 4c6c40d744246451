/*
 * Registers search UI pieces with three frameworks once per process. List component suppliers go
 * to ComponentRegister by type name, custom view constructors go to Dinamic by view name, and
 * Dinamic event handlers are registered by event name. init sets its flag before doing the work,
 * so later calls return at once. Registration runs in the order components, views, then events,
 * and a Dinamic registration that throws is printed and skipped without stopping the rest.
 */
package com.alibaba.wireless.search.dynamic;

import android.content.Context;

import com.alibaba.wireless.cybertron.component.list.CTListComponent;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.search.dynamic.component.adv.SearchAdvComponent;
import com.alibaba.wireless.search.dynamic.component.brand.offerpager.OfferPagerComponent;
import com.alibaba.wireless.search.aksearch.resultpage.component.list.SearchListComponent;
import com.alibaba.wireless.search.aksearch.resultpage.component.list.activity.ActivityFilterComponent;
import com.alibaba.wireless.search.aksearch.resultpage.component.list.merge_supplier.MergeSupplierComponent;
import com.alibaba.wireless.search.dynamic.component.list.zero.SearchZeroOfferComponent;
import com.alibaba.wireless.search.aksearch.resultpage.component.tab.SearchTabComponent;
import com.alibaba.wireless.search.dynamic.dinamic.constructor.DALIRichImagesTextView;
import com.alibaba.wireless.search.dynamic.dinamic.constructor.DAdjustTagLayout;
import com.alibaba.wireless.search.dynamic.dinamic.constructor.DGestureLayout;
import com.alibaba.wireless.search.dynamic.dinamic.constructor.DServiceTagLayout;
import com.alibaba.wireless.search.dynamic.dinamic.constructor.DSliderPagerView;
import com.alibaba.wireless.search.dynamic.dinamic.constructor.DTransformPagerView;
import com.alibaba.wireless.search.dynamic.dinamic.event.BSRHotViewEvent;
import com.alibaba.wireless.search.dynamic.dinamic.event.CouponApplyEvent;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.dinamic.Dinamic;
import com.taobao.android.dinamic.exception.DinamicException;

public class SearchComponentManager {
    /**
     * Set by the first init call and never cleared, so registration happens at most once per class
     * load.
     */
    private static boolean sInit;
    /**
     * The private constructor keeps outside code from creating instances, since every member is
     * static.
     */
    private SearchComponentManager(){

    }

    public static void init(){
        if (!sInit) {
            sInit = true;
            registerComponents();
            registerDinamic();
            registerEvent();
        }
    }

    private static void registerEvent() {
        try {
            // Each handler sits in its own try, so a DinamicException on one is printed and the
            // next is still registered.
            Dinamic.registerEventHandler("search_coupon_apply_event",
                    new CouponApplyEvent());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
        try {
            Dinamic.registerEventHandler("search_bsr_click_event",
                    new BSRHotViewEvent());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
    }

    private static void registerDinamic() {
        try {
            // Keys are the names under which Dinamic looks these constructors up, and several
            // differ from their class names: DALIAdjustTagLayout maps to DAdjustTagLayout,
            // AMTransformSliderLayout to DTransformPagerView, and AMSliderLayout to
            // DSliderPagerView.
            Dinamic.registerView("DServiceTagLayout", new DServiceTagLayout());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
        try {
            Dinamic.registerView("DGestureLayout", new DGestureLayout());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
        try {
            Dinamic.registerView("DALIAdjustTagLayout", new DAdjustTagLayout());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
        try {
            Dinamic.registerView("AMTransformSliderLayout", new DTransformPagerView());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
        try {
            Dinamic.registerView("AMSliderLayout", new DSliderPagerView());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
        try {
            Dinamic.registerView("DALIRichImagesTextView", new DALIRichImagesTextView());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
    }

    private static void registerComponents() {

        // Each supplier creates a new component on every get call rather than caching one, so
        // every user of a name gets its own instance, built on the Application as context.
        ComponentRegister.register("search_adv", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new SearchAdvComponent(AppUtil.getApplication());
            }
        });
        ComponentRegister.register("search_brand_offer_pager", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new OfferPagerComponent(AppUtil.getApplication());
            }
        });
        ComponentRegister.register("search_tab_list", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new SearchTabComponent(AppUtil.getApplication());
            }
        });

        ComponentRegister.register("search_zero_offer", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new SearchZeroOfferComponent(AppUtil.getApplication());
            }
        });

        ComponentRegister.register("__list_search_activity", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new ActivityFilterComponent(AppUtil.getApplication());
            }
        });

        ComponentRegister.register("__list_search_merge_supplier", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new MergeSupplierComponent(AppUtil.getApplication());
            }
        });

        // This supplier narrows its return type to CTListComponent, so SearchListComponent must
        // extend it for this to compile; it passes getApplicationContext() where the others pass
        // the Application itself.
        ComponentRegister.register("CyberTList", new Supplier<RocUIComponent>() {
            @Override
            public CTListComponent get() {
                Context context = AppUtil.getApplication().getApplicationContext();
                return new SearchListComponent(context);
            }
        });
    }
}
