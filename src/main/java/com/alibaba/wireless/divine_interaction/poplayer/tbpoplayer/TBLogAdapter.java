/*
 * Implements PopLayer's log hooks in two paths. Plain Logi and Loge calls print to the PopLayer
 * console only while its debug activity reports debugging as started. Track calls go to the app
 * log under the "Poplayer" tag, and only when detail tracking is on and TrackConfigManager enables
 * the action's category for the given level. Every method catches all throwables, so logging never
 * throws back into PopLayer.
 */
package com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer;

import com.alibaba.poplayer.norm.ITrackLogAdapter;
import com.alibaba.poplayer.utils.ConsoleLogger;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.alibaba.poplayerconsole.PopLayerConsole;
import com.alibaba.poplayerconsole.PopLayerDebugActivity;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.track.TrackConfigManager;

public class TBLogAdapter implements ITrackLogAdapter {

    private static final String TLogTagCommon = "Common";
    private static final String TLogTag = "Poplayer";

    @Override
    public void Logi(String format, Object... params) {
        try {
            if (PopLayerDebugActivity.isStartDebug()) {

                String content = "";

                // With no params the format is printed verbatim, so a literal '%' in it is not
                // parsed by String.format.
                if (params.length == 0) {
                    content = format;
                } else {
                    content = String.format(format, params);
                }

                PopLayerConsole.print(content, ConsoleLogger.Level.I);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void Loge(String content) {
        try {
            if (PopLayerDebugActivity.isStartDebug()) {
                PopLayerConsole.print(content, ConsoleLogger.Level.E);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void Logi(boolean isOpenDetailTrack, String formatMsg, String action, String component, String name, Object... params) {

        if (isOpenDetailTrack == false) {
            return;
        }

        try {
            // Info track messages check the category with level argument 3; Loge below uses 1.
            if (TrackConfigManager.instance().getTLogCategoryEnable(action, 3)) {
                Log.i(TLogTag, PopLayerLog.generateTrackMsg(action, component, name, params));
            }
        } catch (Throwable exception) {
            // Failures fall back to console logging, which shows only in debug mode; a null
            // message becomes a fixed text.
            Loge(exception.getMessage() != null ? exception.getMessage() : "TBLogAdapter.Logi.error");
        }
    }

    @Override
    public void Loge(boolean isOpenDetailTrack, String formatMsg, String action, String component, String errorCode) {

        if (isOpenDetailTrack == false) {
            return;
        }

        try {
            if (TrackConfigManager.instance().getTLogCategoryEnable(action, 1)) {
                Log.e(TLogTag, PopLayerLog.generateTrackMsg(action, component, errorCode));
            }
        } catch (Throwable exception) {
            Loge(exception.getMessage() != null ? exception.getMessage() : "TBLogAdapter.Loge.error");
        }
    }
}
