package com.alibaba.wireless.model;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Looper;

import com.alibaba.wireless.model.observable.IDataSubscriber;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A run of the data engine: the sync pipeline's answer comes at once, the async one's later on the
 * main thread, then the run completes; a subscriber that throws keeps no other from its answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataEngineTest {

    @Test
    public void answersComeInOrderToEverySubscriber() throws InterruptedException {
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        Request request = Request.create().addParam("key_word", "bolt").addParam("empty", null);

        DataEngine.create()
                .setRequest(request)
                .sync(data -> answer("local", data.getParams().toString()))
                .async(data -> answer("net", Thread.currentThread() == Looper.getMainLooper().getThread() ? "main" : "background"))
                .subscribe(new Subscriber(events, true))
                .subscribe(new Subscriber(events, false))
                .run();
        assertEquals("[prepare, prepare, sync local {key_word=bolt}, sync local {key_word=bolt}]", events.toString());

        for (int i = 0; i < 100 && !events.contains("completed"); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("[prepare, prepare, sync local {key_word=bolt}, sync local {key_word=bolt},"
                + " async net background, async net background, completed]", events.toString());
    }

    private static Response answer(String source, Object data) {
        Response response = new Response();
        response.source = source;
        response.data = data;
        return response;
    }

    private static class Subscriber implements IDataSubscriber {
        private final List<String> events;
        private final boolean throwsAtEnd;

        Subscriber(List<String> events, boolean throwsAtEnd) {
            this.events = events;
            this.throwsAtEnd = throwsAtEnd;
        }

        public void onPrepare() {
            events.add("prepare");
        }

        public void onSyncResult(Response... response) {
            events.add("sync " + response[0].source + " " + response[0].data);
        }

        public void onAsyncResult(Response... response) {
            if (!Looper.getMainLooper().isCurrentThread()) {
                throw new AssertionError("async answers come on the main thread");
            }
            events.add("async " + response[0].source + " " + response[0].data);
        }

        public void onCompleted() {
            if (throwsAtEnd) {
                throw new IllegalStateException("subscriber fails");
            }
            events.add("completed");
        }
    }
}
