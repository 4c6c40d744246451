/*
 * Streams audio frames to a cloud speech transcriber and hands finished sentences back through the
 * media pipeline. initInner builds a transcriber whose callback turns each server event into a
 * Message for TranscriberHandler, which runs on the looper of the thread that created it. That
 * handler sets the start flags, records the task id when a sentence begins and parses each
 * sentence end into an NLSResult kept in the static sNLSResult under the sNLS lock. process sends
 * audio only after the start event has set mStarted, and attaches at most one pending result to
 * each frame it returns.
 */
package com.taobao.mira.core.algorithm.asr;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.idst.util.NlsClient;
import com.alibaba.idst.util.SpeechTranscriber;
import com.alibaba.idst.util.SpeechTranscriberCallback;
import com.taobao.mira.core.IMiraCallback;
import com.taobao.mira.core.adapter.TMiraAdapter;
import com.taobao.mira.core.algorithm.IAlgorithmCreator;
import com.taobao.mira.core.algorithm.IAlgorithmLifecycle;
import com.taobao.mira.core.context.MiraContext;
import com.taobao.mira.core.model.AudioData;
import com.taobao.mira.core.model.MediaIO;
import com.taobao.mira.core.utils.TrackUtils;

import java.util.HashMap;
import java.util.Map;

public class NLS implements IAlgorithmLifecycle {

    /**
     * Message what codes that TranscriberCallback uses to tell TranscriberHandler which server
     * event arrived, so they must stay distinct.
     */
    private static final int TRANSCRIPTION_COMPLETED_MSG = 1001;
    private static final int SENTENCE_END_MSG = 1000;
    private static final int SENTENCE_ERROR_MSG = 1002;
    private static final int SENTENCE_CHANNEL_CLOSE_MSG = 1003;
    private static final int SENTENCE_START_MSG = 1004;
    private static final int SENTENCE_BEGIN_MSG = 1005;

    /**
     * client creates each transcriber and is released in release(); transcriber is replaced
     * whenever initInner rebuilds it.
     */
    private NlsClient client;
    private SpeechTranscriber transcriber;
    private TranscriberHandler mAudioHandle;
    /**
     * Set by the start event on the handler thread and read by process, hence volatile; audio is
     * sent only while it is true.
     */
    private volatile boolean mStarted;
    /**
     * The lock and the result slot are static, so all NLS instances share one pending sentence,
     * and a newer sentence end overwrites one that process has not yet taken.
     */
    private static final Object sNLS = new Object();
    private static NLSResult sNLSResult;
    /**
     * Task id and server timestamp of the current recognition task, copied onto each NLSResult
     * built after the sentence begin event that set them.
     */
    private static String sTaskId;
    private static String sTaskTimestamp;
    private MiraContext mMiraContext;
    /**
     * True from the call to start() until the start or failure event arrives; while it or mStarted
     * is set, initInner does nothing, so a pending start is not torn down.
     */
    private boolean mCallStartFunction;

    public NLS(MiraContext miraContext) {
        mMiraContext = miraContext;
        client = new NlsClient();
    }

    private void showToast(String content) {
    }

    @Override
    public void init() {
        initInner();
    }

    /**
     * Rebuilds only when neither flag is set, that is on first use or after a failure event
     * cleared both; it first drops messages still queued on the old handler and stops the old
     * transcriber.
     */
    private void initInner() {
        if (!mCallStartFunction && !mStarted) {
            if (mAudioHandle != null) {
                mAudioHandle.removeCallbacksAndMessages(null);
                mAudioHandle = null;
            }
            if (transcriber != null) {
                transcriber.stop();
                transcriber = null;
            }
            mAudioHandle = new TranscriberHandler();
            SpeechTranscriberCallback callBack = new TranscriberCallback(mAudioHandle);
            transcriber = client.createTranscriberRequest(callBack);
            transcriber.setUrl("wss://nls-gateway-inner.aliyuncs.com:443/ws/v1");
            transcriber.setToken("YOUR_NLS_TOKEN");
            transcriber.setAppkey("YOUR_NLS_APPKEY");
            //设置返回结果包含标点符号
            transcriber.enablePunctuationPrediction(true);
            //设置返回结果进行逆文本规整
            transcriber.enableInverseTextNormalization(true);
            //输出词信息
            transcriber.setParams("{\"enable_words\":true}");
            //设置语义断句检测
            transcriber.setSemanticSentenceDetection(false);

            //vad断句参数
            transcriber.setMaxSentenceSilence(800);
            // Runs only after every option is set; start() sets mCallStartFunction so the next
            // process call does not rebuild while the start event is pending.
            start();
        }
    }

