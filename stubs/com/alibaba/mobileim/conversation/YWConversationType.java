// Stand-in for the legacy IM SDK's conversation types (com.alibaba.mobileim.conversation): a chat
// with one person, with a shop, or in a group (tribe), each with its number.
package com.alibaba.mobileim.conversation;

public enum YWConversationType {
    P2P(1), SHOP(2), Tribe(3);

    private final int value;

    YWConversationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
