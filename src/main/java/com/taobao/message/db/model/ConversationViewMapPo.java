package com.taobao.message.db.model;

/** A row of the message database's table of {@link com.taobao.message.db.dao.ConversationViewMapPoDao}; only its key. */
public class ConversationViewMapPo extends KeyOnlyPO {
}
