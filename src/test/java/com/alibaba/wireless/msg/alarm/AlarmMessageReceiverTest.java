package com.alibaba.wireless.msg.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.alibaba.wireless.msg.messagev2.basemodel.SystemMessage;
import com.alibaba.wireless.msg.messagev2.dispatcher.MessageDispatcher;
import com.alibaba.wireless.msg.messagev2.interfaces.IMessageListener;
import com.alibaba.wireless.msg.model.MessageContext;
import com.alibaba.wireless.util.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlarmMessageReceiverTest {

    private final List<SystemMessage> shown = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        MessageDispatcher.pushMessageDispatchInstance().addMessageListener(new IMessageListener() {
            @Override
            public void onMessageArrive(MessageContext messageContext) {
                shown.add(messageContext.getMessage());
            }
        });
    }

    private static SystemMessage message(long showTime) {
        SystemMessage message = new SystemMessage();
        message.setMessageId(42);
        message.setTitle("price drop");
        message.setClientShowTime(showTime);
        return message;
    }

    @Test
    public void aMessageForLaterIsPutOnTheAlarmListInsteadOfShown() {
        long later = System.currentTimeMillis() + 60_000;

        assertFalse(MessageDispatcher.pushMessageDispatchInstance().dispatch(new MessageContext(message(later))));

        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarmManager).peekNextScheduledAlarm());
        assertEquals(later, shadowOf(alarmManager).peekNextScheduledAlarm().getTriggerAtMs());
        assertTrue(MessageDispatcher.pushMessageDispatchInstance().dispatch(new MessageContext(message(0))));
    }

    @Test
    public void theAlarmBroadcastShowsTheMessageAtOnce() {
        Intent intent = new Intent(AlarmMessageReceiver.ACTION_MESSAGE_ALARM);
        intent.putExtra(AlarmMessageReceiver.KEY_MESSAGE_TO_ALARM, message(System.currentTimeMillis() + 60_000));

        new AlarmMessageReceiver().onReceive(app, intent);

        assertEquals(1, shown.size());
        assertEquals("price drop", shown.get(0).getTitle());
        assertEquals(0, shown.get(0).getClientShowTime());
    }
}
