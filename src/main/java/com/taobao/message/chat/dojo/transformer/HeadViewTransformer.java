package com.taobao.message.chat.dojo.transformer;

import com.taobao.message.chat.dojo.source.MessageCenterSouce;
import com.taobao.message.chat.dojo.source.NetworkSource;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.inner2.Transformer;

import java.util.HashMap;
import java.util.Map;

/**
 * The tip above the conversation list, the "headView" state: with no network (NetworkSource's 0)
 * a network tip; else, when the message center is signed out, a sign-in tip that the
 * messageLogin event handler answers; else none (null).
 */
public class HeadViewTransformer implements Transformer {
    public static final String HEAD_VIEW = "headView";

    @Override
    public Map<String, Object> transform(Action action, Map<String, Object> state) {
        Map<String, Object> head = null;
        Object messageCenter = state.get(MessageCenterSouce.NAME);
        if (ValueUtil.getInteger(state.get(NetworkSource.NAME), -1) == 0) {
            head = tip("network", "当前网络不可用，请检查网络设置");
        } else if (messageCenter instanceof Map && !ValueUtil.getBoolean((Map<?, ?>) messageCenter, "login")) {
            head = tip("login", "消息服务未连接，点击重新连接");
        }
        state.put(HEAD_VIEW, head);
        return state;
    }

    private static Map<String, Object> tip(String type, String text) {
        Map<String, Object> tip = new HashMap<>();
        tip.put("type", type);
        tip.put("text", text);
        return tip;
    }
}
