// Stand-in for the message SDK's open-point context (com.taobao.message.datasdk.facade.openpoint.UserContext):
// the account and channel an open point serves.
package com.taobao.message.datasdk.facade.openpoint;

public class UserContext {
    private final String identifier;
    private final String type;

    public UserContext(String identifier, String type) {
        this.identifier = identifier;
        this.type = type;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getType() {
        return type;
    }
}
