package com.alibaba.wireless.model.service;

import com.alibaba.wireless.model.Request;
import com.alibaba.wireless.model.observable.IDataObserver;
import com.alibaba.wireless.model.pipeline.IDataPipeline;

/**
 * Runs a request through the pipelines added to it and tells the observer their answers.
 */
public interface IDataService {

    void sync(IDataPipeline pipeline);

    void async(IDataPipeline pipeline);

    void execute(Request request, IDataObserver observer);
}
