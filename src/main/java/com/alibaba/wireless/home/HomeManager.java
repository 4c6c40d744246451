/*
 * Does the home module's one-time setup. It registers Roc UI components by string key, Cybertron
 * renderers, DinamicX widgets and event handlers, a banner view sync, and Dinamic views plus an
 * event handler. It then initialises the guess-you-like module and the Mro home extension. init is
 * the entry point and is guarded by sInit, so a repeated call returns without registering anything
 * twice.
 */
package com.alibaba.wireless.home;

import com.alibaba.mro.homepage.ext.MroHomepageExtManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.cybertron.render.IRenderer;
import com.alibaba.wireless.cybertron.render.RendererFactory;
import com.alibaba.wireless.guess.GuessInit;
import com.alibaba.wireless.home.commonconstruct.CircleProgressConstructor;
import com.alibaba.wireless.home.commonconstruct.HHomeMarqueeConstructor;
import com.alibaba.wireless.home.commonconstruct.HScrollViewIconsConstructor;
import com.alibaba.wireless.home.component.banner.HomeBannerComponent;
import com.alibaba.wireless.home.component.banner.HomeBannerComponentV9;
import com.alibaba.wireless.home.component.banner.ListHomeBannerComponent;
import com.alibaba.wireless.home.component.live.LiveMarqueeConstructor;
import com.alibaba.wireless.home.component.navigator.NavigatorComponent;
import com.alibaba.wireless.home.component.navigator.NavigatorIconClosedComponent;
import com.alibaba.wireless.home.component.navigator.NavigatorMarqueeComponent;
import com.alibaba.wireless.home.component.promotionbubble.PromotionBubbleComponent;
import com.alibaba.wireless.home.cyberEvent.DXHome_eventEventHandler;
import com.alibaba.wireless.home.cyberEvent.HomeEvent;
import com.alibaba.wireless.home.dinamic.HHomeNewUserCardTvBanner;
import com.alibaba.wireless.home.dinamic.HHomeNewUserCardTvBannerV2;
import com.alibaba.wireless.home.dinamic.HHomeTVConstructor;
import com.alibaba.wireless.home.findfactory.component.FindFactoryFilterComponent;
import com.alibaba.wireless.home.findfactory.framework.PinPageRenderer;
import com.alibaba.wireless.home.secendfloor.SecondFloorComponent;
import com.alibaba.wireless.home.v10.container.V10HomePageRender;
import com.alibaba.wireless.home.v10.widgetNode.DXHomeScrollViewIconsV10WidgetNode;
import com.alibaba.wireless.home.v9.handler.DXV9SubscribAddFollowEventHandler;
import com.alibaba.wireless.home.v9.widgetNode.DXCBUScrollerLayoutWidgetNode;
import com.alibaba.wireless.home.v9.widgetNode.DXHomeScrollViewIconsMroWidgetNode;
import com.alibaba.wireless.home.v9.widgetNode.DXHomeScrollViewIconsWidgetNode;
import com.alibaba.wireless.home.widget.HomeBanner;
import com.alibaba.wireless.home.widget.gallery.DXBuyerTTBannerWidgetNode;
import com.alibaba.wireless.home.widget.gallery.DXBuyerTTCilckEventHandler;
import com.alibaba.wireless.home.widget.gallery.DXBuyerTTExposeEventHandler;
import com.alibaba.wireless.mvvm.binding.SyncManager;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.dinamicx.RocDinamicxManager;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.dinamic.Dinamic;
import com.taobao.android.dinamic.exception.DinamicException;
import com.taobao.uikit.sync.BannerSync;

public class HomeManager {

    /**
     * Set before any registration runs, so if a call fails partway, a later init does not retry
     * it.
     */
    private static boolean sInit = false;

    public static void init() {
        if (sInit) {
            return;
        }
        sInit = true;
        registeComponents();
        registeViewSync();
        // registerDinamic calls Dinamic.init before registering views, and it runs ahead of
        // registerEventHandler, so Dinamic is initialised before home_event is added.
        registerDinamic();
        registerEventHandler();
        //init guess you like framework
        GuessInit.init();
        MroHomepageExtManager.init();
    }

    public static void registeViewSync() {
        SyncManager.REGISTER.register(HomeBanner.class, new BannerSync());
    }

