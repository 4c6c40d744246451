// Stand-in for the privacy SDK's authorisation states (com.alibaba.wireless.aliprivacy).
package com.alibaba.wireless.aliprivacy;

public enum AuthStatus {
    /** Granted. */
    GRANTED,
    /** Refused before; the system would ask again. */
    DENIED,
    /** Never asked, or refused for good: the system can't tell which. */
    FIRST_TIME_OR_NEVER_AGAIN
}
