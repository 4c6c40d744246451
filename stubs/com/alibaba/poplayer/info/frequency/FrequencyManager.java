// Stand-in for the PopLayer SDK's frequency control (com.alibaba.poplayer.info.frequency): a
// layer's current frequency window and the pops in each window.
package com.alibaba.poplayer.info.frequency;

import java.util.HashMap;
import java.util.Map;

public class FrequencyManager {

    public static class FrequencyInfo {
        public int curFIndex;
        public Map<Long, Integer> popInfoMap = new HashMap<>();
    }
}
