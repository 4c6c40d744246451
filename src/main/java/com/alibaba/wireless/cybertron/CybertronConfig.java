/*
 * One-time static setup of the Dinamic and DinamicX rendering stack used by the page containers.
 * init runs under the class lock and steps in fixed order: engine configuration, monitor creation,
 * component factory registration, Dinamic view and event registration, DinamicX widget and handler
 * registration, and finally the remote log. sInit is set only after every step returns, so an
 * exception thrown out of a step leaves it false and a later init call runs all steps again.
 * getCybertMonitor can create a monitor on its own when init has not completed.
 */
package com.alibaba.wireless.cybertron;

import android.content.Context;
import android.util.Log;

import com.alibaba.wireless.cybertron.bundle.pop.event.DinamicPopUpCloseEventHandler;
import com.alibaba.wireless.cybertron.bundle.pop.event.DinamicPopUpOpenEventHandler;
import com.alibaba.wireless.cybertron.component.banner.CTBannerComponent;
import com.alibaba.wireless.cybertron.component.bottomcontainer.CTBottomContainerComponent;
import com.alibaba.wireless.cybertron.component.container.CTSnackbarContainerComponent;
import com.alibaba.wireless.cybertron.component.list.CTPagingListComponent;
import com.alibaba.wireless.cybertron.component.tab.CTTabComponent;
import com.alibaba.wireless.cybertron.constructor.DRichTextView;
import com.alibaba.wireless.cybertron.dinamic.event.CloseBottomComponentEvent;
import com.alibaba.wireless.cybertron.dinamic.event.DismissFloatComponentEventHandler;
import com.alibaba.wireless.cybertron.dinamic.event.ScrollToComponentEventHandler;
import com.alibaba.wireless.cybertron.dinamicx.eventhandler.DXCBUDismissFloatComponentEventHandler;
import com.alibaba.wireless.cybertron.dinamicx.widgetnode.DXTopicTextViewWidgetNode;
import com.alibaba.wireless.cybertron.log.CTRemoteLog;
import com.alibaba.wireless.cybertron.log.CTRemoteLogImp;
import com.alibaba.wireless.cybertron.log.CustomDXDebugLog;
import com.alibaba.wireless.cybertron.monitor.CybertMonitorDelegate;
import com.alibaba.wireless.cybertron.monitor.CybertMonitorImp;
import com.alibaba.wireless.cybertron.utils.DXRHBTrackEventHandler;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.dinamicx.D1688CountDownTimerConstructor;
import com.alibaba.wireless.roc.dinamicx.DGifViewConstructor;
import com.alibaba.wireless.roc.dinamicx.DImageViewConstructor;
import com.alibaba.wireless.roc.dinamicx.HTextViewConstructor;
import com.alibaba.wireless.roc.dinamicx.RocDinamicxManager;
import com.alibaba.wireless.roc.dinamicx.eventhandler.DXClickTrackEventHandler;
import com.alibaba.wireless.roc.dinamicx.eventhandler.DXOpen_urlEventHandler;
import com.alibaba.wireless.roc.dinamicx.eventhandler.DXRequestP4PUrlEventHandler;
import com.alibaba.wireless.roc.dinamicx.monitor.DinamicAppMonitorImp;
import com.alibaba.wireless.roc.dinamicx.v3.DXLiveImageViewWidgetNode;
import com.alibaba.wireless.roc.event.ClickTrackEventHandler;
import com.alibaba.wireless.roc.event.CustomClickEventHandler;
import com.alibaba.wireless.roc.event.EventCenterHandler;
import com.alibaba.wireless.roc.event.OpenUrlEventHandler;
import com.alibaba.wireless.roc.event.OpenUrlWithP4PEventHandler;
import com.alibaba.wireless.roc.event.P4PClickEventHandler;
import com.alibaba.wireless.roc.event.ToastEventHandler;
import com.alibaba.wireless.roc.event.UTClickEventHandler;
import com.alibaba.wireless.roc.monitor.CybertMonitor;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.video.buyercommunity.component.BuyerCommunityTabComponent;
import com.alibaba.wireless.video.widgetnode.DXCBUVideoPlayerViewWidgetNode;
import com.taobao.android.dinamic.DRegisterCenter;
import com.taobao.android.dinamic.Dinamic;
import com.taobao.android.dinamic.exception.DinamicException;
import com.taobao.android.dinamicx.AliDXImageViewImpl;
import com.taobao.android.dinamicx.DXAppMonitorImpl;
import com.taobao.android.dinamicx.DXGlobalInitConfig;
import com.taobao.android.dinamicx.DXHttpLoader;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.IDXEventHandler;
import com.taobao.android.dinamicx.model.DXLongSparseArray;

