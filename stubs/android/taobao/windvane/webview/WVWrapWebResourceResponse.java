// Stand-in for WindVane (android.taobao.windvane): a resource an event listener answers a page's request with.
package android.taobao.windvane.webview;

import java.io.InputStream;
import java.util.Map;

public class WVWrapWebResourceResponse {
    public String mMimeType;
    public String mEncoding;
    public InputStream mInputStream;
    public Map<String, String> mHeaders;

    public WVWrapWebResourceResponse(String mimeType, String encoding, InputStream inputStream, Map<String, String> headers) {
        mMimeType = mimeType;
        mEncoding = encoding;
        mInputStream = inputStream;
        mHeaders = headers;
    }
}
