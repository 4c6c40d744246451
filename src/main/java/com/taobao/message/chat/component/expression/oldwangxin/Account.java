package com.taobao.message.chat.component.expression.oldwangxin;

import java.io.Serializable;

/**
 * The account an expression screen works for: its message identity and its long id (lid), under
 * which its packages are stored.
 */
public class Account implements Serializable {
    private final String identity;
    private final String lid;

    public Account(String identity, String lid) {
        this.identity = identity;
        this.lid = lid;
    }

    public String getIdentity() {
        return identity;
    }

    public String getLid() {
        return lid;
    }
}
