// Stand-in for com.taobao.android.dinamic.Dinamic (Dinamic renderer, not served). A plain stand-in:
// it keeps the view constructors, event handlers and data parsers registered by name (a name
// registered twice is refused) and downloads through the template manager. It does not parse
// templates, so binding data changes no view.
package com.taobao.android.dinamic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.taobao.android.dinamic.dinamic.DinamicEventHandler;
import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;
import com.taobao.android.dinamic.exception.DinamicException;
import com.taobao.android.dinamic.expression.parser.AbsDinamicDataParser;
import com.taobao.android.dinamic.tempate.DTemplateManager;
import com.taobao.android.dinamic.tempate.DinamicTemplate;
import com.taobao.android.dinamic.tempate.DinamicTemplateDownloaderCallback;
import com.taobao.android.dinamic.tempate.DownloadResult;
import com.taobao.android.dinamic.view.ViewResult;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Dinamic {

    /** The engine's parts for one module. */
    public static class ModuleContainer {
        public final DViewGenerator dViewGenerator = DViewGenerator.defaultViewGenerator();
        public final DTemplateManager dTemplateManager = DTemplateManager.defaultTemplateManager();
    }

    private static final ModuleContainer DEFAULT_CONTAINER = new ModuleContainer();
    private static final Map<String, DinamicEventHandler> eventHandlers = new ConcurrentHashMap<>();
    private static final Map<String, AbsDinamicDataParser> parsers = new ConcurrentHashMap<>();
    private static Context context;
    private static boolean debug;

    public static void init(Context appContext, boolean isDebug) {
        context = appContext;
        debug = isDebug;
    }

    public static void registerView(String name, DinamicViewAdvancedConstructor constructor) throws DinamicException {
        if (name == null || constructor == null) {
            throw new DinamicException("registerView: empty name or constructor");
        }
        if (DinamicViewHelper.getViewConstructor(name) != null) {
            throw new DinamicException("registerView: " + name + " is already registered");
        }
        DinamicViewHelper.registerViewConstructor(name, constructor);
    }

    public static void registerEventHandler(String name, DinamicEventHandler handler) throws DinamicException {
        if (name == null || handler == null) {
            throw new DinamicException("registerEventHandler: empty name or handler");
        }
        if (eventHandlers.containsKey(name)) {
            throw new DinamicException("registerEventHandler: " + name + " is already registered");
        }
        eventHandlers.put(name, handler);
    }

    public static void registerParser(String name, AbsDinamicDataParser parser) throws DinamicException {
        if (name == null || parser == null) {
            throw new DinamicException("registerParser: empty name or parser");
        }
        if (parsers.containsKey(name)) {
            throw new DinamicException("registerParser: " + name + " is already registered");
        }
        parsers.put(name, parser);
    }

    public static DinamicEventHandler getEventHandler(String name) {
        return name == null ? null : eventHandlers.get(name);
    }

    public static ModuleContainer getModuleContainer(String module) {
        return DEFAULT_CONTAINER;
    }

    /** Downloads in the background and calls back on the main thread. */
    public static void downloadTemplates(final List<DinamicTemplate> templates, final DinamicTemplateDownloaderCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final DownloadResult result = DTemplateManager.defaultTemplateManager().downloadTemplates(templates);
                if (callback != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDownloadFinish(result);
                        }
                    });
                }
            }
        }, "dinamic-download").start();
    }

    public static ViewResult bindData(View view, Object data, Object dinamicContext) {
        return new ViewResult(view);
    }
}
