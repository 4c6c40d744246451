// Stand-in for the mini-app engine's extension type (com.alibaba.ariver.kernel.api.extension). The engine itself is not rebuilt.
package com.alibaba.ariver.kernel.api.extension;

public interface Extension {
}
