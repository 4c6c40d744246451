/*
 * Installs one shared image provider into the Flutter engine the first time registerWith runs,
 * then lets callers attach business handlers to that same provider. Method calls arriving on the
 * channel are accepted and ignored.
 */
package alibaba.com.alicdn_image_flutter_plugin;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

public class AlicdnImageFlutterPlugin implements MethodChannel.MethodCallHandler {
    private static AlicdnImageProvider provider;

    public static void registerWith(PluginRegistry.Registrar registrar) {
        if (provider == null) {
            provider = new AlicdnImageProvider();
            FlutterEngine.installExternalAdapterImageProvider(provider);
        }
    }

    /**
     * Does nothing while registerWith has not yet run, so a handler passed before registration is
     * dropped, not queued.
     */
    public static void RegisterBizPluginHandler(@NonNull String biz, @NonNull AlicdnImageFlutterPluginBiz.Handler handler) {
        AlicdnImageProvider provider = AlicdnImageFlutterPlugin.provider;
        if (provider != null) {
            provider.registerBizPluginHandler(biz, handler);
        }
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    }
}
