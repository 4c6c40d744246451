// Stand-in for the message kit's data provider call context
// (com.taobao.message.kit.dataprovider.CallContext): what a load was asked with.
package com.taobao.message.kit.dataprovider;

import java.util.HashMap;
import java.util.Map;

public class CallContext {
    public final Map<String, Object> params = new HashMap<>();
}
