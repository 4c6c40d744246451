package com.taobao.mira.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.taobao.mira.core.model.MediaIO;
import com.taobao.mira.core.processor.Processor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** A task that runs its pipeline on a worker thread. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaskTest {

    @Test
    public void aTaskDestroyedMidFrameDestroysItsProcessorOnlyAfterTheFrame() throws Exception {
        final CountDownLatch entered = new CountDownLatch(1);
        final CountDownLatch release = new CountDownLatch(1);
        final CountDownLatch destroyed = new CountDownLatch(1);
        final List<String> steps = Collections.synchronizedList(new ArrayList<String>());
        Task task = new Task(true, false);
        task.addProcessor(new Processor() {
            @Override
            public MediaIO process(MediaIO mediaIO) {
                entered.countDown();
                try {
                    release.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                steps.add("processed");
                return mediaIO;
            }

            @Override
            public void destroy() {
                steps.add("destroyed");
                destroyed.countDown();
            }
        });

        task.process(new MediaIO(), null);
        assertTrue(entered.await(5, TimeUnit.SECONDS));
        task.destroy();
        release.countDown();

        assertTrue(destroyed.await(5, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("processed", "destroyed"), steps);
    }
}
