// Stand-in for WindVane (android.taobao.windvane): a navigation bar a web page shows while it loads.
package android.taobao.windvane.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class AbstractNaviBar extends RelativeLayout {
    public AbstractNaviBar(Context context) {
        super(context);
    }

    public AbstractNaviBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void startLoading();

    public abstract void stopLoading();

    public abstract void resetState();
}
