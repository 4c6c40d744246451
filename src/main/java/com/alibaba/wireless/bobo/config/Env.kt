package com.alibaba.wireless.bobo.config

/**
 * Where the BoBo runtime runs: the action name it handles, the scene and the live room.
 */
class Env(val name: String = "", val scene: Scene? = null, val liveId: String? = null)
