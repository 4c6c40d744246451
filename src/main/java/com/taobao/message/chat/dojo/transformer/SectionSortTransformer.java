package com.taobao.message.chat.dojo.transformer;

import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.inner2.Transformer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Orders the conversation list's rows (the "list" state): stuck rows first, then by
 * "sortPriority", highest first, then the latest message first.
 */
public class SectionSortTransformer implements Transformer {

    private static final Comparator<Map<String, Object>> ORDER = (a, b) -> {
        int result = Integer.compare(ValueUtil.getInteger(b, "stick", 0), ValueUtil.getInteger(a, "stick", 0));
        if (result == 0) {
            result = Integer.compare(ValueUtil.getInteger(b, "sortPriority", 0), ValueUtil.getInteger(a, "sortPriority", 0));
        }
        if (result == 0) {
            result = Long.compare(time(b), time(a));
        }
        return result;
    };

    @Override
    public Map<String, Object> transform(Action action, Map<String, Object> state) {
        Object list = state.get(ConversationViewTransformer.LIST);
        if (list instanceof List) {
            List<Map<String, Object>> rows = new ArrayList<>((List<Map<String, Object>>) list);
            Collections.sort(rows, ORDER);
            state.put(ConversationViewTransformer.LIST, rows);
        }
        return state;
    }

    private static long time(Map<String, Object> row) {
        Object time = row.get("lastMessageTime");
        return time instanceof Number ? ((Number) time).longValue() : 0L;
    }
}
