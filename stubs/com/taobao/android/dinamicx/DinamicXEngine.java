// Stand-in for com.taobao.android.dinamicx.DinamicXEngine (DinamicX renderer, not served). A plain
// stand-in: it keeps the widgets and event handlers registered with it, keeps the templates that its
// downloader delivered (fetchTemplate answers from those), reports each download round to the
// notification listener after the configured period, and gives each render a DXRootView that holds
// the template, data and runtime context. It does not parse or draw template files.
package com.taobao.android.dinamicx;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.model.DXLongSparseArray;
import com.taobao.android.dinamicx.notification.DXNotificationResult;
import com.taobao.android.dinamicx.notification.IDXNotificationListener;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DinamicXEngine {

    private static Context applicationContext;
    private static DXGlobalInitConfig globalConfig;

    private final DXEngineConfig config;
    private final DXLongSparseArray<IDXBuilderWidgetNode> widgets = new DXLongSparseArray<>();
    private final DXLongSparseArray<IDXEventHandler> eventHandlers = new DXLongSparseArray<>();
    /** Downloaded templates by name and then version. */
    private final Map<String, Map<Long, DXTemplateItem>> templates = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile IDXNotificationListener notificationListener;

    public DinamicXEngine(DXEngineConfig config) {
        this.config = config;
        if (globalConfig != null && globalConfig.dxEventHandlerMap != null) {
            for (int i = 0; i < globalConfig.dxEventHandlerMap.size(); i++) {
                eventHandlers.put(globalConfig.dxEventHandlerMap.keyAt(i), globalConfig.dxEventHandlerMap.valueAt(i));
            }
        }
    }

    public static void initialize(Context context, DXGlobalInitConfig config) {
        applicationContext = context == null ? null : context.getApplicationContext();
        globalConfig = config;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public boolean registerWidget(long widgetId, IDXBuilderWidgetNode builder) {
        if (builder == null) {
            return false;
        }
        widgets.put(widgetId, builder);
        return true;
    }

    public boolean registerEventHandler(long eventId, IDXEventHandler handler) {
        if (handler == null) {
            return false;
        }
        eventHandlers.put(eventId, handler);
        return true;
    }

    /** The downloaded template of that name with the highest version not above the one asked for. */
    public DXTemplateItem fetchTemplate(DXTemplateItem item) {
        if (item == null || item.name == null) {
            return null;
        }
        Map<Long, DXTemplateItem> versions = templates.get(item.name);
        if (versions == null) {
            return null;
        }
        DXTemplateItem best = null;
        for (DXTemplateItem candidate : versions.values()) {
            if (candidate.version <= item.version && (best == null || candidate.version > best.version)) {
                best = candidate;
            }
        }
        return best;
    }

    public void downLoadTemplates(List<DXTemplateItem> items) {
        final DXNotificationResult result = new DXNotificationResult();
        DXHttpLoader loader = globalConfig != null && globalConfig.dxDownloader != null ? globalConfig.dxDownloader : new DXHttpLoader();
        for (DXTemplateItem item : items) {
            if (item != null && item.name != null && item.templateUrl != null && loader.download(item.templateUrl) != null) {
                Map<Long, DXTemplateItem> versions = templates.get(item.name);
                if (versions == null) {
                    versions = new ConcurrentHashMap<>();
                    templates.put(item.name, versions);
                }
                versions.put(item.version, item);
                result.finishedTemplateItems.add(item);
            } else {
                result.failedTemplateItems.add(item);
            }
        }
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                IDXNotificationListener listener = notificationListener;
                if (listener != null) {
                    listener.onNotificationListener(result);
                }
            }
        }, config.periodTime);
    }

    public void registerNotificationListener(IDXNotificationListener listener) {
        notificationListener = listener;
    }

    public DXResult<DXRootView> preCreateView(Context context, DXTemplateItem item) {
        DXRootView rootView = new DXRootView(context);
        rootView.dxTemplateItem = item;
        return new DXResult<>(rootView);
    }

    public DXResult<DXRootView> renderTemplate(Context context, DXRootView rootView, DXTemplateItem item, JSONObject data,
                                               int position, DXRenderOptions options) {
        if (rootView == null) {
            rootView = new DXRootView(context);
        }
        rootView.dxTemplateItem = item;
        rootView.data = data;
        rootView.runtimeContext = new DXRuntimeContext(context, data, options == null ? null : options.objectUserContext, rootView);
        return new DXResult<>(rootView);
    }

    /** Nothing is kept ahead of a render: a render builds its root view when it runs. */
    public void preRenderTemplate(Context context, DXTemplateItem item, JSONObject data, int position, DXRenderOptions options) {
    }

    public void registerDXRootViewLifeCycle(DXRootView rootView, DXRootView.DXRootViewLifeCycle lifeCycle) {
        if (rootView != null) {
            rootView.lifeCycle = lifeCycle;
        }
    }

    /** Exposure of a root view: there is no exposure tracking behind this stand-in. */
    public void onRootViewAppear(DXRootView rootView) {
    }

    public void onRootViewDisappear(DXRootView rootView) {
    }

    public void onLowMemory() {
    }

    public void reset() {
        templates.clear();
    }

    public void onDestroy() {
        notificationListener = null;
        mainHandler.removeCallbacksAndMessages(null);
    }
}
