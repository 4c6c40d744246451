// Stand-in for Flutter's plug-in API (io.flutter.plugin.common): what a plug-in registers with.
package io.flutter.plugin.common;

public interface PluginRegistry {

    interface Registrar {
    }
}
