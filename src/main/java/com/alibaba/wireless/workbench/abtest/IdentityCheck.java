package com.alibaba.wireless.workbench.abtest;

import com.alibaba.wireless.valve.Valve;

/**
 * Workbench AB test: registers its groups with Valve and keeps whether the new workbench is on.
 */
public class IdentityCheck {

    public static boolean useNewWorkbench = false;

    public static void init() {
        Valve.put(new AllOpenGroup());
        Valve.put(new E1Group());
        Valve.put(new BackUpGroup());
        InteractiveAB group = Valve.get("AB_", "3591");
        if (group != null) {
            useNewWorkbench = group.workbenchNew;
        }
    }
}
