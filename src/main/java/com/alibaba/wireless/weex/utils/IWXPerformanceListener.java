package com.alibaba.wireless.weex.utils;

/**
 * Told of the first screen's data request, its arrival and the end of its render.
 */
public interface IWXPerformanceListener {

    void firstScreenRenderFinished();

    void firstScreenDataRequest(long requestTime);

    void firstScreenDataArrive(long arriveTime);
}
