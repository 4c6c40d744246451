/*
 * Builds the URL parser for an image URL from the strategy config and runs it on the requested
 * size. The lowercased host is first mapped through host2Host to a virtual host, and that virtual
 * host keys the ImageConfigDetail lookup. The chosen parser receives the config, the detail, the
 * URI parts and both hosts, then parseUrl is called on it before it is returned.
 */
package com.alibaba.wireless.image.quality;

import android.net.Uri;
import android.text.TextUtils;

public class ImageUrlParserFactory {
    /**
     * Set through setDaily; when true, URLs on the listed test hosts are redirected to
     * IMG_BANK_DAILY_IP.
     */
    private static boolean bDaily = false;
    private static String[] IMG_BANK_DAILY_HOST = {"test.img.china.alibaba.com", "test.i00.c.aliimg.com", "test.i01.c.aliimg.com", "test.i02.c.aliimg.com", "test.i03.c.aliimg.com", "test.i04.c.aliimg.com",
            "test.i05.c.aliimg.com", "test.i06.c.aliimg.com"};
    private static String IMG_BANK_DAILY_IP = "10.125.11.220";

    public static void setDaily(boolean daily){
        bDaily = daily;
    }

    public static AbstractImageUrlParser getUrlPaser(ImageConfig stragegyConfig, String originUrl, int width, int height) {
        AbstractImageUrlParser parser = new DefaultUrlParser();
        Uri originUrlUri = Uri.parse(originUrl);
        ImageConfig.ImageConfigDetail configDetail = null;
        // Without a host, the DefaultUrlParser is parsed with none of its fields set.
        if (originUrlUri != null && originUrlUri.getHost() != null) {
            String tmpHost = originUrlUri.getHost().toLowerCase();
            String host = stragegyConfig.getHost2Host().get(tmpHost);
            // A host with no alias maps to itself.
            if(TextUtils.isEmpty(host)){
                host = tmpHost;
            }
            configDetail = stragegyConfig.getHost2Detail().get(host);
            if (bDaily && containHost(tmpHost, IMG_BANK_DAILY_HOST)) {
                // String replace swaps every occurrence of the host text in the URL, and the
                // parser stays the default one.
                originUrlUri = Uri.parse(originUrl.replace(tmpHost, IMG_BANK_DAILY_IP));
            } else {
                if (configDetail != null) {
                    if(originUrl.endsWith(".gif")){
                        parser = new NoModeUrlParser();
                    }else if (configDetail.getParseMode() == 1) {
                        parser = new CDNUrlParser();
                    } else if (configDetail.getParseMode() == 2) {
                        parser = new ImageBankUrlParser();
                    }
                    // This check stands apart from the chain above, so mode 3 overrides whatever
                    // parser the chain chose.
                    if (configDetail.getParseMode() == 3) {
                        parser = new NoModeUrlParser();
                    }
                }
            }
            parser.stragegyConfig = stragegyConfig;
            parser.configDetail = configDetail;
            parser.encodedFragment = originUrlUri.getEncodedFragment();
            parser.encodedPath = originUrlUri.getEncodedPath();
            parser.encodedQuery = originUrlUri.getEncodedQuery();
            parser.virtualHost = host;
            parser.uri = originUrlUri;
            parser.setHost(tmpHost);
        }
        parser.parseUrl(originUrlUri, width, height);
        return parser;
    }

    private static boolean containHost(String str, String[] hosts) {
        for (String host : hosts) {
            if (TextUtils.equals(str, host)) {
                return true;
            }
        }
        return false;
    }
}
