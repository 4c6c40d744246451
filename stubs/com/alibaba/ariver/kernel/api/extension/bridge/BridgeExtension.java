// Stand-in for the mini-app engine's bridge extension type (com.alibaba.ariver.kernel.api.extension.bridge): a set of JS API actions a mini app may call. The engine itself is not rebuilt.
package com.alibaba.ariver.kernel.api.extension.bridge;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.security.Permission;

public interface BridgeExtension extends Extension {
    void onInitialized();

    void onFinalized();

    Permission permit();
}
