// Stand-in for the speech recognition SDK's client (com.alibaba.idst.util): makes transcribers that
// reach no speech service.
package com.alibaba.idst.util;

public class NlsClient {

    public SpeechTranscriber createTranscriberRequest(SpeechTranscriberCallback callback) {
        return new SpeechTranscriber(callback);
    }

    public void release() {
    }
}
