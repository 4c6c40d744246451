package com.alibaba.wireless.uone;

import com.alibaba.wireless.compute.runtime.ui.ShowUICallBack;

/**
 * Entry of the Uone module, which shows the popup registered under a key. This app registers no
 * popup with it (see UoneInit), so no key shows anything and the callback is never told of a show.
 */
public class Uone {

    public static void show(String uoneKey, ShowUICallBack callBack) {
    }
}
