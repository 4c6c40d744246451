/*
 * Watches every event that passes its intercept step and republishes it twice: once on a shared
 * pipe for all names, and once on a StickyPipe kept per event name and built with MAX_EVENT_SIZE.
 * subscribe returns either the shared stream filtered to one name, or that name's sticky stream
 * when one exists. A high-priority subscription makes intercept return true for that name, which
 * stops its dispatch at this node. destroy completes every pipe.
 */
package com.taobao.message.container.common.event;

import android.text.TextUtils;

import com.taobao.message.container.common.custom.appfrm.Pipe;
import com.taobao.message.container.common.custom.appfrm.StickyPipe;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultEventIntercept extends EventProcessor {

    private static final int MAX_EVENT_SIZE = 20;

    private Pipe<BubbleEvent> mPipe = new Pipe<>();

    private Map<String, StickyPipe<BubbleEvent>> mStickyPipes = new HashMap<>();

    private List<String> mInterceptKeys = new ArrayList<>();

    @Override
    public boolean intercept(BubbleEvent<?> message) {
        // A sticky pipe is created on the first event with a given name. A sticky subscribe for a
        // name not yet seen finds no pipe and gets the filtered shared stream instead.
        StickyPipe<BubbleEvent> stickyPipe = mStickyPipes.get(message.name);
        if (stickyPipe == null) {
            stickyPipe = new StickyPipe<>(MAX_EVENT_SIZE);
            mStickyPipes.put(message.name, stickyPipe);
        }
        mPipe.onNext(message);
        stickyPipe.onNext(message);
        // This override replaces EventProcessor's intercept and does not call it, so extension
        // nodes and registered intercepts are not consulted here.
        return mInterceptKeys.contains(message.name);
    }

    /**
     * Joins the two parts with '#': ("click", "list") gives "click#list".
     */
    public static String defaultKey(String name, String source) {
        return name+"#"+source;
    }

    public Observable<BubbleEvent> subscribe(String eventName, boolean isHighPriority, boolean isSticky) {
        if (isHighPriority) {
            // Keys are appended without a duplicate check, and nothing shown removes them. After a
            // single high-priority subscribe, every later event with that name is consumed by
            // intercept.
            mInterceptKeys.add(eventName);
        }
        Observable<BubbleEvent> observable = mPipe
                .getObservable()
                .filter(event -> TextUtils.equals(eventName, event.name));
        if (isSticky) {
            // sticky pipes are kept per event name, so no filter is needed
            StickyPipe<BubbleEvent> stickyPipe = mStickyPipes.get(eventName);
            if (stickyPipe != null) {
                observable = stickyPipe.getObservable();
            }
        }
        return observable;
    }

    public void destroy() {
        mPipe.onComplete();
        for (StickyPipe<BubbleEvent> pipe : mStickyPipes.values()) {
            if (pipe != null) {
                pipe.onComplete();
            }
        }
    }
}
