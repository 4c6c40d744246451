package com.alibaba.wireless.model.service.impl;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.model.Request;
import com.alibaba.wireless.model.Response;
import com.alibaba.wireless.model.observable.IDataObserver;
import com.alibaba.wireless.model.pipeline.IDataPipeline;
import com.alibaba.wireless.model.service.IDataService;

import java.util.ArrayList;
import java.util.List;

/**
 * The sync pipelines answer on the caller's thread, in the order added; the async ones in the
 * background, their answers (in the order added) handed to the observer on the main thread. The
 * run is completed after the last answers.
 */
public class DataServiceImpl implements IDataService {

    private final List<IDataPipeline> mSyncPipelines = new ArrayList<>();
    private final List<IDataPipeline> mAsyncPipelines = new ArrayList<>();

    @Override
    public synchronized void sync(IDataPipeline pipeline) {
        if (pipeline != null) {
            mSyncPipelines.add(pipeline);
        }
    }

    @Override
    public synchronized void async(IDataPipeline pipeline) {
        if (pipeline != null) {
            mAsyncPipelines.add(pipeline);
        }
    }

    @Override
    public void execute(final Request request, final IDataObserver observer) {
        final List<IDataPipeline> syncPipelines;
        final List<IDataPipeline> asyncPipelines;
        synchronized (this) {
            syncPipelines = new ArrayList<>(mSyncPipelines);
            asyncPipelines = new ArrayList<>(mAsyncPipelines);
        }
        observer.onPrepare();
        if (!syncPipelines.isEmpty()) {
            observer.onSyncResult(call(syncPipelines, request));
        }
        if (asyncPipelines.isEmpty()) {
            observer.onCompleted();
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        AliThreadPool.runInBackground(new Runnable() {
            @Override
            public void run() {
                final Response[] responses = call(asyncPipelines, request);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        observer.onAsyncResult(responses);
                        observer.onCompleted();
                    }
                });
            }
        });
    }

    private static Response[] call(List<IDataPipeline> pipelines, Request request) {
        Response[] responses = new Response[pipelines.size()];
        for (int i = 0; i < responses.length; i++) {
            responses[i] = pipelines.get(i).call(request);
        }
        return responses;
    }
}
