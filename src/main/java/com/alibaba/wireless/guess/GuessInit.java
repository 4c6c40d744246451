/*
 * Registers the recommendation feature with the page framework. Four component keys are bound to
 * suppliers that build a new component on every get() call. Three event handlers and one video
 * widget builder are then attached to the shared DinamicX engine by numeric identifier. init() has
 * no guard, so each call repeats every registration.
 */
package com.alibaba.wireless.guess;

import com.alibaba.wireless.guess.component.NewRecommendComponent;
import com.alibaba.wireless.guess.dinamicx.eventhandler.DXGuess_guide_eventEventHandler;
import com.alibaba.wireless.guess.dinamicx.eventhandler.DXGuess_openEventHandler;
import com.alibaba.wireless.guess.dinamicx.eventhandler.DXRecOverlayEventHandler;
import com.alibaba.wireless.guess.tab.RecTabComponentV2;
import com.alibaba.wireless.guess.tab.RecommendTabComponent;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.dinamicx.RocDinamicxManager;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.video.widgetnode.DXCBUVideoViewWidgetNode;

public class GuessInit {

    /**
     * Public flag shared across threads; volatile makes a write from one thread visible to readers
     * on other threads without locking.
     */
    public static volatile boolean requestFromNet = false;
    public static void init() {
        // Each supplier creates a separate instance per request, so two components of the same key
        // share no state. Each one is built on the application context rather than on an Activity.
        ComponentRegister.register("v8home_tab_list", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new RecommendTabComponent(AppUtil.getApplication().getApplicationContext());
            }
        });

        ComponentRegister.register("v8home_tab_list_v2", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new RecTabComponentV2(AppUtil.getApplication().getApplicationContext());
            }
        });

        ComponentRegister.register("v8_guess_prefer", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new NewRecommendComponent(AppUtil.getApplication());
            }
        });

        // Same component class as the previous key; the only difference is that its header is
        // switched off before it is returned.
        ComponentRegister.register("v8_guess_prefer_tab", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                NewRecommendComponent component = new NewRecommendComponent(AppUtil.getApplication());
                component.setHasHeader(false);
                return component;
            }
        });

        // The engine is fetched from the singleton manager on each line, so all four registrations
        // land on the same engine. Each handler or widget is keyed by its long literal, and
        // changing a literal changes the key it is looked up under.
        RocDinamicxManager.getInstance().getDinamicXEngine().registerEventHandler(-4176806705693382106L, new DXRecOverlayEventHandler());
        RocDinamicxManager.getInstance().getDinamicXEngine().registerEventHandler(3467297404147455782L, new DXGuess_guide_eventEventHandler());
        RocDinamicxManager.getInstance().getDinamicXEngine().registerEventHandler(-3945669400360814270L, new DXGuess_openEventHandler());
        RocDinamicxManager.getInstance().getDinamicXEngine().registerWidget(1725520605520943992L, new DXCBUVideoViewWidgetNode.Builder());


    }
}
