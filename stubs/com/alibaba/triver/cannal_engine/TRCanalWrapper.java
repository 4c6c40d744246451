// Stand-in for the mini-app canvas engine's wrapper (com.alibaba.triver.cannal_engine.TRCanalWrapper):
// only its render listener.
package com.alibaba.triver.cannal_engine;

import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.triver.kit.api.model.ErrorInfo;

import java.util.Map;

public class TRCanalWrapper {

    public interface RenderListener {
        void onRenderSuccess(View view);

        void onRenderError(ErrorInfo errorInfo, @Nullable Map<String, String> data);
    }
}
