// Stand-in for the message SDK's expression image message body (type 103)
// (com.taobao.message.datasdk.facade.message.newmsgbody.NewImageExMsgBody): the expression's name.
package com.taobao.message.datasdk.facade.message.newmsgbody;

import java.util.Map;

public class NewImageExMsgBody {
    private final String name;

    public NewImageExMsgBody(Map<String, Object> originalData, Map<String, Object> localExt) {
        Object value = originalData == null ? null : originalData.get("name");
        name = value == null ? null : String.valueOf(value);
    }

    public String getName() {
        return name;
    }
}
