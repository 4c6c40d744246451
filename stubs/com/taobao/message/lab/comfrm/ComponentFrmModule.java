// Stand-in for the message component framework's module entry
// (com.taobao.message.lab.comfrm.ComponentFrmModule). The framework's page runtime, which reads a
// page's layout config and builds its sources, transformers and event handlers from ClassPool, is
// not here, so there is nothing to set up: init() and init(bizType) only let the callers run.
package com.taobao.message.lab.comfrm;

public class ComponentFrmModule {

    /** The framework's own setup. */
    public static void init() {
    }

    /** The setup of one business's page configs. */
    public static void init(String bizType) {
    }
}
