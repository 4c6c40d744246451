// Stand-in for the mini-app engine's proxy registry (com.alibaba.ariver.kernel.common): only the
// printer type that the app's start-up printer implements. The engine itself is not rebuilt.
package com.alibaba.ariver.kernel.common;

public class RVProxy {

    /** Told each line the engine prints while it starts. */
    public interface Printer {
        void print(String info);
    }
}