    /**
     * Asks the transcriber to open the session and tracks the attempt; success arrives later as
     * SENTENCE_START_MSG, not from this call.
     */
    private void start() {
        if (transcriber != null) {
            transcriber.start();
            showToast("ASR start");
            mCallStartFunction = true;
            Map<String, String> args = new HashMap<String, String>();
            args.put("ASR", "start");
            TrackUtils.track4Click("ASR", args, mMiraContext);
        }
    }

    @Override
    public MediaIO process(MediaIO mediaIO) {
        // initInner runs on every frame but acts only when both flags are clear, so after a failed
        // task the next frame rebuilds and restarts the transcriber; nothing happens until init
        // has created the first one.
        if (transcriber != null) {
            initInner();
            if (mStarted) {
                AudioData audioData = new AudioData();
                // Copies only the valid bytes, e.g. a 4096 byte buffer with audioDataLen 3200
                // yields a 3200 byte array, which is what gets sent.
                byte[] data = new byte[mediaIO.audioData.audioDataLen];
                System.arraycopy(mediaIO.audioData.data, 0, data, 0, mediaIO.audioData.audioDataLen);
                audioData.data = data;
                audioData.timestamp = mediaIO.audioData.timestamp;
                audioData.sampleRate = mediaIO.audioData.sampleRate;
                audioData.channelCount = mediaIO.audioData.channelCount;
                audioData.audioFormat = mediaIO.audioData.audioFormat;
                audioData.audioDataLen = mediaIO.audioData.audioDataLen;
                transcriber.sendAudio(audioData.data, audioData.audioDataLen);
            }
        }

        // Takes the pending sentence and clears the slot under the lock, so each result reaches
        // exactly one returned frame; other frames pass through unchanged.
        synchronized (sNLS) {
            if (sNLSResult != null) {
                mediaIO.type = IMiraCallback.Type.ASR;
                mediaIO.nlsResult = sNLSResult;
                sNLSResult = null;
                Log.e("NLSTEST", "process result:" + mediaIO.nlsResult.sentence);
            }
        }
        return mediaIO;
    }

    @Override
    public void release() {
        if (transcriber != null) {
            transcriber.stop();
        }
        if (client != null) client.release();
    }

    /**
     * 创建语音识别回调
     */
    private static class TranscriberCallback implements SpeechTranscriberCallback {
        /**
         * Every callback posts to this handler instead of touching NLS state directly, so all
         * state changes happen on the handler's thread.
         */
        private TranscriberHandler handler;

        public TranscriberCallback(TranscriberHandler handler) {
            this.handler = handler;
        }

        //识别出中间结果
        @Override
        public void onTranscriptionResultChanged(String response, int code) {
        }

        //识别完毕
        @Override
        public void onTranscriptionCompleted(String response, int code) {
            // The handler ignores this message; the completion only replaces the handler's text
            // buffer with a fresh one.
            Message msg = new Message();
            msg.what = TRANSCRIPTION_COMPLETED_MSG;
            msg.obj = response;
            handler.sendMessage(msg);
            handler.clearResult();
        }

        //识别任务开始
        @Override
        public void onTranscriptionStarted(String response, int code) {
            Message msg = Message.obtain();
            // Start, failure and close events carry just the integer status code for the status
            // text; sentence events carry the JSON response.
            msg.obj = code;
            msg.what = SENTENCE_START_MSG;
            handler.sendMessage(msg);
        }

        //当一句话结束
        @Override
        public void onSentenceEnd(String response, int code) {
            Message msg = new Message();
            msg.what = SENTENCE_END_MSG;
            msg.obj = response;
            handler.sendMessage(msg);
        }

        @Override
        public void onSentenceBegin(String response, int code) {
            Message msg = Message.obtain();
            msg.obj = response;
            msg.what = SENTENCE_BEGIN_MSG;
            handler.sendMessage(msg);
        }

        //识别失败
        @Override
        public void onTaskFailed(String response, int code) {
            Message msg = Message.obtain();
            msg.obj = code;
            msg.what = SENTENCE_ERROR_MSG;
            handler.sendMessage(msg);
        }

        // 服务端连接断开
        @Override
        public void onChannelClosed(String response, int code) {
            Message msg = Message.obtain();
            msg.obj = code;
            msg.what = SENTENCE_CHANNEL_CLOSE_MSG;
            handler.sendMessage(msg);
        }
    }

    private class TranscriberHandler extends Handler {

