// Stand-in for the AliWeex SDK (com.alibaba.aliweex): where Weex reads its remote switches.
package com.alibaba.aliweex;

public interface IConfigAdapter {
    String getConfig(String group, String key, String defaultValue);
}
