// Stand-in for the speech recognition SDK's transcriber (com.alibaba.idst.util): keeps its settings;
// there is no speech service or device here, so start reports the task failed and audio is dropped.
package com.alibaba.idst.util;

public class SpeechTranscriber {

    public static final int NO_SERVICE = -1;

    private final SpeechTranscriberCallback callback;
    private String url;
    private String token;
    private String appkey;
    private String params;

    SpeechTranscriber(SpeechTranscriberCallback callback) {
        this.callback = callback;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void enablePunctuationPrediction(boolean enable) {
    }

    public void enableInverseTextNormalization(boolean enable) {
    }

    public void setSemanticSentenceDetection(boolean enable) {
    }

    public void setMaxSentenceSilence(int millis) {
    }

    public int start() {
        if (callback != null) {
            callback.onTaskFailed("no speech service", NO_SERVICE);
        }
        return NO_SERVICE;
    }

    public int sendAudio(byte[] data, int length) {
        return NO_SERVICE;
    }

    public int stop() {
        return 0;
    }
}
