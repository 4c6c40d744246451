/*
 * Demonstrates the parameter-group flow: register a `ParamGroup`, resolve it, then read a boolean
 * flag with a default of false. Since no backup is registered, `get` returns null whenever
 * activation is not hit.
 */
package com.alibaba.wireless.valve.demo.param;

import com.alibaba.wireless.valve.ParamGroup;
import com.alibaba.wireless.valve.Valve;

public class Client {

    public void clientLogic() {
        // 注册桶子实验
        ParamGroup paramGroup = new ParamGroup("AB_", "2553");
        Valve.put(paramGroup);

        ParamGroup iParamGroup = Valve.get("AB_", "2553");
        if(iParamGroup != null) {
            prefetch(iParamGroup.getValueAsBoolean("prefetch", false));
        }
    }

    // 行为业务功能逻辑
    private void prefetch(boolean prefetch) {
    }
}
