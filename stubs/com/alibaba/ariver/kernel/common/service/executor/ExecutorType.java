// Stand-in for the mini-app engine's executor kinds (com.alibaba.ariver.kernel.common.service.executor):
// the kinds the app's executor service hands out threads for. The engine itself is not rebuilt.
package com.alibaba.ariver.kernel.common.service.executor;

public enum ExecutorType {
    UI, SYNC, NORMAL, IDLE, URGENT
}
