package com.taobao.message.db.model.expression;

import com.taobao.message.db.model.KeyOnlyPO;

/** A row of the message database's table of {@link com.taobao.message.db.dao.ExpressionShopEntityDao}; only its key. */
public class ExpressionShopEntity extends KeyOnlyPO {
}
