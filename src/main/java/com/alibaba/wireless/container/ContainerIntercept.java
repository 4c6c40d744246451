/*
 * A composite navigation interceptor. Each navigation first raises the nav-start schedule trigger,
 * then offers the URI to the registered interceptors in registration order until one claims it.
 * The constructor fixes that order: Wing, Cybertron, Roc/Air, Weex, Cui and Roc, then MiniApp and
 * PHA when mini apps are enabled. Because the first interceptor to claim a URI wins, changing the
 * registration order changes where URIs are routed.
 */
package com.alibaba.wireless.container;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.container.miniapp.MiniAppIntercept;
import com.alibaba.wireless.cybertron.protocol.CybertronInterceptor;
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.support.RocInterceptor;
import com.alibaba.wireless.nav.support.WingInterceptor;
import com.alibaba.wireless.roc.util.WeexInterceptor;
import com.alibaba.wireless.schedule.trigger.ScheduleTriggerManager;
import com.alibaba.wireless.weex.RocAirInterceptor;
import com.alibaba.wireless.windvane.pha.PhaContainerInterceptor;

import java.util.ArrayList;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;

public class ContainerIntercept implements Interceptor {

    /**
     * Maps each key to its interceptor; this map is also the lock that guards both collections.
     */
    private Map<String, Interceptor> mInterceptors = new LinkedHashMap<String, Interceptor>();
    /**
     * Keys in the order they were first registered; this list sets the order of the chain.
     */
    private List<String> mInterceptorKeys = new ArrayList<String>();

    public ContainerIntercept() {
        this(true);
    }

    public ContainerIntercept(boolean enableMiniApp) {
        WingInterceptor wingInterceptor = new WingInterceptor();
        registerInterceptor(wingInterceptor.getKey(), wingInterceptor);

        CybertronInterceptor cybertronInterceptor = new CybertronInterceptor();
        registerInterceptor(cybertronInterceptor.getKey(), cybertronInterceptor);
        // Anonymous subclass that raises the Roc or Air start trigger after the superclass has
        // done the navigation.
        Interceptor rocAirInterceptor = new RocAirInterceptor(){
            @Override
            protected void toRoc(Context context, Uri uri, Intent intent) {
                super.toRoc(context, uri, intent);

                ScheduleTriggerManager.navWeexRocStartTrigger(uri, intent);
            }

            @Override
            protected void toAir(Context context, Uri uri, Intent intent) {
                super.toAir(context, uri, intent);

                ScheduleTriggerManager.navWeexAirStartTrigger(uri, intent);
            }
        };
        registerInterceptor(rocAirInterceptor.getKey(), rocAirInterceptor);

        // 单独注册 Weex 拦截器
        WeexInterceptor weexInterceptor = new WeexInterceptor();
        registerInterceptor(weexInterceptor.getKey(), weexInterceptor);

        // container 增加对 cui 的拦截，用于跳转到原生页面
        CuiInterceptor cuiInterceptor = new CuiInterceptor();
        registerInterceptor(cuiInterceptor.getKey(), cuiInterceptor);

        // ROC 注册在以上拦截器之后
        RocInterceptor rocInterceptor = new RocInterceptor();
        registerInterceptor(rocInterceptor.getKey(), rocInterceptor);

        if (enableMiniApp) {
            MiniAppIntercept miniAppIntercept = new MiniAppIntercept();
            registerInterceptor(miniAppIntercept.getKey(), miniAppIntercept);

            // 拦截PHA URI
            Interceptor phaContainerInterceptor = new PhaContainerInterceptor();
            registerInterceptor(phaContainerInterceptor.getKey(), phaContainerInterceptor);
        }
    }

    /**
     * 拦截器注册，注册后会在拦截器链中按照注册顺序做 URI 的跳转
     *
     * @param key         拦截器 key
     * @param interceptor 拦截器
     */
    public void registerInterceptor(String key, Interceptor interceptor) {
        // A null or empty key is rejected with IllegalArgumentException.
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("Interceptor key can not be empty");
        }

        synchronized (mInterceptors) {
            // put returns null only for a new key. Registering an existing key again swaps the
            // interceptor but keeps its original place in the chain.
            if (mInterceptors.put(key, interceptor) == null) {
                mInterceptorKeys.add(key);
            }
        }
    }

    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {
        // This trigger fires for every navigation, whether or not any interceptor claims it.
        ScheduleTriggerManager.navStartTrigger(uri, intent);

        return interceptSub(context, uri, intent);
    }

    private boolean interceptSub(Context context, Uri uri, Intent intent) {
        // The lock is held while each interceptor runs, so a registration from another thread
        // waits until the chain finishes.
        synchronized (mInterceptors) {
            for (String key : mInterceptorKeys) {
                if (mInterceptors.get(key).intercept(context, uri, intent)) {
                    return true;
                }
            }
        }
        // Reached when no interceptor claimed the URI.
        return false;
    }

    @Override
    public String getKey() {
        return "container";
    }

    @Override
    public void setConfig(String config) {

    }
}
