/*
 * Hands handlers and calls to the messenger under its name, uncoded, whereas Flutter's channel
 * encodes them with StandardMethodCodec.
 */
package io.flutter.plugin.common;

/**
 * Stand-in for the Flutter embedding's method channel (io.flutter.plugin.common.MethodChannel):
 * a named channel on a messenger; calls go through the messenger to the Flutter side, and the
 * handler answers the Flutter side's calls.
 */
public class MethodChannel {

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMethodCallHandler(name, handler);
    }

    public void invokeMethod(String method, Object arguments) {
        messenger.send(name, method, arguments);
    }
}
