/*
 * Adds render timing on top of ProcedureImpl for page-load and Weex page procedures. A
 * PerformanceTrack exists only when the topic contains "pageLoad" or "weex_page". Begin and end
 * stamp it with TimeUtils time, chosen stage names open and close its render node, and fragment
 * events mark it. Every override still runs the base behaviour, so procedures with other topics
 * act exactly like ProcedureImpl.
 */
package com.taobao.monitor.procedure;

import com.alibaba.wireless.performance.PerformanceTrack;
import com.alibaba.wireless.performance.PeriodConstants;
import com.taobao.monitor.impl.util.TimeUtils;

import java.util.Map;

public class AliProcedureImpl extends ProcedureImpl {

    /**
     * Null for every other topic, which is why each hook checks it before use.
     */
    private PerformanceTrack performanceTrack;

    AliProcedureImpl(String name, IProcedure parent, boolean independent, boolean parentNeedStats) {
        super(name, parent, independent, parentNeedStats);
        // The choice is made once, at construction, so the topic at creation decides whether
        // tracking happens at all.
        if (topic().contains("pageLoad") || topic().contains("weex_page")){
            performanceTrack = new PerformanceTrack();
        }
    }


    @Override
    public IProcedure begin() {
        IProcedure procedure = super.begin();
        // The track start uses the current TimeUtils time, not a timestamp supplied by the caller.
        if (performanceTrack != null) {
            performanceTrack.begin(TimeUtils.currentTimeMillis());
        }
        return procedure;
    }

    @Override
    public IProcedure end(boolean isSuccess) {
        IProcedure procedure = super.end(isSuccess);
        if (performanceTrack != null) {
            performanceTrack.end(TimeUtils.currentTimeMillis());
        }
        return procedure;
    }

    @Override
    public IProcedure stage(String stageName, long timestamp) {
        IProcedure procedure = super.stage(stageName, timestamp);
        if (performanceTrack != null) {
            // pageLoad is tested first, so a topic holding both substrings follows the page-load
            // stage names and never the Weex ones.
            if (topic().contains("pageLoad")){
                // loadStartTime labels the tree pageLoad and opens the render node;
                // interactiveTime closes it at the given timestamp and marks the render as
                // succeeded.
                if ("loadStartTime".equals(stageName)) {
                    if (performanceTrack != null){
                        performanceTrack.tree.type = "pageLoad";
                        performanceTrack.appendNodeStart(PeriodConstants.RENDER_NODE,timestamp);
                    }
                }
                if ("interactiveTime".equals(stageName)) {
                    if (performanceTrack != null){
                        performanceTrack.appendNodeEnd(PeriodConstants.RENDER_NODE,timestamp);
                        performanceTrack.tree.renderSucceed = true;
                    }
                }
            } else if (topic().contains("weex_page")){
                // Weex pages use wxStartDownLoadBundle and wxInteraction as the same open and
                // close points, and label the tree weexLoad.
                if ("wxStartDownLoadBundle".equals(stageName)){
                    if (performanceTrack != null){
                        performanceTrack.tree.type = "weexLoad";
                        performanceTrack.appendNodeStart(PeriodConstants.RENDER_NODE,timestamp);
                    }
                }
                if ("wxInteraction".equals(stageName)) {
                    if (performanceTrack != null){
                        performanceTrack.appendNodeEnd(PeriodConstants.RENDER_NODE,timestamp);
                        performanceTrack.tree.renderSucceed = true;
                    }
                }
            }
        }
        return procedure;
    }

    @Override
    public IProcedure event(String name, Map<String, Object> payload) {
        if (performanceTrack != null) {
            if ("onFragmentPreAttached".equals(name)) {
                performanceTrack.setIsFragment(true);
            } else if ("onFragmentViewCreated".equals(name)) {
                // Reads wall-clock time from System, unlike begin and end, which read TimeUtils.
                performanceTrack.setFragmentViewCreatedTime(System.currentTimeMillis());
            }
        }

        // Tracking is updated before the base handler runs, which is the reverse of the order used
        // by the stage and lifecycle overrides.
        return super.event(name, payload);
    }
}
