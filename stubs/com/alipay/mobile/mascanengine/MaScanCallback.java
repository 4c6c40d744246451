// Stand-in for the code recognition engine (com.alipay.mobile.mascanengine): where recognised
// codes are delivered.
package com.alipay.mobile.mascanengine;

import java.util.List;

public interface MaScanCallback {
    void onResultMa(MultiMaScanResult result);

    boolean onMaCodeInterceptor(List<String> codeList);
}
