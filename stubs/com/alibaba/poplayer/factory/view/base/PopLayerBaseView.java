// Stand-in for the PopLayer SDK's PopLayerBaseView (com.alibaba.poplayer.factory.view.base): the
// frame a layer's content (its inner view) sits in, with the request it shows. It starts shown;
// displayMe shows it, close destroys it and takes it off its parent. No close button is drawn and
// the frame lets every touch through.
package com.alibaba.poplayer.factory.view.base;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.poplayer.layermanager.PopRequest;
import com.alibaba.poplayer.track.module.OnePopModule;
import com.alibaba.poplayer.utils.ConsoleLogger;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.alibaba.poplayer.trigger.HuDongPopRequest;

import java.util.Map;

public class PopLayerBaseView<InnerView, Request extends PopRequest> extends FrameLayout {

    protected InnerView mInnerView;
    protected Request mPopRequest;
    private boolean mClosed;

    public PopLayerBaseView(Context context) {
        super(context);
    }

    public void init(Context context, Request request) {
        mPopRequest = request;
    }

    public void setPopRequest(Request request) {
        mPopRequest = request;
    }

    public Request getPopRequest() {
        return mPopRequest;
    }

    public String getUUID() {
        return HuDongPopRequest.getUUID(mPopRequest);
    }

    public void onViewAdded(Context context) {
    }

    public void displayMe() {
        setVisibility(VISIBLE);
    }

    public void close() {
        if (mClosed) {
            return;
        }
        mClosed = true;
        destroyView();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public void close(OnePopModule.OnePopLoseReasonCode reason, String errorCode, String description, Map<String, String> args) {
        PopLayerLog.Logi("close " + getUUID() + " " + reason + " " + errorCode + " " + description);
        close();
    }

    public boolean isClosed() {
        return mClosed;
    }

    public void destroyView() {
    }

    public void destroy() {
    }

    public void onActivityResumed() {
    }

    public void onActivityPaused() {
    }

    public void onReceiveEvent(String event, String params) {
    }

    public SpannableStringBuilder getInfo() {
        return new SpannableStringBuilder();
    }

    public String getNativeNotifyInfo() {
        return "";
    }

    public void showCloseButton(boolean show) {
    }

    public void removeCloseButton() {
    }

    public void setPenetrateAlpha(int alpha) {
    }

    public void setUseCacheMark(boolean useCacheMark) {
    }

    public void setFindTextureSurfaceViewRectWhenTouch(boolean find) {
    }

    public void consoleLog(String message, ConsoleLogger.Level level) {
        if (level == ConsoleLogger.Level.E) {
            PopLayerLog.Loge(message);
        } else {
            PopLayerLog.Logi(message);
        }
    }
}
