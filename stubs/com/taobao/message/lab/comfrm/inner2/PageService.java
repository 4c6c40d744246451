// Stand-in for the message component framework's page service
// (com.taobao.message.lab.comfrm.inner2.PageService): the page's activity.
package com.taobao.message.lab.comfrm.inner2;

import android.app.Activity;

public interface PageService {
    Activity getActivity();
}
