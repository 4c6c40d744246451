package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressionpkgs;

import com.taobao.message.chat.component.expression.oldwangxin.Account;

/**
 * The account's own packages; its request names the account.
 */
public class GetUserExpressionPkgs {

    public static final class RequestValues {
        private final Account account;

        public RequestValues(Account account) {
            this.account = account;
        }

        public Account getAccount() {
            return account;
        }
    }
}
