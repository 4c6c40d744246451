// Stand-in for the mini-app engine's API call context (com.alibaba.ariver.engine.api.bridge.model): the activity a JS API call comes from. The engine itself is not rebuilt.
package com.alibaba.ariver.engine.api.bridge.model;

import android.app.Activity;

public interface ApiContext {
    Activity getActivity();
}
