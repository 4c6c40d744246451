package com.taobao.message.chat.interactive.data;

import java.util.List;
import java.util.Map;

/** What the interactive viewer holds of a message for its danmaku: its comments as the comment list answers them. */
public class InteractiveDetailDomain {

    /** Each comment's "text" and the commenter's "head" (avatar). */
    public List<Map<String, Object>> commentList;
}
