// Stand-in for WindVane's embedded native view (a native view a web page places by type).
package android.taobao.windvane.embed;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.view.View;

public abstract class BaseEmbedView {

    protected EmbedViewConfig params;

    protected abstract View generateView(Context ctx);

    protected abstract String getViewType();

    public boolean execute(String action, String params, WVCallBackContext callback) {
        return false;
    }

    public void onParamChanged(String[] keys, String[] values) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
