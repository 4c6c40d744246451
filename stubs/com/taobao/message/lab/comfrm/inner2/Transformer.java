// Stand-in for the message component framework's state transformer
// (com.taobao.message.lab.comfrm.inner2.Transformer): after an action, turns the page's state (the
// sources' data by name) into what its views bind.
package com.taobao.message.lab.comfrm.inner2;

import com.taobao.message.lab.comfrm.core.Action;

import java.util.Map;

public interface Transformer {
    Map<String, Object> transform(Action action, Map<String, Object> state);
}
