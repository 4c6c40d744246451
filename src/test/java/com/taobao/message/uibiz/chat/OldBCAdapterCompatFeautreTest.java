package com.taobao.message.uibiz.chat;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.taobao.message.chat.component.composeinput.ChatComponent;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.dynamic.container.DynamicContainer;
import com.taobao.message.kit.core.GlobalContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Each open chat registers its BC adapter under its account and channel; closing it lets the adapter go.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OldBCAdapterCompatFeautreTest {

    private static ChatComponent openChat(FragmentActivity activity, String identity) {
        Bundle param = new Bundle();
        param.putString("datasourceType", "im_bc");
        ChatComponent page = new ChatComponent();
        page.onCreate(new RuntimeContext(new DynamicContainer(activity, identity), param));
        page.addExtension(new OldBCAdapterCompatFeautre());
        page.componentWillMount(null);
        return page;
    }

    @Test
    public void closingAChatReleasesItsAdapterWhileAnotherAccountsChatStaysOpen() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChatComponent first = openChat(activity, "bc-seller-a");
        ChatComponent second = openChat(activity, "bc-seller-b");

        first.componentWillUnmount();
        assertNull(GlobalContainer.getInstance().get(MPChatBizComponentService.class, "bc-seller-a", "im_bc"));
        assertNotNull(GlobalContainer.getInstance().get(MPChatBizComponentService.class, "bc-seller-b", "im_bc"));
        second.componentWillUnmount();
    }
}
