// Stand-in for the white-page detector's globals (com.taobao.monitor.terminator.common): the app's
// context, a handler on the main thread and the stage observers registered with it, told of each
// finished page record.
package com.taobao.monitor.terminator.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.taobao.monitor.terminator.StageObserver;
import com.taobao.monitor.terminator.impl.Stage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Global {

    private static final Global INSTANCE = new Global();

    private volatile Context context;
    private final List<StageObserver> stageObservers = new CopyOnWriteArrayList<>();

    public static Global instance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context context() {
        return context;
    }

    public Handler handler() {
        return new Handler(Looper.getMainLooper());
    }

    public void registerStageObserver(StageObserver observer) {
        stageObservers.add(observer);
    }

    /** hands a finished page record to each registered observer, in the order they were registered */
    public void notifyStageObserver(Stage stage) {
        for (StageObserver observer : stageObservers) {
            observer.call(stage);
        }
    }
}
