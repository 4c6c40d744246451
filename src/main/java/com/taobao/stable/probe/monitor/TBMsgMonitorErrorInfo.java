/*
 * Holds one monitoring error as a numeric code plus an optional description, printed as "describe
 * | code".
 */
package com.taobao.stable.probe.monitor;

import android.text.TextUtils;

import androidx.annotation.NonNull;

public class TBMsgMonitorErrorInfo implements Comparable<TBMsgMonitorErrorInfo> {

    public int code;
    public String describe;

    public TBMsgMonitorErrorInfo(int code) {
        this.code = code;
    }

    public TBMsgMonitorErrorInfo(int code, String describe) {
        this.code = code;
        this.describe = describe;
    }

    /**
     * Returns 0 only when the codes match and both descriptions are non-empty and equal, and
     * returns 1 otherwise. It therefore acts as an equality test, not an ordering, and two entries
     * without descriptions never compare equal.
     */
    @Override
    public int compareTo(@NonNull TBMsgMonitorErrorInfo i) {
        if (this.code == i.code
                && !TextUtils.isEmpty(this.describe)
                && !TextUtils.isEmpty(i.describe)
                && this.describe.equals(i.describe)) {
            return 0;
        }
        return 1;
    }

    @NonNull
    public String toString() {
        return this.describe + " | " + this.code;
    }
}
