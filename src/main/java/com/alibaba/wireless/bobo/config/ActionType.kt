package com.alibaba.wireless.bobo.config

/**
 * Types of the rehoboam actions the BoBo runtime takes on (the "type" of an action message).
 */
enum class ActionType(val value: String) {
    REVOKE_REMOTE_API("revokeRemoteApi"),
    LOCAL_EXECUTE("localExecute"),
    REMIND("remind")
}
