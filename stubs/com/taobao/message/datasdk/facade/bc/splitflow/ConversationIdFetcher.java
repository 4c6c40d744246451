// Stand-in for the message SDK's BC id helper (com.taobao.message.datasdk.facade.bc.splitflow.ConversationIdFetcher):
// the user id a BC conversation is kept under; a nick with a site prefix ("cnalichn", "cntaobao")
// is kept under the nick without it.
package com.taobao.message.datasdk.facade.bc.splitflow;

public class ConversationIdFetcher {
    private static final String[] PREFIXES = {"cnalichn", "cntaobao"};

    public static String fetchConversationId(String targetId) {
        if (targetId == null) {
            return null;
        }
        for (String prefix : PREFIXES) {
            if (targetId.startsWith(prefix)) {
                return targetId.substring(prefix.length());
            }
        }
        return targetId;
    }
}
