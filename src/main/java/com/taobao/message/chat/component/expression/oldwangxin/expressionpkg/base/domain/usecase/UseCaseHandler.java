package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs use cases on a worker thread and hands their answers back on the main thread.
 */
public class UseCaseHandler {
    private static final UseCaseHandler sInstance = new UseCaseHandler();

    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static UseCaseHandler getInstance() {
        return sInstance;
    }

    public <T extends UseCase.RequestValues, R extends UseCase.ResponseValue> void execute(
            final UseCase<T, R> useCase, T values, UseCase.UseCaseCallback<R> callback) {
        execute(useCase, values, 0, callback);
    }

    /** The priority orders nothing here: every use case gets a worker at once. */
    public <T extends UseCase.RequestValues, R extends UseCase.ResponseValue> void execute(
            final UseCase<T, R> useCase, T values, int priority, final UseCase.UseCaseCallback<R> callback) {
        useCase.setRequestValues(values);
        useCase.setUseCaseCallback(new UseCase.UseCaseCallback<R>() {
            @Override
            public void onSuccess(R response) {
                mMainHandler.post(() -> callback.onSuccess(response));
            }

            @Override
            public void onError(R response) {
                mMainHandler.post(() -> callback.onError(response));
            }

            @Override
            public void onPaused(R response) {
                mMainHandler.post(() -> callback.onPaused(response));
            }

            @Override
            public void onCancel(R response) {
                mMainHandler.post(() -> callback.onCancel(response));
            }

            @Override
            public void onWaiting(R response) {
                mMainHandler.post(() -> callback.onWaiting(response));
            }

            @Override
            public void onProgress(R response) {
                mMainHandler.post(() -> callback.onProgress(response));
            }
        });
        mExecutor.execute(useCase::run);
    }
}
