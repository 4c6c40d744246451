// Stand-in for the mini-app engine's executor service type (com.alibaba.ariver.kernel.common.service.executor):
// what the app implements to give the engine its threads. The engine itself is not rebuilt.
package com.alibaba.ariver.kernel.common.service.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public interface RVExecutorService {

    Executor getExecutor(ExecutorType type);

    ScheduledThreadPoolExecutor getScheduledExecutor();

    String getCurrentScheduleType();
}
