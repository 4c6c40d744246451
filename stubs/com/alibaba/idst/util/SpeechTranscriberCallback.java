// Stand-in for the speech recognition SDK's callback (com.alibaba.idst.util).
package com.alibaba.idst.util;

public interface SpeechTranscriberCallback {

    void onTranscriptionResultChanged(String response, int code);

    void onTranscriptionCompleted(String response, int code);

    void onTranscriptionStarted(String response, int code);

    void onSentenceEnd(String response, int code);

    void onSentenceBegin(String response, int code);

    void onTaskFailed(String response, int code);

    void onChannelClosed(String response, int code);
}
