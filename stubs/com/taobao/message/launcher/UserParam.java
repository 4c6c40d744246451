// Stand-in for the message SDK's account parameter (com.taobao.message.launcher.UserParam): the
// identifier the SDK keeps the account's data under, the account's own id and its account type.
package com.taobao.message.launcher;

public class UserParam {
    private final String identifier;
    private final String userId;
    private final String accountType;

    public UserParam(String identifier, String userId, String accountType) {
        this.identifier = identifier;
        this.userId = userId;
        this.accountType = accountType;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getUserId() {
        return userId;
    }

    public String getAccountType() {
        return accountType;
    }
}