import java.lang.reflect.Field;
import java.util.Map;

public class CybertronConfig {

    /**
     * These are public, static and not final, so any code can reassign them at runtime.
     */
    public static String TEST_PROTOCOL = "{}";
    public static String LOG_TAG = "cybertron";
    public static String SDK_VERSION = "1.0";
    /**
     * Guards init against repeated runs; it is written inside the synchronized init but read
     * without the lock in getCybertMonitor.
     */
    private static boolean sInit = false;
    private static CybertMonitor sCybertMonitor;

    /**
     * Being synchronized static, two threads calling at once cannot both pass the sInit check; the
     * second waits and then returns early.
     */
    public synchronized static void init(Context context) {
        if (sInit) {
            return;
        }
        initDxEngine();
        registerMonitor();
        registerComponent();
        registerDinamic();
        registerDinamicV3();
        CTRemoteLog.setCtRemoteDebugLog(new CTRemoteLogImp());
        sInit = true;
    }

    /**
     * Builds one global DinamicX configuration, with image loading, app monitoring, remote debug
     * logging, debug mode on and an HTTP template downloader. It then initializes the engine with
     * the application, initializes the older Dinamic runtime and gives that runtime its own app
     * monitor.
     */
    private static void initDxEngine() {
        DXGlobalInitConfig.Builder dxGlobalInitConfigBuilder = new DXGlobalInitConfig.Builder();
        dxGlobalInitConfigBuilder.withWebImageInterface(new AliDXImageViewImpl());
        dxGlobalInitConfigBuilder.withAppMonitor(new DXAppMonitorImpl());
        dxGlobalInitConfigBuilder.withRemoteDebugLog(new CustomDXDebugLog());
        dxGlobalInitConfigBuilder.withDebug(true);
        dxGlobalInitConfigBuilder.withDxDownloader(new DXHttpLoader());
        // 自定义事件处理器，按事件 id 注册
        DXLongSparseArray<IDXEventHandler> eventHandlerMap = new DXLongSparseArray<>();
        eventHandlerMap.put(5291123183607710316L, new DXOpen_urlEventHandler());
        eventHandlerMap.put(7097713891614258461L, new DXRequestP4PUrlEventHandler());
        eventHandlerMap.put(-5446914880765466107L, new DXClickTrackEventHandler());
        eventHandlerMap.put(6096040116997215863L, new DXCBUDismissFloatComponentEventHandler());
        dxGlobalInitConfigBuilder.withDxEventHandlerMap(eventHandlerMap);
        DXGlobalInitConfig dxGlobalInitConfig = dxGlobalInitConfigBuilder.build();
        // Runs before registerDinamic and registerDinamicV3 in init, so the engines are
        // initialized before any views, widgets or handlers are added to them.
        DinamicXEngine.initialize(AppUtil.getApplication(), dxGlobalInitConfig);
        Dinamic.init(AppUtil.getApplication(), false);
        DRegisterCenter.shareCenter().registerAppMonitor(new DinamicAppMonitorImp());
    }

    /**
     * Adds three widget node builders and one tracking event handler, each keyed by a numeric id,
     * to the engine held by RocDinamicxManager rather than to the config built in initDxEngine.
     */
    private static void registerDinamicV3() {
        RocDinamicxManager.getInstance().getDinamicXEngine().registerWidget(-743283493374811365L, new DXLiveImageViewWidgetNode.Builder());
        RocDinamicxManager.getInstance().getDinamicXEngine().registerWidget(-8270885151439186100L, new DXTopicTextViewWidgetNode.Builder());
        RocDinamicxManager.getInstance().getDinamicXEngine().registerWidget(9044557377704945131L, new DXCBUVideoPlayerViewWidgetNode.Builder());

        //打点事件处理器
        RocDinamicxManager.getInstance().getDinamicXEngine().registerEventHandler(-3294795370791166247L, new DXRHBTrackEventHandler());
    }

