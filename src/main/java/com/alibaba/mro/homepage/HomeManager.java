/*
 * Registers the custom UI pieces for the home and "my" pages with each runtime framework. It
 * registers RocUIComponent suppliers with ComponentRegister, a subpage renderer with
 * RendererFactory, and DX widget builders and event handlers with the engine held by
 * RocDinamicxManager. It also registers a WindVane bridge plugin class, a handler for the older
 * Dinamic event system, and a Flutter plugin factory. init is the entry point, and the static
 * sInit flag makes every later call return at once. registerComponents is public and can be called
 * directly, which skips that flag. Suppliers and factories put off object creation until a
 * framework asks for an instance.
 */
package com.alibaba.mro.homepage;

import android.taobao.windvane.jsbridge.WVPluginManager;

import com.alibaba.mro.bridge.AliMroMineHandler;
import com.alibaba.mro.home.dinamic.DXHScrollViewIconsWidgetNode;
import com.alibaba.mro.home.dinamic.DXMroHomaPageRefreshBrandEventHandler;
import com.alibaba.mro.home.dinamic.DXMroPoplayerEventEventHandler;
import com.alibaba.mro.home.dinamic.DXMro_industry_card_op_serviceEventHandler;
import com.alibaba.mro.home.dinamic.DXScore_eventEventHandler;
import com.alibaba.mro.home.dinamic.OpenPoplayerEvent;
import com.alibaba.mro.homepage.live.HomeLiveMarqueeComponent;
import com.alibaba.mro.homepage.tab.MroRecommendTabComponent;
import com.alibaba.mro.homepage.v2.instance.MroHomeSubRender;
import com.alibaba.mro.my.DXMroMineChangeRoleEventHandler;
import com.alibaba.mro.my.chats.DXMroCustomerTrackHistogramViewWidgetNode;
import com.alibaba.mro.my.chats.DXMroSellerBusinessOverviewViewWidgetNode;
import com.alibaba.mro.my.chats.DXMro_seller_tools_open_funcEventHandler;
import com.alibaba.mro.my.event.DXMroMineVipCardEventEventHandler;
import com.alibaba.mro.my.plugin.MineFlutterPlugin;
import com.alibaba.mro.search.resultv2.widget.DXSearchResultRichTextViewV2WidgetNode;
import com.alibaba.tboot.plugin.IPlugin;
import com.alibaba.tboot.plugin.IPluginFactory;
import com.alibaba.tboot.plugin.PluginCenter;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.cybertron.render.IRenderer;
import com.alibaba.wireless.cybertron.render.RendererFactory;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.dinamicx.RocDinamicxManager;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.dinamic.Dinamic;

public class HomeManager {
    private static boolean sInit;

    public static void init() {
        if (sInit) {
            return;
        }
        // The flag is set before any registration runs, so if a step below throws, later init
        // calls still return early and the remaining steps are not retried.
        sInit = true;
        registerComponents();
        registerDinamic();
        registerEvent();
        registerWVPlugin();
        // registerDX2Event catches its own exceptions, so a failure there does not stop the
        // Flutter plugin registration after it.
        registerDX2Event();

        // 注册flutter 插件
        registerFlutterPlugin();
    }

    public static void registerComponents() {
        // Each supplier call builds a new component on the application context, not an activity
        // context.
        registerComponent("mro_homepage_notice", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new HomeLiveMarqueeComponent(AppUtil.getApplication());
            }
        });
        /*
         * 首页tab
         */
        registerComponent("CyberTTabList", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new MroRecommendTabComponent(AppUtil.getApplication());
            }
        });
        // Renderers are looked up by the string "MroSubPageRender"; the factory creates a fresh
        // MroHomeSubRender for each layout protocol and SDK instance pair.
        RendererFactory.register("MroSubPageRender", new RendererFactory.Supplier() {
            @Override
            public IRenderer create(LayoutProtocolDO lpdo, CTSDKInstance instance) {
                return new MroHomeSubRender(lpdo, instance);
            }
        });

    }

    /**
     * Single funnel for tag and supplier pairs, so every component registration goes through
     * ComponentRegister the same way.
     */
    private static void registerComponent(String tag, Supplier<RocUIComponent> supplier) {
        ComponentRegister
                .register(tag, supplier);
    }

    private static void registerDinamic() {
        // Each builder is keyed by a long widget id that the engine matches against widget types
        // in templates; the id and builder must stay paired.
        RocDinamicxManager.getInstance().getDinamicXEngine().registerWidget(-5740085200989402786L, new DXHScrollViewIconsWidgetNode.Builder());
        RocDinamicxManager.getInstance().getDinamicXEngine().registerWidget(5247318780769212989l, new DXSearchResultRichTextViewV2WidgetNode.Builder());
        // CustomerTrack
        RocDinamicxManager.getInstance().getDinamicXEngine().registerWidget(-605542047311890725L, new DXMroCustomerTrackHistogramViewWidgetNode.Builder());
        // Seller Business Overview
        RocDinamicxManager.getInstance().getDinamicXEngine().registerWidget(-3113833634822082832L, new DXMroSellerBusinessOverviewViewWidgetNode.Builder());
    }

    private static void registerEvent() {
        RocDinamicxManager.getInstance().getDinamicXEngine().registerEventHandler(4460254405371678461L, new DXMroHomaPageRefreshBrandEventHandler());
        // This literal must equal DXScore_eventEventHandler.DX_EVENT_SCORE_EVENT, the id that
        // handler declares for itself.
        RocDinamicxManager.getInstance().getDinamicXEngine().registerEventHandler(-2725339379366579288l, new DXScore_eventEventHandler());
        // Change Role
        RocDinamicxManager.getInstance().getDinamicXEngine().registerEventHandler(-2976209893336095328l, new DXMroMineChangeRoleEventHandler());
        // VipCardEvent
        RocDinamicxManager.getInstance().getDinamicXEngine().registerEventHandler(-5726278802189731723l, new DXMroMineVipCardEventEventHandler());
        // Poplayer
        RocDinamicxManager.getInstance().getDinamicXEngine().registerEventHandler(-7448984705576225140L, new DXMroPoplayerEventEventHandler());
        // industry_card_op_service
        RocDinamicxManager.getInstance().getDinamicXEngine().registerEventHandler(-8308502007471192110l, new DXMro_industry_card_op_serviceEventHandler());
        RocDinamicxManager.getInstance().getDinamicXEngine().registerEventHandler(1575357062412973562l, new DXMro_seller_tools_open_funcEventHandler());

    }

    private static void registerWVPlugin() {
        // The handler class, not an instance, is registered under the bridge name "AliMroMine", so
        // WVPluginManager creates the instances.
        WVPluginManager.registerPlugin("AliMroMine", AliMroMineHandler.class);
    }

    private static void registerFlutterPlugin() {
        // PluginCenter gets a new MineFlutterPlugin from this factory each time it asks for the
        // plugin named "mroMine".
        PluginCenter.getInstance().registerPlugin("mroMine", new IPluginFactory() {
            @Override
            public IPlugin getPlugin() {
                return new MineFlutterPlugin();
            }
        });
    }

    private static void registerDX2Event() {
        // Only this registration is wrapped in a try; exceptions are printed in debug builds and
        // are otherwise ignored.
        try {
            Dinamic.registerEventHandler("open_poplayer", new OpenPoplayerEvent());
        } catch(Exception e) {
            if(Global.isDebug()) {
                e.printStackTrace();
            }
        }
    }

}
