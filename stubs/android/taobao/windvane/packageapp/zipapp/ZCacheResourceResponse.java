// Stand-in for WindVane (android.taobao.windvane): a page resource served from an offline package.
package android.taobao.windvane.packageapp.zipapp;

import java.io.InputStream;
import java.util.Map;

public class ZCacheResourceResponse {
    public boolean isSuccess;
    public String mimeType;
    public String encoding;
    public InputStream inputStream;
    public Map<String, String> headers;
}
