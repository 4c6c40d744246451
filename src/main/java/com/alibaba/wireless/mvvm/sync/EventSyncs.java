package com.alibaba.wireless.mvvm.sync;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.mvvm.binding.IEventSync;
import com.alibaba.wireless.mvvm.binding.SyncRegister;
import com.alibaba.wireless.mvvm.dynamic.event.OpenURLActionEvent;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.EditorActionEvent;
import com.alibaba.wireless.mvvm.event.TouchEvent;
import com.alibaba.wireless.mvvm.event.UserTrackActionEvent;
import com.alibaba.wireless.mvvm.support.BindContext;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;

import de.greenrobot.event.EventBus;

/**
 * The events a layout can bind: onClick, openUrl, userTrack, onTouch and onEditorAction, each
 * posted on the bus of the bound area with the event name the layout gave.
 */
public class EventSyncs {

    public static void registerDefaults(SyncRegister register) {
        register.register("onClick", new IEventSync() {
            @Override
            public void bindEvent(View view, final String event, final BindContext bindContext) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        post(bindContext, new ClickEvent(v, event, bindContext.currentXpath, position(bindContext), itemData(bindContext)));
                    }
                });
            }
        });
        register.register("openUrl", new IEventSync() {
            @Override
            public void bindEvent(View view, final String event, final BindContext bindContext) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        post(bindContext, new OpenURLActionEvent(v, event, bindContext.currentXpath, itemData(bindContext)));
                    }
                });
            }
        });
        register.register("userTrack", new IEventSync() {
            @Override
            public void bindEvent(View view, final String event, final BindContext bindContext) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        post(bindContext, new UserTrackActionEvent(event));
                    }
                });
            }
        });
        register.register("onTouch", new IEventSync() {
            @Override
            public void bindEvent(View view, final String event, final BindContext bindContext) {
                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent motionEvent) {
                        post(bindContext, new TouchEvent(v, event, motionEvent));
                        return false;
                    }
                });
            }
        });
        register.register("onEditorAction", new IEventSync() {
            @Override
            public void bindEvent(View view, final String event, final BindContext bindContext) {
                if (!(view instanceof TextView)) {
                    return;
                }
                ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                        post(bindContext, new EditorActionEvent(v, event, actionId));
                        return false;
                    }
                });
            }
        });
    }

    static void post(BindContext bindContext, Object event) {
        EventBus bus = bindContext.getEventBus();
        if (bus != null) {
            bus.post(event);
        }
    }

    /**
     * A list row's clicks carry its item (the item view model or bean the row was bound from, as
     * its row click does); other views carry none.
     */
    static Object itemData(BindContext bindContext) {
        if (bindContext.position == null) {
            return null;
        }
        Object item = bindContext.iViewModel;
        return item instanceof ViewModelPOJO ? ((ViewModelPOJO) item).getPojo() : item;
    }

    static int position(BindContext bindContext) {
        return bindContext.position != null ? bindContext.position : -1;
    }
}
