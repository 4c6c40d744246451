// Stand-in for the network SDK's URL (anet.channel.util): a parsed http(s) URL, null when not one.
package anet.channel.util;

import android.net.Uri;

public class HttpUrl {

    private final Uri uri;

    private HttpUrl(Uri uri) {
        this.uri = uri;
    }

    public static HttpUrl parse(String url) {
        Uri uri = url == null ? null : Uri.parse(url);
        if (uri == null || !("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()))) {
            return null;
        }
        return new HttpUrl(uri);
    }

    public String host() {
        return uri.getHost();
    }

    public String path() {
        return uri.getPath();
    }

    /** scheme, host and path, without the query */
    public String simpleUrlString() {
        return uri.getScheme() + "://" + uri.getHost() + (uri.getPath() == null ? "" : uri.getPath());
    }
}
