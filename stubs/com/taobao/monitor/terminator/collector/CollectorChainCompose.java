// Stand-in for the white-page detector's collector chain (com.taobao.monitor.terminator.collector): when
// a white page is reported, gathers what the page shows (its view description, UiDescriptionSnapshot)
// and what the page's own collector (CollectorHolder) adds, each on the thread it asks for, in turn.
package com.taobao.monitor.terminator.collector;

import android.app.Activity;
import android.view.Window;

import com.taobao.monitor.terminator.ApmCollector;
import com.taobao.monitor.terminator.CollectorHolder;
import com.taobao.monitor.terminator.ui.snapshot.Snapshot;
import com.taobao.monitor.terminator.ui.snapshot.UiDescriptionSnapshot;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CollectorChainCompose {

    public void doAction(Activity activity, Call call) {
        List<ApmCollector> collectors = new ArrayList<>();
        collectors.add(new UiSnapshotCollector());
        ApmCollector extend = CollectorHolder.getExtendCollector();
        if (extend != null) {
            collectors.add(extend);
        }
        for (ApmCollector collector : collectors) {
            collector.onPrepare(activity);
        }
        next(collectors, 0, activity, call);
    }

    private void next(final List<ApmCollector> collectors, final int index, final Activity activity, final Call call) {
        if (index == collectors.size()) {
            call.onCompleted();
            return;
        }
        final ApmCollector collector = collectors.get(index);
        Runnable step = new Runnable() {
            @Override
            public void run() {
                Map<String, Object> values = null;
                try {
                    values = collector.onAction(activity);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                call.onCall(collector instanceof UiSnapshotCollector ? "UiDescriptionSnapshot"
                        : collector.getClass().getSimpleName(), values);
                next(collectors, index + 1, activity, call);
            }
        };
        java.util.concurrent.Executor executor = collector.threadOn();
        if (executor == null) {
            step.run();
        } else {
            executor.execute(step);
        }
    }

    /** the page's views, described on the calling (main) thread */
    private static class UiSnapshotCollector implements ApmCollector {

        @Override
        public void onPrepare(Activity activity) {
        }

        @Override
        public Map<String, Object> onAction(Activity activity) {
            Window window = activity.getWindow();
            if (window == null) {
                return null;
            }
            Snapshot snapshot = new UiDescriptionSnapshot();
            snapshot.takeSnapshot(window.getDecorView());
            return snapshot.getSnapshot();
        }

        @Override
        public java.util.concurrent.Executor threadOn() {
            return null;
        }
    }
}
