// Stand-in for com.taobao.android.dinamic.property.DinamicProperty (Dinamic renderer, not served): a
// node's template properties, kept on its view under DinamicTagKey.PROPERTY_KEY.
package com.taobao.android.dinamic.property;

import java.util.HashMap;
import java.util.Map;

public class DinamicProperty {
    public Map<String, String> eventProperty = new HashMap<>();
}