    public static void registeComponents() {
        // Each key maps to a Supplier whose get builds a new component on every call. Components
        // are therefore created on demand rather than at registration time.
        registeComponent("v9_home_banner", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new HomeBannerComponentV9(AppUtil.getApplication());
            }
        });
        registeComponent("mro_homepage_banner", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new HomeBannerComponent(AppUtil.getApplication(), 0.28f);
            }
        });
        registeComponent("home_grid_scroller_view",new  Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new ListHomeBannerComponent(AppUtil.getApplication());
            }
        });
        // The bubble, second-floor, navigator and find-factory suppliers pass the application's
        // getApplicationContext(), while the banner suppliers pass the application itself.
        registeComponent("v7_promotion_bubble", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new PromotionBubbleComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        registeComponent("home_second_floor", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new SecondFloorComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        registeComponent("v8_home_navigator", new Supplier<RocUIComponent>() {
            // These overrides narrow get's return type to the concrete navigator class, a
            // covariant return that Java allows; the supplier's type argument stays
            // RocUIComponent.
            @Override
            public NavigatorComponent get() {
                return new NavigatorComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        registeComponent("v8_home_navigator_scan_right", new Supplier<RocUIComponent>() {
            @Override
            public NavigatorIconClosedComponent get() {
                return new NavigatorIconClosedComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        registeComponent("v8_home_navigator_slide", new Supplier<RocUIComponent>() {
            @Override
            public NavigatorMarqueeComponent get() {
                return new NavigatorMarqueeComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        registeComponent("homepage_findFactory_filter", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new FindFactoryFilterComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        // Renderers are registered by name. Each create call builds a new renderer from the layout
        // protocol and SDK instance it is given.
        RendererFactory.register("FindFactoryPage", new RendererFactory.Supplier() {
            @Override
            public IRenderer create(LayoutProtocolDO lpdo, CTSDKInstance instance) {
                return new PinPageRenderer(lpdo, instance);
            }
        });
        // HomePageRender yields the V10 page renderer, which matches the V10HomeFragment that
        // HomeInfo builds.
        RendererFactory.register("HomePageRender", new RendererFactory.Supplier() {
            @Override
            public IRenderer create(LayoutProtocolDO lpdo, CTSDKInstance instance) {
                return new V10HomePageRender(lpdo, instance);
            }
        });
        // The DinamicX engine keys widgets and event handlers by these long identifiers. A builder
        // is registered per widget, and one handler object is created here for each event
        // identifier.
        RocDinamicxManager.getInstance().getDinamicXEngine().registerWidget(3802695441750042018L, new DXHomeScrollViewIconsWidgetNode.Builder());
        RocDinamicxManager.getInstance().getDinamicXEngine().registerWidget(5145300139716139731L, new DXHomeScrollViewIconsMroWidgetNode.Builder());
        RocDinamicxManager.getInstance().getDinamicXEngine().registerWidget(-7790241082831713361L, new DXCBUScrollerLayoutWidgetNode.Builder());
        RocDinamicxManager.getInstance().getDinamicXEngine().registerWidget(5145302562652891996L, new DXHomeScrollViewIconsV10WidgetNode.Builder());
        RocDinamicxManager.getInstance().getDinamicXEngine().registerWidget(-2516091522857795310L, new DXBuyerTTBannerWidgetNode.Builder());
        RocDinamicxManager.getInstance().getDinamicXEngine().registerEventHandler(-2187716992336700837L, new DXV9SubscribAddFollowEventHandler());
        RocDinamicxManager.getInstance().getDinamicXEngine().registerEventHandler(7003902022923106868L, new DXHome_eventEventHandler());
        RocDinamicxManager.getInstance().getDinamicXEngine().registerEventHandler(8192657488941236816L, new DXBuyerTTExposeEventHandler());
        RocDinamicxManager.getInstance().getDinamicXEngine().registerEventHandler(-8879412982857788991L, new DXBuyerTTCilckEventHandler());
    }

    /**
     * A thin wrapper, so every Roc component registration in this class goes through one place;
     * zcode is handed unchanged to ComponentRegister.
     */
    public static void registeComponent(String zcode, Supplier<RocUIComponent> componentSupplier) {
        ComponentRegister.register(zcode, componentSupplier);
    }

    private static void registerDinamic() {
        // Has to run before the registerView calls below.
        Dinamic.init(AppUtil.getApplication(), false);
        // One try covers every registration, so if a registerView throws DinamicException, the
        // views after it stay unregistered. The error is printed whatever the build type.
        try {
            Dinamic.registerView("HLiveMarquee", new LiveMarqueeConstructor());//跑马灯
            Dinamic.registerView("HHomeMarquee", new HHomeMarqueeConstructor());//类跑马灯
            Dinamic.registerView("HHomeTvBanner", new HHomeTVConstructor());//横滑
            Dinamic.registerView("HHomeNewUserCardTvBanner", new HHomeNewUserCardTvBanner());//新用户卡片
            Dinamic.registerView("HHomeNewUserCardTvBannerV2", new HHomeNewUserCardTvBannerV2());//新用户卡片v2
            Dinamic.registerView("HCircleProgress", new CircleProgressConstructor());//环形进度条
            Dinamic.registerView("HScrollViewIcons", new HScrollViewIconsConstructor());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
    }

    private static void registerEventHandler() {
        // Any exception is caught and printed only when Global.isDebug() is true, so init always
        // goes on to GuessInit.
        try {
            Dinamic.registerEventHandler("home_event", new HomeEvent());
        } catch (Exception e) {
            if (Global.isDebug()) {
                e.printStackTrace();
            }
        }
    }
}
