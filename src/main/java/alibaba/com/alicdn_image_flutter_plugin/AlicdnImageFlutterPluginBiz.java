/*
 * Defines the hook a business module plugs in: it may rewrite an image URL, then either take over
 * the load itself or let the default loading path continue.
 */
package alibaba.com.alicdn_image_flutter_plugin;

import androidx.annotation.NonNull;

import io.flutter.plugin.external_adapter_image.ExternalAdapterImageProvider;

import java.util.Map;

public class AlicdnImageFlutterPluginBiz {

    /**
     * When handled is true the provider returns request as is and starts no load of its own.
     */
    public static class HandlerRequest {
        boolean handled;
        ExternalAdapterImageProvider.Request request;
    }

    public interface Handler {
        String rewriteURL(@NonNull String url, int width, int height, Map<String, String> options, Map<String, String> extras);

        /**
         * Receives the URL already returned by rewriteURL.
         */
        HandlerRequest handle(@NonNull String url, int width, int height, Map<String, String> options, Map<String, String> extras, @NonNull ExternalAdapterImageProvider.Response response);
    }
}
