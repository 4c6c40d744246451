// Stand-in for WindVane's embedded native view (a native view a web page places by type).
package android.taobao.windvane.embed;

import android.content.Context;
import android.view.View;

public abstract class BaseEmbedView {

    protected abstract View generateView(Context ctx);
}
