/*
 * Takes method names and plain arguments, where Flutter's BinaryMessenger sends encoded ByteBuffer
 * messages to message handlers.
 */
package io.flutter.plugin.common;

/**
 * Stand-in for the Flutter embedding's messenger between native code and the Flutter module
 * (io.flutter.plugin.common.BinaryMessenger), reduced to the method-channel calls that are used.
 */
public interface BinaryMessenger {

    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    void send(String channel, String method, Object arguments);
}
