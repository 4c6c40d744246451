// Stand-in for the message SDK kit's sampling helper (com.taobao.message.kit.apmmonitor.toolbox.SamplingManager):
// acts for a share of hit out of total, drawn at random on each call.
package com.taobao.message.kit.apmmonitor.toolbox;

import java.util.Random;

public class SamplingManager {
    private static final SamplingManager INSTANCE = new SamplingManager();
    private final Random random = new Random();

    public static SamplingManager getInstance() {
        return INSTANCE;
    }

    /** True for hit out of total calls; defaultValue answers when total is not positive. */
    public boolean shouldAct(int hit, int total, boolean defaultValue) {
        if (total <= 0) {
            return defaultValue;
        }
        return random.nextInt(total) < hit;
    }
}
