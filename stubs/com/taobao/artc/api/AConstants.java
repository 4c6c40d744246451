// Stand-in for the real-time call SDK's AConstants (com.taobao.artc.api): the channel, video
// profile, log level and error-event names its engine takes and reports.
package com.taobao.artc.api;

public class AConstants {

    public enum ArtcChannelProfile {
        ARTC_CHANNEL_PROFILE_COMMUNICATION
    }

    public enum ArtcVideoProfile {
        ARTC_VIDEO_PROFILE_360P_15FPS,
        ARTC_VIDEO_PROFILE_720P_20FPS
    }

    public enum ArtcLogLevel {
        ARTC_LOG_WARN,
        ARTC_LOG_ERROR
    }

    public enum ArtcErrorEvent {
        ARTC_EVENT_CAMERA_UNAVAILABLE,
        ARTC_EVENT_SIGNALING_JOINEDCHANNEL,
        ARTC_EVENT_SIGNALING_JOININGCHANNEL
    }
}
