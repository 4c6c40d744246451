// Stand-in for the tracking SDK's UT plug-in base (com.ut.mini.module.plugin): a plug-in names the
// event ids it wants and may add args to each event dispatched to it.
package com.ut.mini.module.plugin;

import java.util.Map;

public abstract class UTPlugin {

    public abstract int[] getAttentionEventIds();

    /** Args to add to the event; none by default. */
    public Map<String, String> onEventDispatch(String pageName, int eventId, String arg1, String arg2, String arg3, Map<String, String> args) {
        return null;
    }
}
