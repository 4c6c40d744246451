package com.taobao.message.service.rx;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.wireless.im.init.MemberSignIn;
import com.taobao.message.launcher.api.LocalMessageService;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.message.service.rx.service.RxMessageService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageResult;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RxMessageServiceTest {

    private static Message message(String id, String ccode, long time) {
        Message message = new Message(new MsgCode(id, id));
        message.setConversationCode(ccode);
        message.setSortTimeMicrosecond(time);
        return message;
    }

    @Test
    public void listsTheConversationsMessagesOfTheSignedInAccount() {
        Application app = RuntimeEnvironment.getApplication();
        String member = MemberSignIn.signIn(app);
        ((LocalMessageService) MsgSdkAPI.getInstance().getDataService(member, "im_bc").getMessageService())
                .arrive(Arrays.asList(message("1", "c1", 1), message("2", "c2", 2), message("3", "c1", 3)));

        RxMessageService service = RxService.get(RxMessageService.class, member, "im_bc");
        MessageResult result = service.listMessageByFilter("c1", null, null, 20, FetchType.FetchTypeNew, null).blockingFirst();

        assertEquals("im_bc", service.getType());
        assertEquals(2, result.getData().size());
        assertEquals("3", result.getData().get(1).getCode().getMessageId());
    }
}
