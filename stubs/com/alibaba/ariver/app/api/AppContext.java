// Stand-in for the mini-app engine's app context type (com.alibaba.ariver.app.api): the Android context an app runs in. The engine itself is not rebuilt.
package com.alibaba.ariver.app.api;

import android.content.Context;

public interface AppContext {
    Context getContext();
}
