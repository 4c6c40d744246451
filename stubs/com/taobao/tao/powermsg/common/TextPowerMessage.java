// Stand-in for the push-message SDK's TextPowerMessage (com.taobao.tao.powermsg.common): a text
// message to a topic, with its business code and extra values.
package com.taobao.tao.powermsg.common;

import java.util.Map;

public class TextPowerMessage extends PowerMessage {

    public int bizCode;
    public String text;
    public Map<String, String> value;
}
