// Stand-in for WindVane's embedded-view parameters: the size and the object parameters the page
// gives the view.
package android.taobao.windvane.embed;

import java.util.Map;

public class EmbedViewConfig {
    public int mWidth;
    public int mHeight;
    public Map<String, Object> mObjectParam;
}
