// Stand-in for the PopLayer SDK's OnePopModule (com.alibaba.poplayer.track.module): the tracked
// facts of one pop, and why a pop was lost.
package com.alibaba.poplayer.track.module;

public class OnePopModule {

    public String loadTime;

    public enum OnePopLoseReasonCode {
        OnViewErrorClose
    }
}
