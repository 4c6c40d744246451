// Stand-in for the Flutter engine (io.flutter.embedding.engine). No Flutter engine runs here, so
// the image provider installed for it is asked for nothing.
package io.flutter.embedding.engine;

import io.flutter.plugin.external_adapter_image.ExternalAdapterImageProvider;

public class FlutterEngine {

    public static void installExternalAdapterImageProvider(ExternalAdapterImageProvider provider) {
    }
}
