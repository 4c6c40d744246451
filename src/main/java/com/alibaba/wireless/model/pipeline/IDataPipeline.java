package com.alibaba.wireless.model.pipeline;

import com.alibaba.wireless.model.Request;
import com.alibaba.wireless.model.Response;

/**
 * One source of data for a request; null when it has nothing for it.
 */
public interface IDataPipeline {

    Response call(Request request);
}
