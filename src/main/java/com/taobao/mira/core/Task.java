/*
 * Runs a MediaIO through an ordered list of processors, each one receiving the previous one's
 * output. With a worker thread, process queues the frame as a message on a dedicated
 * HandlerThread, and handleMessage runs the pipeline there and reports the final MediaIO to the
 * stored callback. Without a worker thread, the pipeline runs inline on the caller's thread.
 * destroy drops queued frames, destroys the processors on the thread that runs them, and stops
 * that thread.
 */
package com.taobao.mira.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.taobao.mira.MonitorManager;
import com.taobao.mira.core.model.MediaIO;
import com.taobao.mira.core.processor.Processor;

import java.util.ArrayList;

/**
 * task
 */
public class Task implements Handler.Callback {

    /**
     * Message code for frame work; handleMessage ignores any other code.
     */
    private final static int MSG_DATA_PROCESS = 1000;
    private ArrayList<Processor> mPipe = new ArrayList<>();
    private boolean mUseWorkerThread;
    private boolean mNeedCopyData;


    private HandlerThread mHandlerThread;
    private Handler mHandler;

    public Task() {
        mUseWorkerThread = false;
        mNeedCopyData = false;
    }

    /**
     * When useWorkerThread is true, the thread is started here and the handler is bound to its
     * looper with this object as callback, so every queued frame lands in handleMessage.
     */
    public Task(boolean useWorkerThread, boolean needCopyData) {
        mUseWorkerThread = useWorkerThread;
        mNeedCopyData = needCopyData;
        if (mUseWorkerThread) {
            mHandlerThread = new HandlerThread("TaskThread");
            mHandlerThread.start();
            mHandler = new Handler(mHandlerThread.getLooper(), this);
        }

    }

    /**
     * The order of these calls sets the pipeline order; each processor is also registered with
     * MonitorManager.
     */
    public void addProcessor(Processor processor) {
        mPipe.add(processor);
        MonitorManager.getInstance().addProcessor(processor);
    }

    /**
     * One field shared by all frames and read only when a queued frame runs, so it holds whichever
     * callback the most recent process call stored.
     */
    private ITaskCallback mPipelineCallback;

    public void process(MediaIO data, ITaskCallback callback) {
        mPipelineCallback = callback;
        if (mUseWorkerThread) {
            Message message = Message.obtain();
            message.what = MSG_DATA_PROCESS;
            message.obj = data;
            mHandler.sendMessage(message);
        } else {
            for (int i = 0; i < mPipe.size(); i++) {
                data = mPipe.get(i).process(data);
            }
        }
    }


    public void destroy() {
        if (mHandler != null) {
            // Clearing with null removes every pending frame message, so only a frame that is
            // already running completes before the processors are destroyed.
            mHandler.removeCallbacksAndMessages(null);
        }
        Runnable destroyPipe = new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < mPipe.size(); i++) {
                    mPipe.get(i).destroy();
                }
            }
        };
        if (mHandler != null) {
            // On the worker the processors are destroyed after a frame that is already running, so
            // they never run while being destroyed.
            mHandler.post(destroyPipe);
        } else {
            destroyPipe.run();
        }
        if (mHandlerThread != null) {
            // quitSafely lets a message that is already running finish, and still runs the destroy
            // posted above before the thread ends.
            mHandlerThread.quitSafely();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_DATA_PROCESS) {
            if (msg.obj instanceof MediaIO) {
                MediaIO data = (MediaIO) msg.obj;
                // With processors A then B, the frame goes into A, A's result goes into B, and B's
                // result reaches onSuccess.
                for (int i = 0; i < mPipe.size(); i++) {
                    data = mPipe.get(i).process(data);
                }
                if (mPipelineCallback != null) {
                    mPipelineCallback.onSuccess(data);
                }
            }
        }
        // Returning false lets the Handler fall through to its own handleMessage, which this plain
        // Handler leaves empty.
        return false;
    }

    public interface ITaskCallback {
        void onSuccess(MediaIO data);

        void onError(String msg);
    }
}
