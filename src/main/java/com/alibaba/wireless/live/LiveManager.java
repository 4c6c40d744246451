/*
 * Registers the live-streaming building blocks with the page rendering engines: Dinamic views,
 * event handlers and data parsers, ROC component factories, DinamicX widgets and event handlers,
 * and a WindVane embedded video view. init is guarded by a static flag, so later calls return at
 * once. Each Dinamic registration group runs in its own helper. Failures there are caught and
 * printed rather than stopping the remaining steps.
 */
package com.alibaba.wireless.live;

import android.taobao.windvane.embed.WVEVManager;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.cybertron.component.tab.CTTabComponent;
import com.alibaba.wireless.live.business.list.cybert.component.TopBannerComponent;
import com.alibaba.wireless.live.business.list.cybert.component.LiveListTabComponent;
import com.alibaba.wireless.live.business.list.cybert.component.LiveTabStreamComponent;
import com.alibaba.wireless.live.dinamic.CountDownChangeEventHandler;
import com.alibaba.wireless.live.dinamic.CurrentTimeMillisDataParser;
import com.alibaba.wireless.live.dinamic.HFavorConstructor;
import com.alibaba.wireless.live.dinamic.IsInTimeDataParser;
import com.alibaba.wireless.live.dinamic.event.SubscribeEvent;
import com.alibaba.wireless.live.dinamicx.DXCBUBubbleViewWidgetNode;
import com.alibaba.wireless.live.dinamicx.DXHFavorViewWidgetNode;
import com.alibaba.wireless.live.dinamicx.DXLiveCountDownFinishEventHandler;
import com.alibaba.wireless.live.dinamicx.DXLive_subscribe_eventEventHandler;
import com.alibaba.mro.search.resultv2.widget.DXLabelLayoutWidgetNode;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.dinamicx.RocDinamicxManager;
import com.alibaba.wireless.roc.event.OpenUrlEventHandler;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.video.embed.CBUEmbedVideoView;
import com.taobao.android.dinamic.Dinamic;
import com.taobao.android.dinamic.exception.DinamicException;

public class LiveManager {
    private static boolean sInit = false;

    public static void init() {
        if (sInit) {
            return;
        }
        // The flag is set before any registration, so if one of the following calls throws, init
        // will not run again to retry it.
        sInit = true;
        registerDinamic();
        registerEventHandler();
        registerDataParser();
        registerComponent();

        // Each long key is paired in the DinamicX engine with the widget builder or event handler
        // registered under it.
        RocDinamicxManager.getInstance().getDinamicXEngine().registerWidget(8658449095171334050l, new DXHFavorViewWidgetNode.Builder());
        RocDinamicxManager.getInstance().getDinamicXEngine().registerWidget(6122987791781238478l, new DXCBUBubbleViewWidgetNode.Builder());
        RocDinamicxManager.getInstance().getDinamicXEngine().registerEventHandler(-3896311487625324091l, new DXLiveCountDownFinishEventHandler());
        RocDinamicxManager.getInstance().getDinamicXEngine().registerEventHandler(5313427227896428134l, new DXLive_subscribe_eventEventHandler());
        RocDinamicxManager.getInstance().getDinamicXEngine().registerWidget(2749076385943928681l,new DXLabelLayoutWidgetNode());

//        视频主播视图
        WVEVManager.registerEmbedView("cbu_liveVideo",CBUEmbedVideoView.class,true);


    }

    /**
     * A failure to register HFavorView is printed and does not stop init.
     */
    private static void registerDinamic() {
        try {
            Dinamic.registerView("HFavorView", new HFavorConstructor());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
    }

    private static void registerEventHandler() {
        // Both registrations share one try block, so if subscribe_event fails, live_gotoTab is not
        // registered. Errors here are printed only when Global.isDebug() is true.
        try {
            Dinamic.registerEventHandler("subscribe_event", new SubscribeEvent());
            Dinamic.registerEventHandler("live_gotoTab", new OpenUrlEventHandler());
        } catch (Exception e) {
            if (Global.isDebug()) {
                e.printStackTrace();
            }
        }
        // liveCountDown sits in its own try block, so it is still registered when the handlers
        // above fail.
        try {
            Dinamic.registerEventHandler("liveCountDown", new CountDownChangeEventHandler());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
    }

    private static void registerDataParser() {
        // Each parser is registered in a separate try block, so a failure with currentTimeMillis
        // does not prevent isInTime from being registered.
        try {
            Dinamic.registerParser("currentTimeMillis", new CurrentTimeMillisDataParser());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
        try {
            Dinamic.registerParser("isInTime", new IsInTimeDataParser());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is public and not covered by the init flag, so calling it directly runs the
     * registrations again. Each supplier builds a new component on every get, using the
     * application context rather than an activity.
     */
    public static void registerComponent() {
        ComponentRegister.register("CyberTTabList", new Supplier<RocUIComponent>() {
            @Override
            public CTTabComponent get() {
                return new LiveListTabComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        ComponentRegister.register("livestream_tab_component", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new LiveTabStreamComponent(AppUtil.getApplication().getApplicationContext());
            }
        });

        ComponentRegister.register("__grid_live_list_grid_recommone_view", new Supplier<RocUIComponent>() {
            @Override
            public TopBannerComponent get() {
                return new TopBannerComponent(AppUtil.getApplication().getApplicationContext());
            }
        });

    }
}