        StringBuilder fullResult = new StringBuilder();

        public TranscriberHandler() {
            super();
        }

        public void clearResult() {
            fullResult = new StringBuilder();
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TRANSCRIPTION_COMPLETED_MSG: {
                    break;
                }
                case SENTENCE_END_MSG:
                    // Non-string or empty responses are skipped; a break inside the synchronized
                    // block leaves the switch and releases the lock.
                    if (!(msg.obj instanceof String)) break;
                    synchronized (sNLS) {
                        String result = (String) msg.obj;
                        if (result.equals(""))
                            break;
                        JSONObject nlsJson = JSONObject.parseObject(result);
                        if (nlsJson.containsKey("payload")) {
                            JSONObject payloadJson = nlsJson.getJSONObject("payload");
                            String text = payloadJson.getString("result");
                            // Missing time fields read as 0, so a payload without begin_time gives
                            // startTime 0.
                            int time = payloadJson.getIntValue("time");
                            int begin_time = payloadJson.getIntValue("begin_time");
                            JSONArray words = payloadJson.getJSONArray("words");
                            sNLSResult = new NLSResult();
                            sNLSResult.sentence = text;
                            sNLSResult.startTime = begin_time;
                            sNLSResult.time = time;
                            sNLSResult.taskId = sTaskId;
                            sNLSResult.taskTimestamp = sTaskTimestamp;
                            // words is kept as its JSON text, or stays unset when the payload has
                            // no word list.
                            if (words != null)
                                sNLSResult.words = words.toJSONString();
                            showToast("ASR result:" + sNLSResult.sentence);
                        }
                    }

                    break;
                case SENTENCE_ERROR_MSG:
                    // A failed task clears both flags, which stops audio sending and lets the next
                    // process call rebuild the transcriber through initInner.
                    mCallStartFunction = false;
                    mStarted = false;
                    String statusText = "ASR onTaskFailed--code:" + msg.obj;
                    showToast(statusText);
                    Map<String, String> alogArgsfailed = new HashMap<String, String>();
                    alogArgsfailed.put("ASR", "onTaskFailed");
                    TrackUtils.track4Click("ASR", alogArgsfailed, mMiraContext);
                    break;
                case SENTENCE_CHANNEL_CLOSE_MSG:
                    // A closed channel is only tracked; the flags stay as they are, so this event
                    // alone triggers no rebuild.
                    statusText = "ASR onChannelClosed--code:" + msg.obj;
                    showToast(statusText);
                    Map<String, String> alogArgsclose = new HashMap<String, String>();
                    alogArgsclose.put("ASR", "onChannelClosed");
                    TrackUtils.track4Click("ASR", alogArgsclose, mMiraContext);
                    break;
                case SENTENCE_START_MSG:
                    // The session is live: audio may now be sent, and the pending start flag is
                    // cleared.
                    mCallStartFunction = false;
                    mStarted = true;
                    statusText = "ASR onTranscriptionStarted--code:" + msg.obj;
                    showToast(statusText);
                    Map<String, String> alogArgs1 = new HashMap<String, String>();
                    alogArgs1.put("ASR", "onTranscriptionStarted");
                    TrackUtils.track4Click("ASR", alogArgs1, mMiraContext);
                    break;
                case SENTENCE_BEGIN_MSG:
                    // When the header carries a non-empty task id different from the stored one,
                    // the id is replaced and, if a timestamp synchronizer exists, the current
                    // server time is stored as text; otherwise the previous timestamp stays.
                    String result = (String) msg.obj;
                    if (result.equals(""))
                        break;
                    JSONObject nlsJson = JSONObject.parseObject(result);
                    if (nlsJson.containsKey("header")) {
                        JSONObject headJson = nlsJson.getJSONObject("header");
                        if (headJson != null) {
                            String task_id = headJson.getString("task_id");
                            if (!TextUtils.isEmpty(task_id) && !task_id.equals(sTaskId)) {
                                sTaskId = headJson.getString("task_id");
                                if (TMiraAdapter.getInstance().getTimestampSynchronizer() != null) {
                                    sTaskTimestamp = "" + TMiraAdapter.getInstance().getTimestampSynchronizer().getServerTime();
                                }
                            }
                        }
                    }
                    break;
            }
        }
    }


    /**
     * Factory that builds a new NLS bound to the given context.
     */
    public static class NLSCreator implements IAlgorithmCreator {
        @Override
        public IAlgorithmLifecycle createInstance(MiraContext miraContext) {
            return new NLS(miraContext);
        }
    }

}
