/*
 * Registers factories at startup. An IWXLib supplier goes to ProxyManager, a loading-view supplier
 * goes to CommonViewManager, and a promotion bubble component supplier goes to ComponentRegister.
 * Each get() on these suppliers builds a new object. The two view factories capture the
 * application context, not an Activity, so the views they create are bound to that context.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;
import android.content.Context;
import android.view.View;

import com.alibaba.wireless.home.component.promotionbubble.PromotionBubbleComponent;
import com.alibaba.wireless.proxy.ProxyManager;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.proxy.impl.IWXLib;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.wwbundle.IWW;
import com.alibaba.wireless.widget.view.AlibabaLoadingView;
import com.alibaba.wireless.widget.view.CommonViewManager;
import com.taobao.android.launcher.biz.task.TaggedTask;

import java.util.HashMap;

public class InitLibProxyTask extends TaggedTask {

    public InitLibProxyTask(String tag) {
        super(tag);
    }

    @Override
    public void run(Application application, HashMap<String, Object> parameters) {
        // The IWXLib made here forwards both red-point counts to the IWW service.
        ProxyManager.register(IWXLib.class, new Supplier<Object>() {
            @Override
            public IWXLib get() {
                return new IWXLib() {

                    @Override
                    public int getNoRedPointNum() {
                        // The service is looked up again on each call instead of being kept. When
                        // no IWW service is registered, both counts return 0.
                        IWW service = ApplicationBundleContext.getInstance().getService(IWW.class);
                        if (service != null) {
                            return service.getNoRedPointNum();
                        }
                        return 0;
                    }

                    @Override
                    public int getRedPointNum() {
                        IWW service = ApplicationBundleContext.getInstance().getService(IWW.class);
                        if (service != null) {
                            return service.getRedPointNum();
                        }
                        return 0;
                    }
                };
            }
        });

        // Both registrations receive application.getApplicationContext(), which the suppliers keep
        // and reuse for every view they create.
        registerCommonView(application.getApplicationContext());
        registerRocUIComponent(application.getApplicationContext());
    }

    private void registerCommonView(final Context applicationContext) {
        // The key is the fully qualified class name of the view that the supplier builds.
        CommonViewManager.register("com.alibaba.wireless.widget.view.AlibabaLoadingView", new Supplier<View>() {
            @Override
            public View get() {
                return new AlibabaLoadingView(applicationContext);
            }
        });
    }

    private void registerRocUIComponent(final Context applicationContext) {
        // Code that asks ComponentRegister for "fl_promotion_bubble" gets a new
        // PromotionBubbleComponent each time.
        ComponentRegister.register("fl_promotion_bubble", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new PromotionBubbleComponent(applicationContext);
            }
        });
    }
}