    /**
     * Each registration has its own try block, so a DinamicException from one name is printed and
     * the remaining views and handlers are still registered. Three of them, sendEvent, PopPageOpen
     * and scrollTo, catch any Exception instead.
     */
    private static void registerDinamic() {
        try {
            Dinamic.registerView("HImageView", new DImageViewConstructor());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
        try {
            Dinamic.registerView("HGifView", new DGifViewConstructor());
        } catch (DinamicException e) {
            e.printStackTrace();
        }

        try {
            Dinamic.registerView("HTextView", new HTextViewConstructor());
        } catch (DinamicException e) {
            e.printStackTrace();
        }

        try {
            Dinamic.registerView("D1688CountDownTimerView", new D1688CountDownTimerConstructor());
        } catch (DinamicException e) {
            e.printStackTrace();
        }

        try {
            Dinamic.registerView("DALIRichTextView", new DRichTextView());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
        // Runs after the named view registrations and before the event handlers, replacing the
        // timer constructor inside the Dinamic helper's own table.
        overrideDinamicConstructor();

        //register events
        try {
            Dinamic.registerEventHandler("toast", new ToastEventHandler());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
        try {
            Dinamic.registerEventHandler("open_url", new OpenUrlEventHandler());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
        try {
            Dinamic.registerEventHandler("ut_click", new UTClickEventHandler());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
        try {
            Dinamic.registerEventHandler("clickTrack", new ClickTrackEventHandler());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
        try {
            Dinamic.registerEventHandler("custom_click", new CustomClickEventHandler());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
        try {
            Dinamic.registerEventHandler("open_url_with_p4p", new OpenUrlWithP4PEventHandler());
        } catch (DinamicException e) {
            e.printStackTrace();
        }

        try {
            Dinamic.registerEventHandler("requestP4PUrl", new P4PClickEventHandler());
        } catch (DinamicException e) {
            e.printStackTrace();
        }

        try {
            Dinamic.registerEventHandler("closeBottomComponent", new CloseBottomComponentEvent());
        } catch (DinamicException e) {
            e.printStackTrace();
        }

        try {
            Dinamic.registerEventHandler("dismissFloatComponent", new DismissFloatComponentEventHandler());
        } catch (DinamicException e) {
            e.printStackTrace();
        }

        try {
            Dinamic.registerEventHandler("sendEvent", new EventCenterHandler());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Dinamic.registerEventHandler("PopPageClose", new DinamicPopUpCloseEventHandler());
        } catch (DinamicException e) {
            e.printStackTrace();
        }

        try {
            Dinamic.registerEventHandler("PopPageOpen", new DinamicPopUpOpenEventHandler());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Dinamic.registerEventHandler("scrollTo", new ScrollToComponentEventHandler());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the static viewConstructors field of DinamicViewHelper through reflection and maps
     * "DCountDownTimerView" to D1688CountDownTimerConstructor, replacing any constructor already
     * stored under that key. If the class or field is absent or access is refused, the trace is
     * printed and nothing changes.
     */
    private static void overrideDinamicConstructor() {
        try {
            Class<?> clazz = Class.forName("com.taobao.android.dinamic.DinamicViewHelper");
            Field viewConstructorsField = clazz.getDeclaredField("viewConstructors");
            viewConstructorsField.setAccessible(true);
            Object o = viewConstructorsField.get(null);
            // A null or non-Map value is skipped. Since put changes the map in place, the set call
            // below writes back the same object.
            if (o instanceof Map) {
                Map constructors = (Map) o;
                constructors.put("DCountDownTimerView", new D1688CountDownTimerConstructor());
                viewConstructorsField.set(null, constructors);
            }

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Public, so it can also run outside init. Each supplier builds a new component on every get
     * call, always with the application context rather than an activity.
     */
    public static void registerComponent() {
        ComponentRegister.register("CyberTList", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new CTPagingListComponent(AppUtil.getApplication().getApplicationContext());
            }
        });

        ComponentRegister.register("CyberTTabList", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new CTTabComponent(AppUtil.getApplication().getApplicationContext());
            }
        });

        ComponentRegister.register("CyberTBanner", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new CTBannerComponent(AppUtil.getApplication().getApplicationContext());
            }
        });

        ComponentRegister.register("BottomContainer", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new CTBottomContainerComponent(AppUtil.getApplication().getApplicationContext());
            }
        });

        ComponentRegister.register("CommonContainer", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new CTSnackbarContainerComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        ComponentRegister.register("general_vc_top_tab", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new BuyerCommunityTabComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
    }

    /**
     * Always builds a new delegate, even when one exists; the check only logs, so an earlier
     * monitor is replaced.
     */
    private static void registerMonitor() {
        if (sCybertMonitor != null) {
            Log.d("CybertronConfig", "sCybertMonitor had been registered");
        }
        CybertMonitorImp monitorImp = new CybertMonitorImp(new DinamicAppMonitorImp());
        sCybertMonitor = new CybertMonitorDelegate(monitorImp);
    }

    /**
     * Before init completes, every call goes through registerMonitor and replaces the monitor. Two
     * calls made before init therefore return two different instances, and after init each call
     * returns the instance init created.
     */
    public static CybertMonitor getCybertMonitor() {
        if (!sInit) {
            Log.d("CybertronConfig", "Have you inited CybertronConfig");
            registerMonitor();
        }
        return sCybertMonitor;
    }
}
