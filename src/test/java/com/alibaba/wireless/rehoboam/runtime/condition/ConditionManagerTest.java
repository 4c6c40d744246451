package com.alibaba.wireless.rehoboam.runtime.condition;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.rehoboam.runtime.netdata.ListData;
import com.alibaba.wireless.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/**
 * A task node's native decision on the current event, as the task list's reply defines it: a
 * numeric condition holds when the event's number does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConditionManagerTest {

    @Test
    public void aNumericConditionOnTheEventComparesAsNumbers() {
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
        ListData.TaskDefineBean task = JSON.parseObject("{\"id\":7,\"listId\":\"L1\","
                + "\"match\":[{\"t\":\"currentEvent\",\"v\":\"currentEvent\"}],"
                + "\"decision\":[{\"type\":\"native\",\"expression\":\"${currentEvent.count} > 3\"}]}", ListData.TaskDefineBean.class);

        assertTrue(new ConditionManager().checkCondition(task, event(5)).result);
        assertFalse(new ConditionManager().checkCondition(task, event(2)).result);
    }

    @Test
    public void aLaterConditionThatCannotBeReadFailsTheDecision() {
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
        ListData.TaskDefineBean task = JSON.parseObject("{\"id\":8,\"listId\":\"L1\","
                + "\"match\":[{\"t\":\"currentEvent\",\"v\":\"currentEvent\"}],"
                + "\"decision\":[{\"type\":\"native\",\"expression\":\"${currentEvent.count} > 3\"},"
                + "{\"type\":\"native\",\"expression\":\"${currentEvent.price} > 3\"}]}", ListData.TaskDefineBean.class);

        // the event has no price, so the second condition cannot be evaluated
        assertFalse(new ConditionManager().checkCondition(task, event(5)).result);
    }

    @Test
    public void aTaskThatAlsoMatchesThePageArgsStillReadsTheEvent() {
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
        ListData.TaskDefineBean task = JSON.parseObject("{\"id\":9,\"listId\":\"L1\","
                + "\"match\":[{\"t\":\"currentEvent\",\"v\":\"currentEvent\"},{\"t\":\"currentPageArgs\",\"v\":\"currentPageArgs\"}],"
                + "\"decision\":[{\"type\":\"native\",\"expression\":\"${currentEvent.count} > 3\"}]}", ListData.TaskDefineBean.class);

        assertTrue(new ConditionManager().checkCondition(task, event(5)).result);
    }

    private static Map<String, Object> event(int count) {
        Map<String, Object> event = new HashMap<>();
        event.put("count", count);
        return event;
    }
}
