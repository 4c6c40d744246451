// Stand-in for the mini-app canvas engine's instance (com.alibaba.triver.cannal_engine.TRCannalInstance).
// The mini-app engine is not part of this build: a render reports the error "no engine"; the
// lifecycle calls do nothing.
package com.alibaba.triver.cannal_engine;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.model.ErrorInfo;

public class TRCannalInstance {

    public TRCannalInstance(FragmentActivity activity) {
    }

    public void renderByUrl(String url, JSONObject data, int height, int width, TRCanalWrapper.RenderListener listener) {
        if (listener != null) {
            listener.onRenderError(new ErrorInfo("NO_ENGINE", "no mini-app engine"), null);
        }
    }

    public void resume() {
    }

    public void pause() {
    }

    public void stop() {
    }

    public void destroy() {
    }
}
