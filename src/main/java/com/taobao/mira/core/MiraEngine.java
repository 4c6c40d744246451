/*
 * Receives video frames, stamps them with server time and, when the current Config enables item
 * recognition, pushes them through a task holding one recognition processor on a worker thread.
 * The processor's result goes to the registered IMiraCallback. Room, broadcaster, item and ASR
 * text data go into a shared MiraContext that the processor is built with. The static initializer
 * loads the native library and registers the ASR algorithm before any instance exists, and the
 * static init prepares the bundled models. destroy stops the task and the monitor manager that the
 * constructor started.
 */
package com.taobao.mira.core;

import android.content.Context;

import com.taobao.mira.MonitorManager;
import com.taobao.mira.core.adapter.TMiraAdapter;
import com.taobao.mira.core.algorithm.AlgorithmRegister;
import com.taobao.mira.core.algorithm.asr.NLS;
import com.taobao.mira.core.context.MiraContext;
import com.taobao.mira.core.context.modle.BroadCasterInfo;
import com.taobao.mira.core.context.modle.ItemInfo;
import com.taobao.mira.core.context.modle.LiveRoomInfo;
import com.taobao.mira.core.model.AudioData;
import com.taobao.mira.core.model.MediaIO;
import com.taobao.mira.core.model.VideoData;
import com.taobao.mira.core.processor.AnimationImageProcessor;
import com.taobao.mira.core.processor.ItemRecognizerProcessor;
import com.taobao.mira.core.utils.ModelUtils;

import java.util.List;

/**
 * 核心引擎 <br>
 * 将视频帧分发到各个算法组件 并收集算法计算结果
 */
public class MiraEngine implements IAudioDataAvailable, IVideoFrameAvailable {

    private MiraContext mMiraContext;
    private boolean mEnableASR;
    private Task mItemRecognizerTask;
    private Config mConfig;
    private IMiraCallback mMiraCallback;

    public boolean enableASR() {
        return mEnableASR;
    }

    /**
     * Task(true, false) gives item recognition its own worker thread, so onFrameAvailable hands
     * the frame off and returns without waiting for the processor.
     */
    public MiraEngine(Config config, Context context) {
        mConfig = config;
        mMiraContext = new MiraContext(context);
        mItemRecognizerTask = new Task(true, false);
        ItemRecognizerProcessor itemRecognizerProcessor = new ItemRecognizerProcessor(mMiraContext);
        itemRecognizerProcessor.setProcessorName("ItemRecognizer_Normal");
        mItemRecognizerTask.addProcessor(itemRecognizerProcessor);
        MonitorManager.getInstance().start();
    }

    public void setASRExt(String text) {
        mMiraContext.setASRExt(text);
    }


    public void setBroadCasterInfo(BroadCasterInfo broadCasterInfo) {
        mMiraContext.setBroadCasterInfo(broadCasterInfo);
    }

    public void setLiveRoomInfo(LiveRoomInfo liveRoomInfo) {
        mMiraContext.setLiveRoomInfo(liveRoomInfo);
    }

    public void addItems(List<ItemInfo> items) {
        mMiraContext.addItems(items);
    }

    /**
     * Only the reference is replaced; onFrameAvailable reads it anew for every frame, so a change
     * applies from the next frame, and null turns item recognition off.
     */
    public void updateConfig(Config config) {
        mConfig = config;
    }

    public void startAnimationImage(int videoWidth, AnimationImageProcessor.IAnimateionImageCallback callback, AnimationImageProcessor.IAnimateionImageCallback alCallback){

    }

    public void startAnimationImage(int videoWidth, AnimationImageProcessor.IAnimateionImageCallback callback){
        startAnimationImage(videoWidth, callback, null);
    }

    public void updataTimemovingPM(String timemovingPM) {
        if (mMiraContext != null) {
            mMiraContext.setTimemovingPM(timemovingPM);
        }
    }


    /**
     * May be set or cleared at any time; the worker thread checks it for null each time a frame
     * finishes.
     */
    public void setMiraCallback(IMiraCallback callback) {
        mMiraCallback = callback;
    }

    @Override
    public void onAudioDataAvailable(AudioData audioData) {
        MediaIO mediaIO = new MediaIO();
        mediaIO.audioData = audioData;
        mediaIO.audioData.timestamp = TMiraAdapter.getInstance().getTimestampSynchronizer().getServerTime();
    }

    @Override
    public void onFrameAvailable(VideoData videoData) {
        // The frame's own timestamp is overwritten with server time, so a timestamp synchronizer
        // must be set on TMiraAdapter before frames arrive, because that field starts as null.
        MediaIO mediaIO = new MediaIO();
        mediaIO.videoData = videoData;
        mediaIO.videoData.timestamp = TMiraAdapter.getInstance().getTimestampSynchronizer().getServerTime();
        if (mConfig != null && mConfig.getEnableItemRecognize()) {
            //商品识别
            mItemRecognizerTask.process(mediaIO, new Task.ITaskCallback() {

                // Runs on the task's worker thread, once per processed frame.
                @Override
                public void onSuccess(MediaIO mediaIO) {
                    if (mMiraCallback != null) {
                        mMiraCallback.onResult(mediaIO);
                    }
                }

                @Override
                public void onError(String msg) {

                }
            });
        }


    }

    @Override
    public void onTextureAvailable(VideoData videoData) {

    }

    /**
     * The task's thread quits here, so frames passed to onFrameAvailable afterwards are not
     * processed.
     */
    public void destroy() {
        if (mItemRecognizerTask != null) {
            mItemRecognizerTask.destroy();
        }
        MonitorManager.getInstance().destroy();
    }

    static {
        // Runs once, when the class is first loaded, so the native library and the "asr" creator
        // are in place before any engine is built or init is called.
        System.loadLibrary("mira");
        AlgorithmRegister.registerAlgorithm("asr", new NLS.NLSCreator());
    }

    /**
     * Model names that init passes, in this order, to ModelUtils.initModel.
     */
    private static final String[] sModel = new String[]{"smartPoint", "securityLive"};

    /**
     * Static and independent of any engine instance; needs only a Context to prepare each listed
     * model.
     */
    public static void init(Context context) {
        if (sModel == null) {
            return;
        }
        for (int i = 0; i < sModel.length; i++) {
            ModelUtils.initModel(context, sModel[i]);
        }
    }
}
