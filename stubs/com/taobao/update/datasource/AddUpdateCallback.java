// Stand-in for the update SDK's callback (com.taobao.update.datasource): told the update types found
// in update info that was added.
package com.taobao.update.datasource;

import java.util.List;

public interface AddUpdateCallback {
    boolean onAdded(List<String> types);
}
