package com.taobao.message.chat.dojo.source;

import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.message.launcher.login.ILoginService;
import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.core.ActionDispatcher;
import com.taobao.message.lab.comfrm.inner2.Source;
import com.taobao.message.lab.comfrm.support.UserIdentifier;

import java.util.HashMap;
import java.util.Map;

/**
 * Whether the account is signed in to the message center ("im_bc", the channel the app signs in
 * on), as the "messageCenter" state {"login": boolean}, sent at once and again on each sign-in,
 * failed sign-in, sign-out or kick-out. Before the message SDK runs for the account it is
 * signed out.
 */
public class MessageCenterSouce implements Source, UserIdentifier {
    public static final String NAME = "messageCenter";

    private String mIdentifier;
    private ILoginService mLoginService;
    private EventListener mListener;

    @Override
    public void subscribe(Map<String, Object> props, ActionDispatcher dispatcher) {
        mLoginService = MsgSdkAPI.getInstance().getLoginService(mIdentifier, "im_bc");
        if (mLoginService != null) {
            mListener = event -> send(dispatcher);
            mLoginService.registerLoginListener(mListener);
        }
        send(dispatcher);
    }

    private void send(ActionDispatcher dispatcher) {
        Map<String, Object> state = new HashMap<>();
        state.put("login", mLoginService != null && mLoginService.isLogin());
        dispatcher.dispatch(new Action(NAME, state));
    }

    @Override
    public void dispose() {
        if (mLoginService != null) {
            mLoginService.unRegisterListener(mListener);
        }
    }

    @Override
    public void identifier(String identifier) {
        this.mIdentifier = identifier;
    }
}
