// Stand-in for the PopLayer SDK's BaseConfigItem (com.alibaba.poplayer.trigger): one layer config,
// here only its uuid.
package com.alibaba.poplayer.trigger;

public class BaseConfigItem {
    public String uuid;
}
