// Stand-in for Flutter's plug-in API (io.flutter.plugin.common): the channel Dart calls a plug-in
// through, and the handler and result of a call.
package io.flutter.plugin.common;

public class MethodChannel {

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
    }
}
