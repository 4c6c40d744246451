package com.alibaba.wireless.user;

import android.os.Bundle;

/**
 * A login listener that is also told the outcome as a code: 1 success, 2 cancel, 0 failure,
 * 3 signed out (with the logout type in the bundle when there is one).
 */
public interface MultiLoginListener extends LoginListener {

    void onCallback(int code, Bundle bundle);
}
