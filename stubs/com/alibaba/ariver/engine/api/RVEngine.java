// Stand-in for the mini-app engine's render engine type (com.alibaba.ariver.engine.api). The engine itself is not rebuilt.
package com.alibaba.ariver.engine.api;

public interface RVEngine {
}
