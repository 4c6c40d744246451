/*
 * Builds the engine for a node. When the parent is an App whose start params carry isCanal equal
 * to "true", it builds a canal engine by reflection through a (String, Node) constructor;
 * otherwise it creates a TriverEngineImpl. The engine type reported is fixed, whatever type is
 * requested.
 */
package com.alibaba.triver.impl;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.BaseEngineImpl;
import com.alibaba.ariver.engine.api.EngineFactory;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.engine.TriverEngineImpl;

import java.lang.reflect.Constructor;

/**
 * Factory impl for Triver engines.
 */
public class TriverEngineFactory implements EngineFactory {
    private static final String TAG = "TriverEngineFactory";

    @Override
    public RVEngine createEngine(String type, Node parent, String id) {
        RVLogger.d(TAG, "createEngine " + type);

        BaseEngineImpl engine = null;

        if (parent instanceof App) {
            App app = (App) parent;
            // Missing start params count as not canal, so the default engine is used.
            String isCanal = app.getStartParams() == null ? null : app.getStartParams().getString("isCanal");
            if (TextUtils.equals("true", isCanal)) {
                // canal engine is loaded by reflection; null is returned if it is unavailable
                try {
                    Class<?> klass = Class.forName("com.alibaba.triver.cannal_engine.engine.TRCanalEngineImpl");
                    Constructor<?> constructor = klass.getConstructor(String.class, Node.class);
                    // The cast throws, and is caught, if the loaded class does not extend
                    // BaseEngineImpl.
                    engine = (BaseEngineImpl)constructor.newInstance(id, parent);
                } catch (Throwable throwable) {
                    RVLogger.e(TAG, throwable);
                }
                // In the canal branch a reflection failure gives null; it does not fall back to
                // TriverEngineImpl.
                return engine;
            }
        }

        engine = new TriverEngineImpl(id, parent);
        return engine;
    }

    @Override
    public String getEngineType(String type) {
        return "TINY";
    }
}
