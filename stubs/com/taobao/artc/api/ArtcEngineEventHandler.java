// Stand-in for the real-time call SDK's ArtcEngineEventHandler (com.taobao.artc.api): the engine's
// callbacks, each doing nothing until the host overrides it.
package com.taobao.artc.api;

public class ArtcEngineEventHandler {

    public void onCancelCall(String channelId, String userId) throws ArtcException {
    }

    public void onCanceledCall2(String channelId, String userId, int type, String info, String extra) throws ArtcException {
    }

    public void onCalled2(String channelId, String uid, String fromId, int callType, int msgChannelType, int message, String extra, String extraJson) throws ArtcException {
    }

    public void onAnswer2(String channelId, String userId, int answer, String info, String extra) {
    }

    public void onAnswered2(String channelId, String uid, String userId, int ucubleTokenState, int code, String info, String extra) throws ArtcException {
    }

    public void onCreateChannelSuccess(String channelId) {
    }

    public void onJoinChannelSuccess(int result) {
    }

    public void onCameraSwitchDone(boolean switched) throws ArtcException {
    }

    public void onUserMutedLocal(String channelId, String userId, int deviceType, boolean muted, String extra) throws ArtcException {
    }

    public void onUserLeftChannel2(String userId, int reason, String info, String extra) {
    }

    public void onLastmileQuality(int quality) throws ArtcException {
    }

    public void onConnectionLost() {
    }

    public void onError(AConstants.ArtcErrorEvent event, int code) {
    }
}
