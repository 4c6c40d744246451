package com.alibaba.wireless.bobo.config

/**
 * Scenes a BoBo message is meant for; the value names the scene's mission class, BoBo<value>.
 */
enum class Scene(val value: String) {
    ANCHOR_LIVE_ROOM("anchorLiveRoom"),
    AUDIENCE_LIVE_ROOM("audienceLiveRoom")
}
