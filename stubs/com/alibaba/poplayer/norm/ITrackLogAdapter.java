// Stand-in for the PopLayer SDK's ITrackLogAdapter (com.alibaba.poplayer.norm): where the engine's
// console lines and tracked log lines go.
package com.alibaba.poplayer.norm;

public interface ITrackLogAdapter {

    void Logi(String format, Object... params);

    void Loge(String content);

    void Logi(boolean isOpenDetailTrack, String formatMsg, String action, String component, String name, Object... params);

    void Loge(boolean isOpenDetailTrack, String formatMsg, String action, String component, String errorCode);
}
