// Stand-in for the message UI kit's page opener (com.taobao.message.uikit.other.PageHandler): the
// host registers one in GlobalContainer to open a page address.
package com.taobao.message.uikit.other;

import android.os.Bundle;

public interface PageHandler {
    void open(PageInfo pageInfo, Bundle options);
}
